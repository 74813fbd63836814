/*
 * Callback with no arguments, meant for signalling that a task has finished.
 */
package com.w3i.common;

public interface OnBaseTaskCompletedListener {
	public abstract void onCompleted();
}
