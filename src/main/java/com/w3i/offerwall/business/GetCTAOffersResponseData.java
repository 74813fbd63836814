package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;
import com.w3i.common.LogItem;
import com.w3i.common.Message;
import com.w3i.common.Violation;

import java.util.List;

/**
 * 
 * Represents a GetCTAOffers response data
 */
public class GetCTAOffersResponseData {

	/**
	 * The log entries returned with the response.
	 */
	@SerializedName(value = "Log")
	private List<LogItem> log;

	/**
	 * A list of messages to display to the user when in the context of the
	 * current response.
	 */
	@SerializedName(value = "Messages")
	private List<Message> messages;

	/**
	 * The CTA information about the offers that match the request parameters
	 * present in the original request.
	 */
	@SerializedName(value = "Offers")
	private List<CTAOffer> offers;

	/**
	 * A list of violations that have occurred while processing the current
	 * operation.
	 */
	@SerializedName(value = "Violations")
	private List<Violation> violations;

	/**
	 * The log entries returned with the response.
	 * 
	 * @return the log
	 */
	public List<LogItem> getLog() {
		// Every list here stays null when the response omits its key, so check for null before
		// iterating.
		return log;
	}

	/**
	 * A list of messages to display to the user when in the context of the
	 * current response.
	 * 
	 * @return the messages
	 */
	public List<Message> getMessages() {
		return messages;
	}

	/**
	 * The CTA information about the offers that match the request parameters
	 * present in the original request.
	 * 
	 * @return the offers
	 */
	public List<CTAOffer> getOffers() {
		// Each CTAOffer in this list has parentOfferId and smallIconDrawable null until the client
		// sets them.
		return offers;
	}

	/**
	 * A list of violations that have occurred while processing the current
	 * operation.
	 * 
	 * @return the violations
	 */
	public List<Violation> getViolations() {
		// A null violations list and an empty one both mean no violations were reported.
		return violations;
	}

	/**
	 * The log entries returned with the response.
	 * 
	 * @param log
	 *            the log to set
	 */
	public void setLog(List<LogItem> log) {
		this.log = log;
	}

	/**
	 * A list of messages to display to the user when in the context of the
	 * current response.
	 * 
	 * @param messages
	 *            the messages to set
	 */
	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

	/**
	 * The CTA information about the offers that match the request parameters
	 * present in the original request.
	 * 
	 * @param offers
	 *            the offers to set
	 */
	public void setOffers(List<CTAOffer> offers) {
		this.offers = offers;
	}

	/**
	 * A list of violations that have occurred while processing the current
	 * operation.
	 * 
	 * @param violations
	 *            the violations to set
	 */
	public void setViolations(List<Violation> violations) {
		this.violations = violations;
	}
}
