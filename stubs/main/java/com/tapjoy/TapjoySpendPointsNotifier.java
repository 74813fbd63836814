package com.tapjoy;

/**
 * Stand-in (Tapjoy SDK): hears the balance left after points are spent.
 */
public interface TapjoySpendPointsNotifier extends TapjoyNotifier
{
}
