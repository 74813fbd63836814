/*
 * Empty interface that declares no methods; implementers gain only the type.
 */
package com.w3i.offerwall.listeners;

public interface OnVideoStartedListener {
	
}
