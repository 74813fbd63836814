package com.w3i.offerwall.maap;

/**
 * Called when the user follows any link other than the dismiss link.
 */
public interface NonIncentedInterstitial$OnProceed
{

	public void onProceed();

}
