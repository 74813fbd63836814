package com.w3i.offerwall.custom.views;

import android.content.Context;

import com.google.gson.Gson;
import com.w3i.common.Log;
import com.w3i.offerwall.business.CVOParams;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.manager.ActivityManager;

public class WebOfferwallWebView$CustomUrlScheme$ComplexVideoOffer implements WebOfferwallWebView$CustomUrlScheme {
	private String urlScheme = "complexvideo://";
	private Integer actionType = W3iSDKResult.TYPE_INVALID;

	public WebOfferwallWebView$CustomUrlScheme$ComplexVideoOffer(Integer newActionType) {
		actionType = newActionType;
	}

	@Override
	public void doAction(String url, Context context) {
		CVOParams params = new CVOParams();

		try {
			String jsonParams = url.replace(urlScheme, "");
			Gson gson = new Gson();
			params = gson.fromJson(jsonParams, CVOParams.class);
		} catch (Exception e) {
			Log.e("WebOfferwallWebView: Exception caught while deserializing ComplexVideoOffer params", e);
			return;
		}

		// Gson returns null for empty input.
		if (params == null) {
			Log.e("WebOfferwallWebView: ComplexVideoOffer params must not be null");
		} else {
			// Incomplete parameters are ignored without a log message.
			if (params.isComplete()) {
				ActivityManager am = new ActivityManager();
				am.startComplexVideoOffer2(context, params.getVideoUrl(), params.getActionUrl(),
						params.getSelectedCurrencyId(), params.getOfferId(), actionType);
			}
		}
	}

	@Override
	public String getUrlString() {
		return this.urlScheme;
	}
}
