package com.w3i.offerwall.maap;

import android.webkit.WebView;

/**
 * Routes "w3imaap:dismissView" links to the dismiss listener and all other links to the proceed
 * listener before the parent handling.
 */
class NonIncentedInterstitial$InterstitialWebViewClient extends MAAPWebView$CustomWebViewClient
{
	final NonIncentedInterstitial interstitial;

	NonIncentedInterstitial$InterstitialWebViewClient(
			final NonIncentedInterstitial interstitial)
	{
		super(interstitial);
		this.interstitial = interstitial;
	}



	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url)
	{
		boolean returnType;
		// Returning true keeps the web view from trying to load the dismiss link.
		if (url.startsWith("w3imaap:dismissView"))
		{
			if (interstitial.listener != null)
			{
				interstitial.listener.onDismiss();
			}
			returnType = true;
		}
		else
		{
			// The proceed listener fires before the parent client decides how the link is handled.
			if (interstitial.onProceedListener != null)
			{
				interstitial.onProceedListener.onProceed();
			}
			returnType = super.shouldOverrideUrlLoading(view, url);
		}
		return returnType;
	}
}
