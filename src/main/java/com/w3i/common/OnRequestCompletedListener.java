/*
 * Called by Request.executeListener; the result is null when success is false.
 */
package com.w3i.common;

public interface OnRequestCompletedListener {
	public void onRequestCompleted(boolean success, Response result);
}
