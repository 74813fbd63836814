/*
 * Callback on the shared base type with a no-argument click hook.
 */
package com.w3i.offerwall;

public interface W3iClickListener extends W3iClickListenerBase
{
	public void onClick();
}
