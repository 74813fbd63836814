/*
 * Gson-mapped request body that records a click on an offer. Its offer id is a Long like
 * OfferBasic's Id, its currency id is a string like PublisherCurrency's Id, and the session ties
 * the click to a session.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

public class SaveOfferClickRequestData {
	@SerializedName(value = "OfferId")
	private Long offerId;

	public Long getOfferId() {
		return offerId;
	}

	public void setOfferId(Long offerId) {
		this.offerId = offerId;
	}

	@SerializedName(value = "PublisherCurrencyId")
	private String publisherCurrencyId;

	public String getPublisherCurrencyId() {
		return publisherCurrencyId;
	}

	public void setPublisherCurrencyId(String publisherCurrencyId) {
		this.publisherCurrencyId = publisherCurrencyId;
	}

	@SerializedName(value = "Session")
	private Session session;

	public Session getSession() {
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}

}
