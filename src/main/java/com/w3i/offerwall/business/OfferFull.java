/*
 * Adds a large icon URL, read from the LargeIconUrl key, to the offer summary; inherited fields
 * and currency selection work as in OfferBasic.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

public class OfferFull extends OfferBasic {
	@SerializedName(value = "LargeIconUrl")
	private String largeIconUrl;
	public String getLargeIconUrl() {
		return largeIconUrl;
	}

	public void setLargeIconUrl(String largeIconUrl) {
		this.largeIconUrl = largeIconUrl;
	}
}
