package com.garritro.billing;

/**
 * Told the owned purchases a query found.
 */
public interface GotInventoryListener
{
	/**
	 * The inventory may hold earlier pages' purchases even when the result is a failure.
	 */
	void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
