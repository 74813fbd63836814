package com.tapjoy;

/**
 * Stand-in (Tapjoy SDK): the long name of {@link aa}.
 */
public interface TapjoyEarnedPointsNotifier extends aa
{
}
