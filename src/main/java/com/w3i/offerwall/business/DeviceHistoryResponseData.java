package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;
import com.w3i.common.Message;
import com.w3i.common.Violation;

import java.util.List;

/**
 * 
 * Represents a DeviceHistory response data
 */
public class DeviceHistoryResponseData {
	/**
	 * A list of PublisherCurrency objects representing the total device earnings
	 */
	@SerializedName(value = "Earnings")
	private List<PublisherCurrency> earnings;

	/**
	 * A list of messages to display to the user when in the context of the
	 * current response.
	 */
	@SerializedName(value = "Messages")
	private List<Message> messages = null;

	/**
	 * The offer history for the device. Each element in the array will be an
	 * GetOfferHistoryResponseData object.
	 * 
	 * @see GetOfferHistoryResponseData
	 */
	@SerializedName(value = "Offers")
	private List<GetOfferHistoryResponseData> offerHistories;

	/**
	 * The total number of offers for the device.
	 */
	@SerializedName(value = "TotalOfferCount")
	private Integer totalOfferCount;

	/**
	 * The violations that occurred when the client attempted to obtain the
	 * device history.
	 */
	@SerializedName(value = "Violations")
	private List<Violation> violations = null;

	/**
	 * A list of PublisherCurrency objects representing the total device
	 * earnings
	 * 
	 * @return the earnings
	 */
	public List<PublisherCurrency> getEarnings() {
		// Every list here stays null when the response omits its key, so check for null before
		// use.
		return earnings;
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
	 * The offer history for the device. Each element in the array will be an
	 * GetOfferHistoryResponseData object.
	 * 
	 * @return the offerHistories
	 * @see GetOfferHistoryResponseData
	 */
	public List<GetOfferHistoryResponseData> getOfferHistories() {
		// Each element of this list is a GetOfferHistoryResponseData.
		return offerHistories;
	}

	/**
	 * The total number of offers for the device.
	 * 
	 * @return the totalOfferCount
	 */
	public Integer getTotalOfferCount() {
		// This total is a separate field and need not equal the size of the offer list, for
		// example when only a page of the history was returned.
		return totalOfferCount;
	}

	/**
	 * The violations that occurred when the client attempted to obtain the
	 * device history.
	 * 
	 * @return the violations
	 */
	public List<Violation> getViolations() {
		return violations;
	}

	/**
	 * A list of PublisherCurrency objects representing the total device
	 * earnings
	 * 
	 * @param earnings
	 *            the earnings to set
	 */
	public void setEarnings(List<PublisherCurrency> earnings) {
		this.earnings = earnings;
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
	 * The offer history for the device. Each element in the array will be an
	 * GetOfferHistoryResponseData object.
	 * 
	 * @param offerHistories
	 *            the offerHistories to set
	 * @see GetOfferHistoryResponseData
	 */
	public void setOfferHistories(List<GetOfferHistoryResponseData> offerHistories) {
		this.offerHistories = offerHistories;
	}

	/**
	 * The total number of offers for the device.
	 * 
	 * @param totalOfferCount
	 *            the totalOfferCount to set
	 */
	public void setTotalOfferCount(Integer totalOfferCount) {
		// This is a boxed Integer, so a null total throws a NullPointerException if it is unboxed
		// without a check.
		this.totalOfferCount = totalOfferCount;
	}

	/**
	 * The violations that occurred when the client attempted to obtain the
	 * device history.
	 * 
	 * @param violations
	 *            the violations to set
	 */
	public void setViolations(List<Violation> violations) {
		this.violations = violations;
	}
}
