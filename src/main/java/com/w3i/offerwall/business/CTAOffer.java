package com.w3i.offerwall.business;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * Represents a Call To Action offer
 */
public class CTAOffer {
	/**
	 * The display name of the offer.
	 */
	@SerializedName(value = "DisplayName")
	private String displayName;

	/**
	 * The URL where the large campaign image can be downloaded from.
	 */
	@SerializedName(value = "LargeIconUrl")
	private String largeIconUrl;

	/**
	 * The unique identifier of the offer this call to action maps to.
	 */
	@SerializedName(value = "Id")
	private Long offerId;

	/**
	 * The unique identifier of the parent offer for this call to action.
	 */
	private Long parentOfferId;

	/**
	 * The purchase price of this offer.
	 */
	@SerializedName(value = "PurchasePrice")
	private Double purchasePrice;

	/**
	 * The short conversion action message of the offer.
	 */
	@SerializedName(value = "ShortConversionActionMessage")
	private String shortMessage;

	/**
	 * A drawable to use as the smallIcon. Transient: it is loaded here, never read from the reply.
	 */
	private transient Drawable smallIconDrawable;

	/**
	 * The URL where the small campaign image can be downloaded from.
	 */
	@SerializedName(value = "SmallIconUrl")
	private String smallIconUrl;

	/**
	 * The display name of the offer.
	 * 
	 * @return the displayName
	 */
	public String getDisplayName() {
		// Every field in this class starts as null until the JSON or a setter fills it.
		return displayName;
	}

	/**
	 * The URL where the large campaign image can be downloaded from.
	 * @return the largeIconUrl
	 */
	public String getLargeIconUrl() {
		return largeIconUrl;
	}

	/**
	 * The unique identifier of the offer this call to action maps to.
	 * 
	 * @return the offerId
	 */
	public Long getOfferId() {
		// This is read from the JSON key "Id", not "OfferId" as in the click request, so the names
		// differ across the wire.
		return offerId;
	}

	/**
	 * The unique identifier of the parent offer for this call to action.
	 * 
	 * @return the parentOfferId
	 */
	public Long getParentOfferId() {
		// This field has no serialized name, so it is never filled from the response and stays
		// null until a setter assigns it.
		return parentOfferId;
	}

	/**
	 * The purchase price of this offer.
	 * 
	 * @return the purchasePrice
	 */
	public Double getPurchasePrice() {
		// The price is a boxed Double and may be null, so unboxing it without a check throws a
		// NullPointerException.
		return purchasePrice;
	}

	/**
	 * The short conversion action message of the offer.
	 * 
	 * @return the shortMessage
	 */
	public String getShortMessage() {
		return shortMessage;
	}

	/**
	 * A drawable to use as the smallIcon.
	 * 
	 * @return the smallIconDrawable
	 */
	public Drawable getSmallIconDrawable() {
		// This drawable has no serialized name and is set only on the client, so it is null for a
		// freshly parsed offer.
		return smallIconDrawable;
	}

	/**
	 * The URL where the small campaign image can be downloaded from.
	 * @return the smallIconUrl
	 */
	public String getSmallIconUrl() {
		return smallIconUrl;
	}

	/**
	 * The display name of the offer.
	 * 
	 * @param displayName
	 *            the displayName to set
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * The URL where the large campaign image can be downloaded from.
	 * @param largeIconUrl the largeIconUrl to set
	 */
	public void setLargeIconUrl(String largeIconUrl) {
		this.largeIconUrl = largeIconUrl;
	}

	/**
	 * The unique identifier of the offer this call to action maps to.
	 * 
	 * @param offerId
	 *            the offerId to set
	 */
	public void setOfferId(Long offerId) {
		this.offerId = offerId;
	}

	/**
	 * The unique identifier of the parent offer for this call to action.
	 * 
	 * @param parentOfferId
	 *            the parentOfferId to set
	 */
	public void setParentOfferId(Long parentOfferId) {
		this.parentOfferId = parentOfferId;
	}

	/**
	 * The purchase price of this offer.
	 * 
	 * @param purchasePrice
	 *            the purchasePrice to set
	 */
	public void setPurchasePrice(Double purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	/**
	 * The short conversion action message of the offer.
	 * 
	 * @param shortMessage
	 *            the shortMessage to set
	 */
	public void setShortMessage(String shortMessage) {
		this.shortMessage = shortMessage;
	}

	/**
	 * A drawable to use as the smallIcon.
	 * 
	 * @param smallIconDrawable
	 *            the smallIconDrawable to set
	 */
	public void setSmallIconDrawable(Drawable smallIconDrawable) {
		// The drawable is stored by reference, so the offer shares it with any other holder.
		this.smallIconDrawable = smallIconDrawable;
	}

	/**
	 * The URL where the small campaign image can be downloaded from.
	 * 
	 * @param smallIconUrl
	 *            the smallIconUrl to set
	 */
	public void setSmallIconUrl(String smallIconUrl) {
		this.smallIconUrl = smallIconUrl;
	}
}
