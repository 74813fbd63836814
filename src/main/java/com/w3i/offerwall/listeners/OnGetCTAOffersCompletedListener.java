/*
 * Callback receiving a success flag and a list of CTAOffer objects.
 */
package com.w3i.offerwall.listeners;

import com.w3i.offerwall.business.CTAOffer;

import java.util.List;

public interface OnGetCTAOffersCompletedListener {
	public void onCTAOffersCompleted(boolean isSuccess, List<CTAOffer> ctaOffers);
}
