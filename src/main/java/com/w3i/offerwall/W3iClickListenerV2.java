/*
 * Variant callback on the same base type that exposes onClickV2.
 */
package com.w3i.offerwall;

public interface W3iClickListenerV2 extends W3iClickListenerBase
{
	public void onClickV2();
}
