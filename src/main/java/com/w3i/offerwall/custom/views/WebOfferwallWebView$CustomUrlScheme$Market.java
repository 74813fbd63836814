package com.w3i.offerwall.custom.views;

import android.content.Context;

import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.manager.ActivityManager;

public class WebOfferwallWebView$CustomUrlScheme$Market implements WebOfferwallWebView$CustomUrlScheme {

	private Integer actionType = W3iSDKResult.TYPE_INVALID;

	public WebOfferwallWebView$CustomUrlScheme$Market(Integer newActionType) {
		actionType = newActionType;
	}

	@Override
	public void doAction(String url, Context context) {
		ActivityManager am = new ActivityManager();
		// actionType was fixed when this handler was built and does not follow later setActionType
		// calls.
		am.moveToMarket2(context, url, actionType);
	}

	@Override
	public String getUrlString() {
		return "market://";
	}
}
