/*
 * Holds the featured-offer reply as Gson maps it, with each field's SerializedName giving its JSON
 * key and plain getters and setters exposing the fields. The offer itself sits in OfferFull. The
 * other fields carry log entries, messages, violations, message box title and description, and a
 * remaining view count.
 */
package com.w3i.offerwall.maap;

import com.google.gson.annotations.SerializedName;
import com.w3i.common.LogItem;
import com.w3i.common.Message;
import com.w3i.common.Violation;
import com.w3i.offerwall.business.OfferFull;

import java.util.List;

/**
 * Dto class for the Featured Offer response JSON data. 
 */
public class MAAPFeaturedOfferResponseData {
	
	/**
	 * Gson matches these key names exactly, so the capitalized names must match the casing the
	 * server sends.
	 */
	@SerializedName("Log")
	private List<LogItem> log;
	
	@SerializedName("MessageBoxDescription")
	private String messageBoxDescription;
	
	@SerializedName("MessageBoxTitle")
	private String messageBoxTitle;
	
	@SerializedName("Messages")
	private List<Message> messages;
	
	/**
	 * Stays null when the reply carries no OfferFull key, so callers must check it before use.
	 */
	@SerializedName("OfferFull")
	private OfferFull offerFull;
	
	/**
	 * A boxed Long, so a reply without this key leaves it null rather than zero.
	 */
	@SerializedName("RemainingViewCount")
	private Long remainingViewCount;
	
	@SerializedName("Violations")
	private List<Violation> violations;


	public List<LogItem> getLog() {
		return log;
	}


	public String getMessageBoxDescription() {
		return messageBoxDescription;
	}


	public String getMessageBoxTitle() {
		return messageBoxTitle;
	}


	public List<Message> getMessages() {
		return messages;
	}


	public OfferFull getOfferFull() {
		return offerFull;
	}


	public Long getRemainingViewCount() {
		return remainingViewCount;
	}


	public List<Violation> getViolations() {
		return violations;
	}


	public void setLog(List<LogItem> log) {
		this.log = log;
	}


	public void setMessageBoxDescription(String messageBoxDescription) {
		this.messageBoxDescription = messageBoxDescription;
	}


	public void setMessageBoxTitle(String messageBoxTitle) {
		this.messageBoxTitle = messageBoxTitle;
	}


	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}


	public void setOfferFull(OfferFull offerFull) {
		this.offerFull = offerFull;
	}


	public void setRemainingViewCount(Long remainingViewCount) {
		this.remainingViewCount = remainingViewCount;
	}


	public void setViolations(List<Violation> violations) {
		this.violations = violations;
	}
	
}
