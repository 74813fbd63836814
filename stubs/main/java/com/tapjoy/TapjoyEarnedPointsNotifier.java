package com.tapjoy;

/**
 * Stand-in (Tapjoy SDK): hears points earned by finished offers.
 */
public interface TapjoyEarnedPointsNotifier
{
    void earnedTapPoints(int amount);
}
