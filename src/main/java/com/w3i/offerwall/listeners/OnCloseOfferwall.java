/*
 * Callback interface with one no-argument method, onClose, for implementers.
 */
package com.w3i.offerwall.listeners;

public interface OnCloseOfferwall {
	void onClose();
}
