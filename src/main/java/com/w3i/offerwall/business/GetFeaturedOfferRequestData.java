package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * Represents a GetFeaturedOffer request data
 */
public class GetFeaturedOfferRequestData {
	/**
	 * The session the featured offer is asked for.
	 */
	@SerializedName(value = "Session")
	private Session session;

	/**
	 * Gson writes this under the key "Session". With default settings, a null session is left out
	 * of the JSON.
	 */
	public void setSession(Session session) {
		this.session = session;
	}
}
