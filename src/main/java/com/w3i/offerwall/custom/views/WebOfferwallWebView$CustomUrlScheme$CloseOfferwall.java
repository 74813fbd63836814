package com.w3i.offerwall.custom.views;

import android.content.Context;

import com.w3i.common.Log;

/*
 * Alerts the registered listener that the Offerwall should close
 */
public class WebOfferwallWebView$CustomUrlScheme$CloseOfferwall implements WebOfferwallWebView$CustomUrlScheme {

	/**
	 * Does nothing when no listener is set; the page stays open.
	 */
	@Override
	public void doAction(String url, Context context) {
		Log.w("Should close the WebOFferwall");
		if (WebOfferwallWebView.listener != null) {
			WebOfferwallWebView.listener.onClose();
		}
	}

	@Override
	public String getUrlString() {
		return "w3i:dismissView";
	}
}
