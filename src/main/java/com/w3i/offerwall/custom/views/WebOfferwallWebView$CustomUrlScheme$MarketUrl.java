package com.w3i.offerwall.custom.views;

import android.content.Context;

import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.manager.ActivityManager;

public class WebOfferwallWebView$CustomUrlScheme$MarketUrl implements WebOfferwallWebView$CustomUrlScheme {
	private Integer actionType = W3iSDKResult.TYPE_INVALID;

	public WebOfferwallWebView$CustomUrlScheme$MarketUrl(Integer newActionType) {
		actionType = newActionType;
	}

	@Override
	public void doAction(String url, Context context) {
		ActivityManager am = new ActivityManager();
		am.moveToMarket2(context, url, actionType);
	}

	@Override
	public String getUrlString() {
		// This is matched by substring. The URL is passed unchanged to moveToMarket2.
		return "http://market.android.com/details?id=";
	}
}
