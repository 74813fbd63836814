/*
 * Gson maps the JSON keys ReferenceName, DisplayName and DisplayText onto three fields. Each
 * starts null and stays null when its key is missing, and the setters let code fill a message by
 * hand.
 */
package com.w3i.common;

import com.google.gson.annotations.SerializedName;

public class Message {

	@SerializedName("ReferenceName")
	private String referenceName = null;

	@SerializedName("DisplayName")
	private String displayName = null;

	@SerializedName("DisplayText")
	private String displayText = null;

	public String getDisplayName() {
		return displayName;
	}

	public String getDisplayText() {
		return displayText;
	}

	public String getReferenceName() {
		return referenceName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	public void setReferenceName(String referenceName) {
		this.referenceName = referenceName;
	}

}
