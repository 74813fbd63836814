package com.w3i.offerwall;

/**
 * Parent of the currency listeners (W3iCurrencyListener, W3iCurrencyListenerV2); callers tell them
 * apart with instanceof.
 */
public interface W3iListener
{
}
