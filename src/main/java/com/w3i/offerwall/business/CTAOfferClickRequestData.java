package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * Represents a CTA offer request click data
 */
public class CTAOfferClickRequestData {
	/**
	 * The offer ID associated with the offer who's click operation should
	 * occur.
	 */
	@SerializedName(value = "OfferId")
	private Long offerId;

	/**
	 * The parent offer ID associated with the offer who's click operation
	 * should occur.
	 */
	@SerializedName(value = "ParentOfferId")
	private Long parentOfferId;

	/**
	 * Information about the current session.
	 * 
	 * @see Session
	 */
	@SerializedName(value = "Session")
	private Session session;

	/**
	 * The offer ID associated with the offer who's click operation should
	 * occur.
	 * 
	 * @return the offerId
	 */
	public Long getOfferId() {
		// Both ids are boxed Longs and may be null, so unboxing them without a check throws a
		// NullPointerException.
		return offerId;
	}

	/**
	 * The parent offer ID associated with the offer who's click operation
	 * should occur.
	 * 
	 * @return the parentOfferId
	 */
	public Long getParentOfferId() {
		return parentOfferId;
	}

	/**
	 * Information about the current session.
	 * 
	 * @return the session
	 */
	public Session getSession() {
		return session;
	}

	/**
	 * The offer ID associated with the offer who's click operation should
	 * occur.
	 * 
	 * @param offerId
	 *            the offerId to set
	 */
	public void setOfferId(Long offerId) {
		this.offerId = offerId;
	}

	/**
	 * The parent offer ID associated with the offer who's click operation
	 * should occur.
	 * 
	 * @param parentOfferId
	 *            the parentOfferId to set
	 */
	public void setParentOfferId(Long parentOfferId) {
		this.parentOfferId = parentOfferId;
	}

	/**
	 * Information about the current session.
	 * 
	 * @param session
	 *            the session to set
	 */
	public void setSession(Session session) {
		// The session is stored by reference, so later changes to it also change this request.
		this.session = session;
	}
}
