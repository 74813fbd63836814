/*
 * Gson-mapped reply to a balance redemption, carrying a receipt id along with the messages and
 * violations lists. Nothing is initialized, so each getter returns null for any key the reply
 * lacked until the matching setter is called.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;
import com.w3i.common.Message;
import com.w3i.common.Violation;

import java.util.List;

public class RedeemDeviceBalanceResponseData {
	@SerializedName(value = "Messages")
	private List<Message> messages;

	public List<Message> getMessages() {
		return messages;
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

	@SerializedName(value = "ReceiptId")
	private String receiptId;

	public String getReceiptId() {
		return receiptId;
	}

	public void setReceiptId(String receiptId) {
		this.receiptId = receiptId;
	}

	@SerializedName(value = "Violations")
	private List<Violation> violations;

	public List<Violation> getViolations() {
		return violations;
	}

	public void setViolations(List<Violation> violations) {
		this.violations = violations;
	}

}
