package com.garritro.billing;

/**
 * Told whether a purchase was consumed.
 */
public interface ConsumeFinishedListener
{
	void onConsumeFinished(Purchase purchase, IabResult result);
}
