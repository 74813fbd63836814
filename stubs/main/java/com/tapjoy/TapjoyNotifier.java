package com.tapjoy;

/**
 * Stand-in (Tapjoy SDK): hears the points balance.
 */
public interface TapjoyNotifier
{
    void getUpdatePoints(String currencyName, int pointTotal);

    void getUpdatePointsFailed(String error);
}
