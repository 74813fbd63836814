package com.w3i.offerwall.custom.views;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebOfferwallWebView$CustomChromeViewClient extends WebChromeClient {

	final WebOfferwallWebView webView;

	WebOfferwallWebView$CustomChromeViewClient(WebOfferwallWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// The listener is optional, so progress updates are dropped while none is set.
		if (webView.onProgressChanged != null) {
			webView.onProgressChanged.onProgressChanged(newProgress);
		}
	}
}
