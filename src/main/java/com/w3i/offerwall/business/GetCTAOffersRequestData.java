package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * Represents a GetCTAOffers request data
 */
public class GetCTAOffersRequestData {
	/**
	 * The offer ID associated with the offer who's CTAs should be requested.
	 */
	@SerializedName(value = "OfferId")
	private Long offerId;

	/**
	 * Information about the current session.
	 * 
	 * @see Session
	 */
	@SerializedName(value = "Session")
	private Session session;

	/**
	 * The offer ID associated with the offer who's CTAs should be requested.
	 * 
	 * @return the offerId
	 */
	public Long getOfferId() {
		// This id is a boxed Long and may be null, so check it before unboxing.
		return offerId;
	}

	/**
	 * Information about the current session.
	 * 
	 * @return the session
	 * @see Session
	 */
	public Session getSession() {
		return session;
	}

	/**
	 * The offer ID associated with the offer who's CTAs should be requested.
	 * 
	 * @param offerId
	 *            the offerId to set
	 */
	public void setOfferId(Long offerId) {
		this.offerId = offerId;
	}

	/**
	 * Information about the current session.
	 * 
	 * @param session
	 *            the session to set
	 * @see Session
	 */
	public void setSession(Session session) {
		// The session is stored by reference, not copied.
		this.session = session;
	}
}
