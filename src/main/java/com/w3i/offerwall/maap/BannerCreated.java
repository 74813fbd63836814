package com.w3i.offerwall.maap;

import android.view.View;

/**
 * This interface gets called when the Banner is downloaded or when 
 * error occurs during downloading the Banner.
 */
public interface BannerCreated {
	/**
	 * Receives the Banner instance back in the parameter.
	 * If error occurs during downloading banner, bannerInstance 
	 * will be null. 
	 * @param bannerInstance
	 */
	public void onBannerCreated(View bannerInstance);
}
