package com.garritro.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a query found: product details by sku, and the owned purchases whose signatures check out.
 */
public class Inventory
{
	private final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();
	private final List<Purchase> purchases = new ArrayList<Purchase>();

	/**
	 * Returns the live map, not a copy, so callers' changes show through.
	 */
	public Map<String, SkuDetails> getSkuMap()
	{
		return skuMap;
	}

	public List<Purchase> getAllPurchases()
	{
		return purchases;
	}

	void addSkuDetails(SkuDetails details)
	{
		// A second details entry for the same sku replaces the first.
		skuMap.put(details.getSku(), details);
	}

	void addPurchase(Purchase purchase)
	{
		purchases.add(purchase);
	}
}
