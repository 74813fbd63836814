package com.tapjoy;

/**
 * Stand-in (Tapjoy SDK, short name): hears points earned by finished offers. TapjoyEarnedPointsNotifier
 * is this type under its long name.
 */
public interface aa
{
    void earnedTapPoints(int amount);
}
