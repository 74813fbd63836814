package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * Represents a GetDeviceBalance request data
 */
public class GetDeviceBalanceRequestData {
	/**
	 * The date/time to set the “as of date” of the current balance.
	 */
	@SerializedName(value = "BalanceDateTime")
	private String balanceDateTime;

	/**
	 * The date/time of the previous balance operation.
	 */
	@SerializedName(value = "PreviousBalanceDateTime")
	private String previousBalanceDateTime;

	/**
	 * Information about the current session.
	 * 
	 * @see Session
	 */
	@SerializedName(value = "Session")
	private Session session;

	/**
	 * The date/time to set the “as of date” of the current balance.
	 * 
	 * @return the balanceDateTime
	 */
	public String getBalanceDateTime() {
		// Both date/time values are strings passed through unchanged, with no parsing.
		return balanceDateTime;
	}

	/**
	 * The date/time of the previous balance operation.
	 * 
	 * @return the previousBalanceDateTime
	 */
	public String getPreviousBalanceDateTime() {
		// This field is null until it is set, and a null value is sent as given.
		return previousBalanceDateTime;
	}

	/**
	 * Information about the current session.
	 * 
	 * @return the session
	 * @see Session
	 */
	public Session getSession() {
		return session;
	}

	/**
	 * The date/time to set the “as of date” of the current balance.
	 * 
	 * @param balanceDateTime
	 *            the balanceDateTime to set
	 */
	public void setBalanceDateTime(String balanceDateTime) {
		this.balanceDateTime = balanceDateTime;
	}

	/**
	 * The date/time of the previous balance operation.
	 * 
	 * @param previousBalanceDateTime
	 *            the previousBalanceDateTime to set
	 */
	public void setPreviousBalanceDateTime(String previousBalanceDateTime) {
		this.previousBalanceDateTime = previousBalanceDateTime;
	}

	/**
	 * Information about the current session.
	 * 
	 * @param session
	 *            the session to set
	 * @see Session
	 */
	public void setSession(Session session) {
		// The session is stored by reference, not copied.
		this.session = session;
	}
}
