/*
 * Receives the raw body text from AsyncRequestExecuter after a completed HTTP exchange.
 */
package com.w3i.common;

public interface OnTaskCompletedListener {
	public abstract void onTaskCompleted(String response);
}
