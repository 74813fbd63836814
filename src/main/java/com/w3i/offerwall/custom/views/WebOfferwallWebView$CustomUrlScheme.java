package com.w3i.offerwall.custom.views;

import android.content.Context;

/**
 * getUrlString is a substring to match, not a strict prefix; doAction gets the whole URL.
 */
interface WebOfferwallWebView$CustomUrlScheme {
	void doAction(String url, Context context);

	String getUrlString();
}
