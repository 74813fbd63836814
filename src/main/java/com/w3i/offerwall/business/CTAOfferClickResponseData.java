package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;
import com.w3i.common.LogItem;
import com.w3i.common.Message;
import com.w3i.common.Violation;

import java.util.List;

/**
 * 
 * Represents the CTA offer response click data
 */
public class CTAOfferClickResponseData {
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
	 * The URL that the client should navigate to if the offer specified in the
	 * original request has such a URL.
	 */
	@SerializedName(value = "RedirectUrl")
	private String redirectUrl;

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
	 * The URL that the client should navigate to if the offer specified in the
	 * original request has such a URL.
	 * 
	 * @return the redirectUrl
	 */
	public String getRedirectUrl() {
		// This is null when the response carries no redirect URL, so a caller must check it before
		// navigating.
		return redirectUrl;
	}

	/**
	 * A list of violations that have occurred while processing the current
	 * operation.
	 * 
	 * @return the violations
	 */
	public List<Violation> getViolations() {
		// A null violations list and an empty one both mean no violations were reported, so handle
		// both.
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
	 * The URL that the client should navigate to if the offer specified in the
	 * original request has such a URL.
	 * 
	 * @param redirectUrl
	 *            the redirectUrl to set
	 */
	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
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
