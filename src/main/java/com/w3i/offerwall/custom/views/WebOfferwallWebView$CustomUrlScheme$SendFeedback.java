package com.w3i.offerwall.custom.views;

import android.content.Context;

import com.w3i.common.Log;

public class WebOfferwallWebView$CustomUrlScheme$SendFeedback implements WebOfferwallWebView$CustomUrlScheme {

	@Override
	public void doAction(String url, Context context) {
		Log.w("Should send Feedback");
		// This handler invokes onOpen on the shared static listener, the same listener that
		// receives onClose.
		if (WebOfferwallWebView.listener != null) {
			WebOfferwallWebView.listener.onOpen();
		}
	}

	@Override
	public String getUrlString() {
		return "w3i:sendFeedback";
	}
}
