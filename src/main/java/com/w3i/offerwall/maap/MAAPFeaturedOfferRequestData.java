package com.w3i.offerwall.maap;

import com.google.gson.annotations.SerializedName;
import com.w3i.offerwall.business.Session;

/**
 * 
 * Represents a MAAPFeaturedOffer request data
 */
public class MAAPFeaturedOfferRequestData {
	/**
	 * The session the featured offer is asked for.
	 */
	@SerializedName(value = "Session")
	private Session session;

	/**
	 * Gson writes this under the key "Session". With default settings, a null session is left out.
	 */
	public void setSession(Session session) {
		this.session = session;
	}
}
