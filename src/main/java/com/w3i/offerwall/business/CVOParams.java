package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;
import com.w3i.common.Log;

/**
 * 
 * Represents a Complex Video offer (CVO)
 */
public class CVOParams {
	/**
	 * The URL associated with the action of the Complex Video Offer.
	 */
	@SerializedName(value = "ActionUrl")
	private String actionUrl;

	/**
	 * The offerId associated with the Complex Video Offer.
	 */
	@SerializedName(value = "OfferId")
	private Long offerId;

	/**
	 * The id of the currency selected for the complex video to be watched.
	 */
	@SerializedName(value = "CurrencyId")
	private String selectedCurrencyId;

	/**
	 * The video associated with the Complex Video Offer.
	 */
	@SerializedName(value = "VideoUrl")
	private String videoUrl;

	/**
	 * The URL associated with the action of the Complex Video Offer.
	 * 
	 * @return the actionUrl
	 */
	public String getActionUrl() {
		return actionUrl;
	}

	/**
	 * The offerId associated with the Complex Video Offer.
	 * 
	 * @return the offerId
	 */
	public Long getOfferId() {
		return offerId;
	}

	/**
	 * The id of the currency selected for the complex video to be watched.
	 * 
	 * @return the selectedCurrencyId
	 */
	public String getSelectedCurrencyId() {
		return selectedCurrencyId;
	}

	/**
	 * The video associated with the Complex Video Offer.
	 * 
	 * @return the videoUrl
	 */
	public String getVideoUrl() {
		return videoUrl;
	}

	/**
	 * Check if the Complex Video Offer is eligible to be processed.
	 * 
	 * @return true if the object is complete; otherwise, false.
	 */
	public boolean isComplete() {
		boolean isComplete = false;
		String error = null;
		final String baseErrorMessage = "ComplexVideoOffer params: ";

		// An offerId that is null, zero or negative makes the offer incomplete. This check runs
		// first, so it is the error logged when several fields are missing.
		if ((offerId == null)
				|| (offerId < 1L)) {
			error = baseErrorMessage + "Invalid offerId: " + offerId;
		} else if (actionUrl == null) {
			error = baseErrorMessage + "Invalid actionUrl: " + actionUrl;
		} else if (videoUrl == null) {
			error = baseErrorMessage + "Invalid videoUrl: " + videoUrl;
		} else {
			// A missing currency id is only a warning and does not block completion. The award is
			// then simply not shown to the user.
			if (selectedCurrencyId == null) {
				Log.w(baseErrorMessage
						+ "Invalid currencyId: "
						+ selectedCurrencyId
						+ ". The currency awarded from the complex video will not be shown to the user.");
			}
			isComplete = true;
		}

		// At most one error is logged per call, for the first failed check in the order offerId,
		// actionUrl, videoUrl.
		if (error != null) {
			Log.e(error);
		}

		return isComplete;
	}

	/**
	 * The URL associated with the action of the Complex Video Offer.
	 * 
	 * @param actionUrl
	 *            the actionUrl to set
	 */
	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	/**
	 * The offerId associated with the Complex Video Offer.
	 * 
	 * @param offerId
	 *            the offerId to set
	 */
	public void setOfferId(Long offerId) {
		this.offerId = offerId;
	}

	/**
	 * The id of the currency selected for the complex video to be watched.
	 * 
	 * @param selectedCurrencyId
	 *            the selectedCurrencyId to set
	 */
	public void setSelectedCurrencyId(String selectedCurrencyId) {
		this.selectedCurrencyId = selectedCurrencyId;
	}

	/**
	 * The video associated with the Complex Video Offer.
	 * 
	 * @param videoUrl
	 *            the videoUrl to set
	 */
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
