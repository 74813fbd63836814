package com.w3i.offerwall.maap;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.w3i.common.Log;
import com.w3i.offerwall.manager.SDKResultManager;

public class MAAPWebView$CustomWebViewClient extends WebViewClient {
		final MAAPWebView webView;
		
		protected MAAPWebView$CustomWebViewClient(MAAPWebView maapwebview) {
			super();
			webView = maapwebview;
		}
		
		/**
		 * Returning true keeps every link out of this view. Each one goes to the market handler
		 * and is reported as the user leaving the app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView wv, String url) {
			Log.i("MAAPWebView: Intercepted url - " + url);
			webView.activityManager.moveToMarket(webView.getContext(), url, webView.type);
			SDKResultManager.userLeavesApp(webView.type);
			return true;
		}

	}
