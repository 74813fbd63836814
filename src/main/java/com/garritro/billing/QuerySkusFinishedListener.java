package com.garritro.billing;

/**
 * Told the product details a query found.
 */
public interface QuerySkusFinishedListener
{
	/**
	 * The details are in the inventory's sku map; on failure it may be partly filled.
	 */
	void onQuerySkusFinished(IabResult result, Inventory inventory);
}
