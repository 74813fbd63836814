/*
 * Gson fills the display name, display text and reference name of one entry from the JSON keys
 * DisplayName, DisplayText and ReferenceName, and fields whose key is missing stay null.
 */
package com.w3i.common;

import com.google.gson.annotations.SerializedName;

/**
 * The Class LogItem. Represents a class used to convert json responses.
 */
public class LogItem {

	@SerializedName("DisplayName")
	private String displayName;

	@SerializedName("DisplayText")
	private String displayText;

	@SerializedName("ReferenceName")
	private String referenceName;

	public String getDisplayName()
	{
		return displayName;
	}

	public String getDisplayText()
	{
		return displayText;
	}

	public String getReferenceName()
	{
		return referenceName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public void setDisplayText(String displayText)
	{
		this.displayText = displayText;
	}

	public void setReferenceName(String referenceName)
	{
		this.referenceName = referenceName;
	}

}
