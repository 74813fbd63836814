/*
 * Selects the offer network. W3I_OFFER_STYLE is what enables the W3iConnect calls in the action
 * runnables.
 */
package com.garritro;

public enum OfferStyle
{
  TAPJOY_OFFER_STYLE,
  W3I_OFFER_STYLE
}
