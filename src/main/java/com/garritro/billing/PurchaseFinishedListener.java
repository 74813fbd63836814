package com.garritro.billing;

/**
 * Told how a purchase flow ended; the purchase is null when the store gave none.
 */
public interface PurchaseFinishedListener
{
	void onIabPurchaseFinished(IabResult result, Purchase purchase);
}
