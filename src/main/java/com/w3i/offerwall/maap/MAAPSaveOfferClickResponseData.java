/*
 * Gson-mapped holder for the click reply: a redirect URL plus log entries, messages and
 * violations. Each field is read from the JSON key named in its SerializedName annotation and
 * exposed by plain getters and setters.
 */
package com.w3i.offerwall.maap;

import com.google.gson.annotations.SerializedName;
import com.w3i.common.LogItem;
import com.w3i.common.Message;
import com.w3i.common.Violation;

import java.util.List;

/**
 * Dto class for the Save Offer Click response JSON data. 
 */
public class MAAPSaveOfferClickResponseData {
	
	@SerializedName("Log")
	private List<LogItem> log;
	
	@SerializedName("Messages")
	private List<Message> messages;
	
	/**
	 * Null when the reply lacks a RedirectUrl key, so callers must check it before using it.
	 */
	@SerializedName("RedirectUrl")
	private String redirectUrl;
	
	@SerializedName("Violations")
	private List<Violation> violations;

	public MAAPSaveOfferClickResponseData() {
		super();
	}

	public List<LogItem> getLog() {
		return log;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public List<Violation> getViolations() {
		return violations;
	}

	public void setLog(List<LogItem> log) {
		this.log = log;
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public void setViolations(List<Violation> violations) {
		this.violations = violations;
	}
	
}
