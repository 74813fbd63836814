package com.garritro.billing;

/**
 * Told whether billing setup succeeded.
 */
public interface BillingSetupListener
{
	/**
	 * Called on the main thread once bound, or on the setup caller's thread when binding fails.
	 */
	void onSetupFinished(IabResult result);
}
