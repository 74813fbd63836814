package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;
import com.w3i.common.Message;
import com.w3i.common.Violation;

import java.util.List;

/**
 * 
 * Represents a GetFeaturedOffer response data
 */
public class GetFeaturedOfferResponseData {
	/**
	 * This is the body of the message box text.
	 */
	@SerializedName(value = "MessageBoxDescription")
	private String messageBoxDescription;

	/**
	 * This is the title of the message box text.
	 */
	@SerializedName(value = "MessageBoxTitle")
	private String messageBoxTitle;

	/**
	 * The data regarding the highlighted offer object.
	 * 
	 * @see OfferFull OfferFull
	 */
	@SerializedName(value = "OfferFull")
	private OfferFull offerFull;

	/**
	 * A list of messages to display to the user when in the context of the
	 * current response.
	 */
	@SerializedName(value = "Messages")
	private List<Message> messages;

	/**
	 * The violations that prevented the server from calculating the featured
	 * offer.
	 */
	@SerializedName(value = "Violations")
	private List<Violation> violations;

	/**
	 * This is the body of the message box text.
	 * 
	 * @return the messageBoxDescription
	 */
	public String getMessageBoxDescription() {
		// The message box text fields are null when the response omits them.
		return messageBoxDescription;
	}

	/**
	 * This is the title of the message box text.
	 * 
	 * @return the messageBoxTitle
	 */
	public String getMessageBoxTitle() {
		return messageBoxTitle;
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
	 * The data regarding the highlighted offer object.
	 * 
	 * @return the offerFull
	 * @see OfferFull OfferFull
	 */
	public OfferFull getOfferFull() {
		// This is null when no featured offer was returned, for example when violations are
		// present, so check it before use.
		return offerFull;
	}

	/**
	 * The violations that prevented the server from calculating the featured
	 * offer.
	 * 
	 * @return the violations
	 */
	public List<Violation> getViolations() {
		// These are the violations that stopped the featured offer from being computed.
		return violations;
	}

	/**
	 * This is the body of the message box text.
	 * 
	 * @param messageBoxDescription
	 *            the messageBoxDescription to set
	 */
	public void setMessageBoxDescription(String messageBoxDescription) {
		this.messageBoxDescription = messageBoxDescription;
	}

	/**
	 * This is the title of the message box text.
	 * 
	 * @param messageBoxTitle
	 *            the messageBoxTitle to set
	 */
	public void setMessageBoxTitle(String messageBoxTitle) {
		this.messageBoxTitle = messageBoxTitle;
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
	 * The data regarding the highlighted offer
	 * 
	 * @param offerFull
	 *            the offerFull to set
	 * @see OfferFull OfferFull
	 */
	public void setOfferFull(OfferFull offerFull) {
		this.offerFull = offerFull;
	}

	/**
	 * The violations that prevented the server from calculating the featured
	 * offer.
	 * 
	 * @param violations
	 *            the violations to set
	 */
	public void setViolations(List<Violation> violations) {
		// The list is stored by reference, not copied.
		this.violations = violations;
	}
}
