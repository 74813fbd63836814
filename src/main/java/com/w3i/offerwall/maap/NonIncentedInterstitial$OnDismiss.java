package com.w3i.offerwall.maap;

/**
 * Called when the interstitial page asks to be dismissed.
 */
public interface NonIncentedInterstitial$OnDismiss
{

    public void onDismiss();

}
