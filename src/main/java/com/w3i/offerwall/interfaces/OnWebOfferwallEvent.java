/*
 * Callbacks fired when a web offerwall opens and when it closes.
 */
package com.w3i.offerwall.interfaces;

public interface OnWebOfferwallEvent {
	public void onOpen();
	public void onClose();
}
