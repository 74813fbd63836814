/*
 * Gson-mapped reply to an offer click, holding a redirect URL, full and short conversion messages,
 * a video URL and an action URL, plus messages and violations. Every field starts null and keeps
 * that value for any key missing from the reply, so each getter may return null.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;
import com.w3i.common.Message;
import com.w3i.common.Violation;

import java.util.List;

public class SaveOfferClickResponseData {
	/**
	 * The key is RedirectUrl while the Java name ends in URL; the annotation, not the field name,
	 * decides what Gson reads and writes.
	 */
	@SerializedName(value = "RedirectUrl")
	private String redirectURL = null;

	public String getRedirectURL() {
		return redirectURL;
	}

	public void setRedirectURL(String redirectURL) {
		this.redirectURL = redirectURL;
	}
	
	/**
	 * These keys are the ones OfferBasic uses for its conversion messages, though the Java names
	 * here drop "Action". Renaming the Java field leaves the wire format unchanged because the
	 * annotation fixes the key.
	 */
	@SerializedName(value = "FullConversionActionMessage")
	private String fullConversionMessage= null;

	public String getFullConversionMessage() {
		return fullConversionMessage;
	}

	public void setFullConversionMessage(String fullConversionMessage) {
		this.fullConversionMessage = fullConversionMessage;
	}
	
	@SerializedName(value = "ShortConversionActionMessage")
	private String shortConversionMessage= null;

	public String getShortConversionMessage() {
		return shortConversionMessage;
	}

	public void setShortConversionMessage(String shortConversionMessage) {
		this.shortConversionMessage = shortConversionMessage;
	}
	
	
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

	
	@SerializedName(value = "VideoUrl")
	private String videoUrl= null;

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	
	
	@SerializedName(value = "ActionUrl")
	private String actionUrl= null;

	public String getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}
}
