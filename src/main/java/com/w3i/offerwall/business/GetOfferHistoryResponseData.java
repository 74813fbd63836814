package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * Represents a GetOfferHistory response data
 */
public class GetOfferHistoryResponseData {
	/**
	 * The date/time this offer was clicked on.
	 */
	@SerializedName(value = "ClickDateUtc")
	private String clickDate;

	/**
	 * The display name for this offer.
	 */
	@SerializedName(value = "DisplayName")
	private String displayName;

	/**
	 * The display status that is appropriate for a user to view for this offer
	 * history.
	 */
	@SerializedName(value = "DisplayStatus")
	private String displayStatus;

	/**
	 * The ID assigned to this offer.
	 */
	@SerializedName(value = "Id")
	private String id;

	/**
	 * Device-level information about the payout for completing this offer.
	 * 
	 * @see PublisherCurrency
	 */
	@SerializedName(value = "DevicePayoutCurrency")
	private PublisherCurrency mDevicePayoutCurrency;

	/**
	 * The purchasePrice of the history item.
	 */
	@SerializedName(value = "PurchasePrice")
	private String purchasePrice;

	/**
	 * The shortDescription of the history item.
	 */
	@SerializedName(value = "ShortDesciption")
	private String shortDescription;

	/**
	 * A hosted URL where the small campaign image can be downloaded from.
	 */
	@SerializedName(value = "SmallIconUrl")
	private String smallIconURL;

	/**
	 * The status of this offer.
	 */
	@SerializedName(value = "Status")
	private String status;

	/**
	 * The date/time this offer was clicked on.
	 * 
	 * @return the clickDate
	 */
	public String getClickDate() {
		return clickDate;
	}

	/**
	 * Device-level information about the payout for completing this offer.
	 * 
	 * @return the devicepayoutcurrency
	 * @see PublisherCurrency
	 */
	public PublisherCurrency getDevicePayoutCurrency() {
		// The field keeps its m prefix, but the getter and setter drop it.
		return mDevicePayoutCurrency;
	}
	
	/**
	 * The display name for this offer.
	 * 
	 * @return the displayName
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * The display status that is appropriate for a user to view for this offer
	 * history.
	 * 
	 * @return the displayStatus
	 */
	public String getDisplayStatus() {
		return displayStatus;
	}

	/**
	 * The ID assigned to this offer.
	 * 
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * The shortDescription of the history item.
	 * 
	 * @return the shortDescription
	 */
	public String getShortDescription() {
		return shortDescription;
	}

	/**
	 * The status of this offer.
	 * 
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * The purchasePrice of the history item.
	 * 
	 * @return the purchasePrice
	 */
	public String getpurchasePrice() {
		// These two accessors use a lower-case letter after get and set, unlike the other
		// accessors in this class.
		return purchasePrice;
	}

	/**
	 * A hosted URL where the small campaign image can be downloaded from.
	 * @return the smallIconURL
	 */
	public String getsmallIconURL() {
		// This URL is read from the JSON key "SmallIconUrl".
		return smallIconURL;
	}

	/**
	 * The date/time this offer was clicked on.
	 * 
	 * @param clickDate the clickDate to set
	 */
	public void setClickDate(String clickDate) {
		this.clickDate = clickDate;
	}

	/**
	 * Device-level information about the payout for completing this offer.
	 * 
	 * @param devicepayoutcurrency
	 *            the PublisherCurrency to set
	 * @see PublisherCurrency
	 */
	public void setDevicePayoutCurrency(PublisherCurrency devicepayoutcurrency) {
		this.mDevicePayoutCurrency = devicepayoutcurrency;
	}

	/**
	 * The display name for this offer.
	 * 
	 * @param displayName
	 *            the displayName to set
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * The display status that is appropriate for a user to view for this offer
	 * history.
	 * 
	 * @param displayStatus
	 *            the displayStatus to set
	 */
	public void setDisplayStatus(String displayStatus) {
		this.displayStatus = displayStatus;
	}

	/**
	 * The ID assigned to this offer.
	 * 
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The shortDescription of the history item.
	 * 
	 * @param shortDescription
	 *            the shortDescription to set
	 */
	public void setShortDescription(String shortDescription) {
		// This field is filled from the JSON key "ShortDesciption", spelled that way. Changing the
		// key stops the description from parsing.
		this.shortDescription = shortDescription;
	}

	/**
	 * The status of this offer.
	 * 
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * The purchasePrice of the history item.
	 * 
	 * @param purchasePrice the purchasePrice to set
	 */
	public void setpurchasePrice(String purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	/**
	 * A hosted URL where the small campaign image can be downloaded from.
	 * 
	 * @param smallIconURL the smallIconURL to set
	 */
	public void setsmallIconURL(String smallIconURL) {
		// Every field in this class is null until the JSON or a setter fills it.
		this.smallIconURL = smallIconURL;
	}
}
