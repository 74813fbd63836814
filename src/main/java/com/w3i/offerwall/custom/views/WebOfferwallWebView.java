package com.w3i.offerwall.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.w3i.common.Log;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.interfaces.OnWebOfferwallEvent;
import com.w3i.offerwall.listeners.OnWebViewProgressChanged;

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

	List<WebOfferwallWebView$CustomUrlScheme> customUrlSchemes;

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
		setWebViewClient(new WebOfferwallWebView$CustomWebViewClient(this));
		setWebChromeClient(new WebOfferwallWebView$CustomChromeViewClient(this));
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
		customUrlSchemes = new ArrayList<WebOfferwallWebView$CustomUrlScheme>();
		// Order matters: the client runs the first scheme whose string the URL contains.
		customUrlSchemes.add(new WebOfferwallWebView$CustomUrlScheme$Market(actionType));
		customUrlSchemes.add(new WebOfferwallWebView$CustomUrlScheme$MarketUrl(actionType));
		customUrlSchemes.add(new WebOfferwallWebView$CustomUrlScheme$GooglePlayUrl(actionType));
		customUrlSchemes.add(new WebOfferwallWebView$CustomUrlScheme$CloseOfferwall());
		customUrlSchemes.add(new WebOfferwallWebView$CustomUrlScheme$SendFeedback());
		customUrlSchemes.add(new WebOfferwallWebView$CustomUrlScheme$ComplexVideoOffer(actionType));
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
}
