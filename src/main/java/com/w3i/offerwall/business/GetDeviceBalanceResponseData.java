package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;
import com.w3i.common.Message;
import com.w3i.common.Violation;

import java.util.List;

/**
 * 
 * Represents a GetDeviceBalance response data
 */
public class GetDeviceBalanceResponseData {
	/**
	 * The date/time for this device's balance.
	 */
	@SerializedName(value = "BalanceDateTime")
	private String balanceDateTime = null;
	/**
	 * The currency balances for this user.
	 * 
	 * @see Balance
	 */
	@SerializedName(value = "Balances")
	private List<Balance> balances = null;

	/**
	 * A list of messages to display to the user when in the context of the
	 * current response.
	 */
	@SerializedName(value = "Messages")
	private List<Message> messages = null;
	/**
	 * The violations that occurred when the client attempted to obtain the
	 * device balance.
	 */
	@SerializedName(value = "Violations")
	private List<Violation> violations = null;

	/**
	 * The date/time for this device's balance.
	 * 
	 * @return the balanceDateTime
	 */
	public String getBalanceDateTime() {
		// The date/time is the raw string from the response, with no parsing.
		return balanceDateTime;
	}

	/**
	 * The currency balances for this user.
	 * 
	 * @return the balances
	 */
	public List<Balance> getBalances() {
		// Every list here stays null when the response omits its key, so check for null before
		// iterating.
		return balances;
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
	 * The violations that occurred when the client attempted to obtain the
	 * device balance.
	 * 
	 * @return the violations
	 */
	public List<Violation> getViolations() {
		// A null violations list and an empty one both mean no violations were reported.
		return violations;
	}

	/**
	 * The date/time for this device's balance.
	 * 
	 * @param balanceDateTime
	 *            the balanceDateTime to set
	 */
	public void setBalanceDateTime(String balanceDateTime) {
		this.balanceDateTime = balanceDateTime;
	}

	/**
	 * The currency balances for this user.
	 * 
	 * @param balances
	 *            the balances to set
	 */
	public void setBalances(List<Balance> balances) {
		this.balances = balances;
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
	 * The violations that occurred when the client attempted to obtain the
	 * device balance.
	 * 
	 * @param violations
	 *            the violations to set
	 */
	public void setViolations(List<Violation> violations) {
		this.violations = violations;
	}
}
