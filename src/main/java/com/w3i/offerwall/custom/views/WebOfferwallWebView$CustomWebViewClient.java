package com.w3i.offerwall.custom.views;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.w3i.common.Log;
import com.w3i.offerwall.manager.ActivityManager;

import java.net.MalformedURLException;
import java.net.URL;

class WebOfferwallWebView$CustomWebViewClient extends WebViewClient {

	final WebOfferwallWebView webView;

	WebOfferwallWebView$CustomWebViewClient(WebOfferwallWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean result = false;
		Log.d("CustomWebView url: " + url);
		try {
			// Links to the Offerwall host proceed without checking
			// for custom URL schemes
			try {
				URL newUrl = new URL(url);
				URL offerwallUrl = new URL(webView.offerwallUrl);
				Log.d("WebOfferwallHost: urlHost -> " + newUrl.getHost() + "\t offerwallHost -> " + offerwallUrl.getHost());
				// Same-host links load in the view. A null or malformed offerwallUrl makes this
				// check fail, so scheme matching is always used.
				if (newUrl.getHost().equals(offerwallUrl.getHost())) {
					return false;
				}
			} catch (MalformedURLException e) {
				// We were unable to determine if the url is from the main
				// offerwall host...
			}

			for (WebOfferwallWebView$CustomUrlScheme urlHandler : webView.customUrlSchemes) {
				if (url.contains(urlHandler.getUrlString())) {
					urlHandler.doAction(url, view.getContext());
					result = true;
					break;
				}
			}
			// Any URL on another host with no matching scheme is sent to moveToMarket2 instead of
			// loading in the view.
			if (!result) {
				ActivityManager am = new ActivityManager();
				am.moveToMarket2(view.getContext(), url, webView.actionType);
				result = true;
			}
		} catch (Exception e) {
			Log.e("WebOfferwallWebView: Exception caught in shouldOverrideUrlLoading", e);
		}
		return result;
	}
}
