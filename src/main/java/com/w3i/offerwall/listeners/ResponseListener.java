/*
 * Single no-argument callback, onResponse; no response data is passed to it.
 */
package com.w3i.offerwall.listeners;

public interface ResponseListener {
	void onResponse();	
}
