/*
 * Single-method callback that receives an integer progress value and returns nothing.
 */
package com.w3i.offerwall.listeners;

public interface OnWebViewProgressChanged {
	public void onProgressChanged(int progress);
}
