package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * Represents a EndSession request data
 */
public class EndSessionRequestData {
	/**
	 * The ID of the session to end.
	 */
	@SerializedName(value = "SID")
	private Long sessionID;

	/**
	 * The ID of the session to end.
	 * 
	 * @return the sessionID
	 */
	public Long getSessionID() {
		// The id is sent under the short JSON key "SID".
		return sessionID;
	}

	/**
	 * The ID of the session to end.
	 * 
	 * @param sessionID
	 *            the sessionID to set
	 */
	public void setSessionID(Long sessionID) {
		this.sessionID = sessionID;
	}
}
