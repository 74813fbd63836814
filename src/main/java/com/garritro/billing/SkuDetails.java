package com.garritro.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product the store sells, as its details JSON gives it.
 */
public class SkuDetails
{
	private final String sku;
	private final String price;

	SkuDetails(String json) throws JSONException
	{
		// A missing field reads as an empty string; bad JSON throws JSONException.
		JSONObject details = new JSONObject(json);
		this.sku = details.optString("productId");
		this.price = details.optString("price");
	}

	/** The price as the store formats it for the user, such as "$0.99". */
	public String getPrice()
	{
		return price;
	}

	String getSku()
	{
		return sku;
	}
}
