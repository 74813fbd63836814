/*
 * Callback MAAPManager invokes when an interstitial download succeeds, fails or cannot start.
 */
package com.w3i.offerwall.listeners;

public interface OnInterstitialDownloadComplete {
	public void onInterstitialDownloadComplete();
}
