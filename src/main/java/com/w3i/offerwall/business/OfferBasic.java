/*
 * Gson-mapped offer summary whose annotated fields bind to JSON keys, plus one unannotated index
 * that picks which of the offer's currencies is in use. selectDefaultCurrency sets that index from
 * the entries' IsDefault flags, setSelectedCurrencyIndex sets it directly, and getSelectedCurrency
 * reads the list through it. An index that does not fit the list makes getSelectedCurrency return
 * null rather than throw.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferBasic {
	@SerializedName(value = "DisplayName")
	private String displayName;
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@SerializedName(value = "Id")
	private Long id;
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@SerializedName(value = "IsFeatured")
	private Boolean isFeatured;
	public Boolean isFeatured() {
		return isFeatured;
	}

	public void setFeatured(Boolean isFeatured) {
		this.isFeatured = isFeatured;
	}

	@SerializedName(value = "Currencies")
	private List<PublisherCurrency> publisherCurrencies;

	public List<PublisherCurrency> getPublisherCurrencies() {
		return publisherCurrencies;
	}

	public void setPublisherCurrencies(List<PublisherCurrency> publisherCurrencies) {
		this.publisherCurrencies = publisherCurrencies;
	}

	@SerializedName(value = "PublisherPayoutAmount")
	private String publisherPayoutAmount;
	public String getPublisherPayoutAmount() {
		return publisherPayoutAmount;
	}

	public void setPublisherPayoutAmount(String publisherPayoutAmount) {
		this.publisherPayoutAmount = publisherPayoutAmount;
	}

	@SerializedName(value = "PurchasePrice")
	private String purchasePrice;
	public String getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(String purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	@SerializedName(value = "FullConversionActionMessage")
	private String fullConversionActionMessage = null;
	public boolean hasFullConvertionActionMessage() {
		// True only for a non-null message with at least one non-whitespace character; for "  "
		// trim gives "" and the result is false.
		return fullConversionActionMessage != null && !fullConversionActionMessage.trim().equals("");
	}
	
	public String getFullConversionActionMessage() {
		return fullConversionActionMessage;
	}

	public void setFullConversionActionMessage(String fullConversionActionMessage) {
		this.fullConversionActionMessage = fullConversionActionMessage;
	}

	@SerializedName(value = "ShortConversionActionMessage")
	private String shortConversionActionMessage;
	public String getShortConversionActionMessage() {
		return shortConversionActionMessage;
	}

	public void setShortConversionActionMessage(String shortConversionActionMessage) {
		this.shortConversionActionMessage = shortConversionActionMessage;
	}

	@SerializedName(value = "SmallIconUrl")
	private String smallIconUrl;
	public String getSmallIconUrl() {
		return smallIconUrl;
	}

	public void setSmallIconUrl(String smallIconUrl) {
		this.smallIconUrl = smallIconUrl;
	}
	
	/**
	 * Selected currency
	 */
	private int selectedCurrency = 0;
	
	/** 
	 * Get selected currency
	 * 
	 * @return selected currency
	 */
	public PublisherCurrency getSelectedCurrency() {
		// Bounds are checked here because setSelectedCurrencyIndex accepts any int: with two
		// currencies, index 2 or -1 yields null and index 1 yields the second entry.
		return (publisherCurrencies == null || publisherCurrencies.size() <= selectedCurrency  || selectedCurrency < 0) ? null : publisherCurrencies.get(selectedCurrency);
	}
	
	public int getSelectedCurrencyIndex() {
		return selectedCurrency ;
	}

	/**
	 * No range check, so an out-of-range value is only caught when getSelectedCurrency reads it.
	 */
	public void setSelectedCurrencyIndex(int index) {
		selectedCurrency = index;
	}
	
	/**
	 * Leaves the index unchanged when the currency list is null; otherwise takes the first entry
	 * flagged default, so flags false, true, true give index 1.
	 */
	public void selectDefaultCurrency() {
		if( publisherCurrencies != null ) {
			int size = publisherCurrencies.size();
			for( int i = 0; i < size; i++ ) {
				// getIsDefault unboxes the flag, so an entry whose IsDefault key was absent and
				// never set throws NullPointerException here.
				if( publisherCurrencies.get(i).getIsDefault()) {
					selectedCurrency = i;
					return;
				}
			}
			
			// Not found - select first one
			selectedCurrency = 0;
		}			
	}
}
