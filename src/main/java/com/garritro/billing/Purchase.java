/*
 * Parses the purchase JSON once, at construction, and keeps the raw text and signature beside the
 * sku, payload and token taken from it. Malformed JSON throws JSONException before any field is
 * set.
 */
package com.garritro.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned product as the store describes it: the purchase JSON and the store's signature of it.
 */
public class Purchase
{
	private final String json;
	private final String signature;
	private final String sku;
	private final String payload;
	private final String token;

	Purchase(String json, String signature) throws JSONException
	{
		JSONObject purchase = new JSONObject(json);
		this.json = json;
		this.signature = signature;
		this.sku = purchase.optString("productId");
		this.payload = purchase.optString("developerPayload");
		// Prefers purchaseToken and falls back to token. With neither, the token is the empty
		// string rather than null, which consume reports as a missing token.
		this.token = purchase.optString("purchaseToken", purchase.optString("token"));
	}

	public String getSku()
	{
		return sku;
	}

	public String getPayload()
	{
		return payload;
	}

	public String getJson()
	{
		return json;
	}

	public String getSignature()
	{
		return signature;
	}

	String getToken()
	{
		return token;
	}
}
