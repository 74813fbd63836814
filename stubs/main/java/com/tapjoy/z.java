package com.tapjoy;

/**
 * Stand-in (Tapjoy SDK, short name): hears the points balance. TapjoyNotifier is this type under its
 * long name.
 */
public interface z
{
    void getUpdatePoints(String currencyName, int pointTotal);

    void getUpdatePointsFailed(String error);
}
