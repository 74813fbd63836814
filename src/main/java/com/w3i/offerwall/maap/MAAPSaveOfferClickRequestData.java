/*
 * Gson-mapped holder of an offer id and a Session, written under the JSON keys OfferId and
 * Session.
 */
package com.w3i.offerwall.maap;

import com.google.gson.annotations.SerializedName;
import com.w3i.offerwall.business.Session;

/**
 * Dto class for the Save Offer Click request JSON data. 
 */
public class MAAPSaveOfferClickRequestData {

	@SerializedName("OfferId")
	private Long offerId;
	
	@SerializedName("Session")
	private Session session;
	
	public MAAPSaveOfferClickRequestData() {
		super();
	}

	public Long getOfferId() {
		return offerId;
	}
	
	public Session getSession() {
		return session;
	}

	public void setOfferId(Long offerId) {
		this.offerId = offerId;
	}

	public void setSession(Session session) {
		this.session = session;
	}
}
