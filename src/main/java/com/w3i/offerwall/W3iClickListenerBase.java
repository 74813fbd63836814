package com.w3i.offerwall;

/**
 * Parent of the click listeners (W3iClickListener, W3iClickListenerV2); callers tell them apart
 * with instanceof.
 */
public interface W3iClickListenerBase
{
}
