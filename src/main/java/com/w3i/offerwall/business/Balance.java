package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * Represents a user currency balance
 */
public class Balance {

	/**
	 * The unique identifier for this balance object.
	 */
	@SerializedName(value = "Id")
	private String id = null;
	/**
	 * This is the display name of the currency that the unique identifier
	 * associated with this balance represents.
	 */
	@SerializedName(value = "DisplayName")
	private String displayName = null;
	/**
	 * This is a publisher specific string for this balance.
	 */
	@SerializedName(value = "ExternalCurrencyId")
	private String externalCurrencyId = null;
	/**
	 * This is the value of this balance
	 */
	@SerializedName(value = "Amount")
	private String amount = null;

	/**
	 * This is the value of this balance
	 * 
	 * @return the amount
	 */
	public String getAmount() {
		// The amount is kept as the string received from the service and is never parsed here, so
		// any number formatting is left to the caller.
		return amount;
	}

	/**
	 * This is the display name of the currency that the unique identifier
	 * associated with this balance represents.
	 * 
	 * @return the displayName
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * This is a publisher specific string for this balance.
	 * 
	 * @return the externalCurrencyId
	 */
	public String getExternalCurrencyId() {
		return externalCurrencyId;
	}

	/**
	 * The unique identifier for this balance object.
	 * 
	 * @return the id
	 */
	public String getId() {
		// The id is a string, not a number, so compare ids with equals rather than by parsing
		// them.
		return id;
	}

	/**
	 * This is the value of this balance
	 * 
	 * @param amount
	 *            the amount to set
	 */
	public void setAmount(String amount) {
		// Nothing is validated, so null or an empty string is stored as given.
		this.amount = amount;
	}

	/**
	 * This is the display name of the currency that the unique identifier
	 * associated with this balance represents.
	 * 
	 * @param displayName
	 *            the displayName to set
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * This is a publisher specific string for this balance.
	 * 
	 * @param externalCurrencyId
	 *            the externalCurrencyId to set
	 */
	public void setExternalCurrencyId(String externalCurrencyId) {
		this.externalCurrencyId = externalCurrencyId;
	}

	/**
	 * The unique identifier for this balance object.
	 * 
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
}
