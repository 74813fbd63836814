package com.w3i.offerwall.listeners;

public interface ProcessCompleteListener {
	/**
	 * Called on completion; the failure case has its own method below.
	 */
	void onProcessComplete();
	/**
	 * Called when the process failed. 
	 */
	void onProcessFailed();
}
