/*
 * Gson-mapped currency entry of an offer, holding payout amount, external currency id, display
 * name, id and default flag. equals compares all five fields through a null-tolerant helper, so
 * entries decoded from identical JSON compare equal.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

public class PublisherCurrency  {
	@SerializedName(value = "DevicePayoutAmount")
	private String amount;
	@SerializedName(value = "ExternalCurrencyId")
	private String currencyId;
	@SerializedName(value = "DisplayName")
	private String displayName;
	@SerializedName(value = "Id")
	private String id;
	@SerializedName(value = "IsDefault")
	private Boolean isDefault;

	
	/**
	 * Two nulls are equal, null against a value is not, and otherwise the first object's equals
	 * decides.
	 */
	private boolean compare(Object obj, Object obj2) {
		return (obj == null) ? obj2 == null: obj.equals(obj2);
	}
	
	@Override 
	public boolean equals(Object o) {
		boolean eq = false;
		// Any object that is not a PublisherCurrency gives false.
		if( o != null  && o instanceof PublisherCurrency) {
			PublisherCurrency memberMe = (PublisherCurrency)o;
			
			if(compare(id, memberMe.id) &&
				compare(currencyId, memberMe.currencyId) &&
				compare(displayName, memberMe.displayName) &&
				compare(amount, memberMe.amount) &&
				compare(isDefault, memberMe.isDefault)) { 
			
				eq = true;
			}
		}
		return eq;
	}


	public String getAmount() {
		return amount;
	}

	public String getCurrencyId() {
		return currencyId;
	}

	public String getDisplayName() {
		return displayName;
	}

	
	public String getId() {
		return id;
	}


	/**
	 * Unboxes the stored flag, so it throws NullPointerException when IsDefault was absent from
	 * the JSON and never set. OfferBasic.selectDefaultCurrency calls this on each entry until it
	 * finds a default one.
	 */
	public boolean getIsDefault() {
		return isDefault;
	}


	public void setAmount(String amount) {
		this.amount = amount;
	}


	public void setCurrencyId(String currencyId) {
		this.currencyId = currencyId;
	}


	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}


	public void setId(String id) {
		this.id = id;
	}


	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
