package com.w3i.offerwall.listeners;

/**
 * An interface for reporting the events occured.
 */
public interface OnW3iSDKResult {
	/**
	 * The method called after an event occurred in the SDK.
	 */
	void onResult();
}
