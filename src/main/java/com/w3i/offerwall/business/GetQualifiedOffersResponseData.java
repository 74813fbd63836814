/*
 * Gson-mapped body of an offer-query reply: the annotations bind JSON keys to fields holding the
 * offers as OfferBasic entries, a total count, messages and violations. Every field starts null
 * and keeps that value for any key missing from the reply, so callers must check before iterating.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;
import com.w3i.common.Message;
import com.w3i.common.Violation;

import java.util.List;

public class GetQualifiedOffersResponseData {
	@SerializedName(value = "Violations")
	private List<Violation> violations = null;

	public List<Violation> getViolations() {
		return violations;
	}

	public void setViolations(List<Violation> violations) {
		this.violations = violations;
	}

	@SerializedName(value = "Messages")
	private List<Message> messages = null;

	public List<Message> getMessages() {
		return messages;
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

	/**
	 * The total is kept as the text sent, separate from the offers list, and must be parsed before
	 * any arithmetic.
	 */
	@SerializedName(value = "TotalOfferCount")
	private String totalOfferCount = null;

	public String getTotalOfferCount() {
		return totalOfferCount;
	}

	public void setTotalOfferCount(String totalOfferCount) {
		this.totalOfferCount = totalOfferCount;
	}

	@SerializedName(value = "Offers")
	private List<OfferBasic> offers = null;

	public List<OfferBasic> getOffers() {
		return offers;
	}

	public void setOffers(List<OfferBasic> offers) {
		this.offers = offers;
	}

}
