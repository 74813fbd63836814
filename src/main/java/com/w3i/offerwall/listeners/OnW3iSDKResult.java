package com.w3i.offerwall.listeners;

import com.w3i.offerwall.enums.W3iSDKResult;

/**
 * An interface for reporting the events occured.
 */
public interface OnW3iSDKResult {
	/**
	 * The method called after an event occurred in the SDK, with its result value and the code of
	 * the action it concerns.
	 */
	void onResult(W3iSDKResult sdkResult, Integer actionCode);
}
