/*
 * Gson-mapped request body for redeeming a device balance, pairing the session with a balance
 * timestamp kept as a string under BalanceDateTime. The class applies no format or check to that
 * string.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

public class RedeemDeviceBalanceRequestData {
	@SerializedName(value = "BalanceDateTime")
	private String balanceDateTime;

	public String getBalanceDateTime() {
		return balanceDateTime;
	}

	public void setBalanceDateTime(String balanceDateTime) {
		this.balanceDateTime = balanceDateTime;
	}

	@SerializedName(value = "Session")
	private Session session;

	public Session getSession() {
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}

}
