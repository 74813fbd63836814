package com.w3i.offerwall.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.w3i.common.Log;
import com.w3i.offerwall.business.CVOParams;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.interfaces.OnWebOfferwallEvent;
import com.w3i.offerwall.listeners.OnWebViewProgressChanged;
import com.w3i.offerwall.manager.ActivityManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Web view component that renders the offerwall page for a given offerwall
 * URL and hands custom URL schemes (market links, dismiss, feedback, complex
 * video offers) over to the SDK.
 * 
 * This component makes sure that when a user goes to a sub-page of the offerwall
 * and then clicks the back button, the user will be sent back to the
 * offerwall home.
 */
public class WebOfferwallWebView extends WebView {

	List<CustomUrlScheme> customUrlSchemes;

	String offerwallUrl;

	OnWebViewProgressChanged onProgressChanged;

	Integer actionType = W3iSDKResult.TYPE_INVALID;

	/**
	 * Static, so every instance shares one listener, and the most recent setOnCloseOfferwall call
	 * wins for all of them.
	 */
	static OnWebOfferwallEvent listener;

	public WebOfferwallWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public WebOfferwallWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public WebOfferwallWebView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setWebViewClient(new CustomWebViewClient(this));
		setWebChromeClient(new CustomChromeViewClient(this));
		this.getSettings().setJavaScriptEnabled(true);
		// The scheme handlers copy actionType here, in the constructor; setActionType builds them
		// again with the new value.
		setupCustomUrlSchemes();
	}

	/**
	 * Compares the url with the offerwall url. The <code>offerwallUrl</code>
	 * is the offerwall home url.
	 * 
	 * @param url
	 *            URL to compare with the <code>offerwallUrl</code>
	 * @return true if the url matches the offerwall url, false otherwise
	 */
	private boolean isMainOfferwallUrl(String url) {
		// Exact string match: a trailing slash or extra query makes the home page count as a
		// sub-page.
		return url.equals(this.offerwallUrl);
	}

	/**
	 * This query navigates as a side effect. When it returns true it has already moved the view or
	 * reloaded the home page.
	 */
	@Override
	public boolean canGoBack() {
		boolean result = false;
		WebBackForwardList history = this.copyBackForwardList();
		if (history != null && history.getSize() > 0) {
			int i = history.getCurrentIndex();
			String currentHistoryUrl = history.getCurrentItem().getUrl();
			if (isMainOfferwallUrl(currentHistoryUrl)) {
				// already at the main page, there is nowhere to go back to
				return result;
			}
			// Go back until the history URL is different from the current
			// URL
			for (; i > 0; i--) {
				String currentUrl = history.getItemAtIndex(i).getUrl();
				String originalUrl = history.getItemAtIndex(i - 1).getUrl();
				Log.d("WebOfferwallView: currentUrl = " + currentUrl + "; historyUrl = " + originalUrl);
				if (!currentUrl.equals(originalUrl)) {
					// If the previous distinct page is home, reload it rather than stepping back,
					// so home starts fresh.
					if (isMainOfferwallUrl(originalUrl)) {
						// Reset the Offerwall, taking it to the main page
						loadOfferwall();
					} else {
						this.goBackOrForward(i - history.getCurrentIndex() - 1);
					}
					result = true;
					Log.d("WebOfferwallView: different urls - going back " + (i - history.getCurrentIndex() - 1) + " steps");
					break;
				}
			}
		}
		// False also when the history is empty or every entry has the same URL.
		return result;
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	public void onActivityResume() {
		loadOfferwall();
	}

	public void setActionType(Integer newActionType) {
		actionType = newActionType;
		setupCustomUrlSchemes();
	}

	private void loadOfferwall() {
		// Clears the old page first so it does not show while the home URL loads.
		this.clearView();
		this.loadUrl(offerwallUrl);
		Log.d("OfferwallUrl: " + offerwallUrl);
	}

	private void setupCustomUrlSchemes() {
		customUrlSchemes = new ArrayList<CustomUrlScheme>();
		// Order matters: the client runs the first scheme whose string the URL contains.
		customUrlSchemes.add(new CustomUrlScheme.Market(actionType));
		customUrlSchemes.add(new CustomUrlScheme.MarketUrl(actionType));
		customUrlSchemes.add(new CustomUrlScheme.GooglePlayUrl(actionType));
		customUrlSchemes.add(new CustomUrlScheme.CloseOfferwall());
		customUrlSchemes.add(new CustomUrlScheme.SendFeedback());
		customUrlSchemes.add(new CustomUrlScheme.ComplexVideoOffer(actionType));
	}

	public void setOfferwallUrl(String offerwallUrl) {
		// Checks that it starts with http or https protocol
		if (offerwallUrl != null && (offerwallUrl.startsWith("http://") || offerwallUrl.startsWith("https://"))) {
			this.offerwallUrl = offerwallUrl;
			loadOfferwall();
		}
	}

	public void setOnProgressChangedListener(OnWebViewProgressChanged listener) {
		this.onProgressChanged = listener;
	}

	public void setOnCloseOfferwall(OnWebOfferwallEvent listener) {
		WebOfferwallWebView.listener = listener;
	}

	static class CustomChromeViewClient extends WebChromeClient {

		final WebOfferwallWebView webView;

		CustomChromeViewClient(WebOfferwallWebView webView) {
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

	/**
	 * getUrlString is a substring to match, not a strict prefix; doAction gets the whole URL.
	 */
	interface CustomUrlScheme {
		void doAction(String url, Context context);

		String getUrlString();

		/*
		 * Alerts the registered listener that the Offerwall should close
		 */
		public class CloseOfferwall implements CustomUrlScheme {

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

		public class ComplexVideoOffer implements CustomUrlScheme {
			private String urlScheme = "complexvideo://";
			private Integer actionType = W3iSDKResult.TYPE_INVALID;

			public ComplexVideoOffer(Integer newActionType) {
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
						am.startComplexVideoOffer(context, params.getVideoUrl(), params.getActionUrl(),
								params.getSelectedCurrencyId(), params.getOfferId(), actionType);
					}
				}
			}

			@Override
			public String getUrlString() {
				return this.urlScheme;
			}
		}

		public class GooglePlayUrl implements CustomUrlScheme {
			private Integer actionType = W3iSDKResult.TYPE_INVALID;

			public GooglePlayUrl(Integer newActionType) {
				actionType = newActionType;
			}

			@Override
			public void doAction(String url, Context context) {
				ActivityManager am = new ActivityManager();
				// actionType was fixed when this handler was built and does not follow later setActionType
				// calls.
				am.moveToMarket(context, url, actionType);
			}

			@Override
			public String getUrlString() {
				// This is matched by substring, so any URL containing this text triggers the handler,
				// wherever it appears.
				return "https://play.google.com/";
			}
		}

		public class Market implements CustomUrlScheme {

			private Integer actionType = W3iSDKResult.TYPE_INVALID;

			public Market(Integer newActionType) {
				actionType = newActionType;
			}

			@Override
			public void doAction(String url, Context context) {
				ActivityManager am = new ActivityManager();
				// actionType was fixed when this handler was built and does not follow later setActionType
				// calls.
				am.moveToMarket(context, url, actionType);
			}

			@Override
			public String getUrlString() {
				return "market://";
			}
		}

		public class MarketUrl implements CustomUrlScheme {
			private Integer actionType = W3iSDKResult.TYPE_INVALID;

			public MarketUrl(Integer newActionType) {
				actionType = newActionType;
			}

			@Override
			public void doAction(String url, Context context) {
				ActivityManager am = new ActivityManager();
				am.moveToMarket(context, url, actionType);
			}

			@Override
			public String getUrlString() {
				// This is matched by substring. The URL is passed unchanged to moveToMarket.
				return "http://market.android.com/details?id=";
			}
		}

		public class SendFeedback implements CustomUrlScheme {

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
	}

	static class CustomWebViewClient extends WebViewClient {

		final WebOfferwallWebView webView;

		CustomWebViewClient(WebOfferwallWebView webView) {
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

				for (CustomUrlScheme urlHandler : webView.customUrlSchemes) {
					if (url.contains(urlHandler.getUrlString())) {
						urlHandler.doAction(url, view.getContext());
						result = true;
						break;
					}
				}
				// Any URL on another host with no matching scheme is sent to moveToMarket instead of
				// loading in the view.
				if (!result) {
					ActivityManager am = new ActivityManager();
					am.moveToMarket(view.getContext(), url, webView.actionType);
					result = true;
				}
			} catch (Exception e) {
				Log.e("WebOfferwallWebView: Exception caught in shouldOverrideUrlLoading", e);
			}
			return result;
		}
	}
}
