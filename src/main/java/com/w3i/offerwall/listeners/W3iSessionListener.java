/*
 * Single no-argument callback, onSessionChanged; the listener receives no session data.
 */
package com.w3i.offerwall.listeners;

public interface W3iSessionListener {
	public void onSessionChanged();
}
