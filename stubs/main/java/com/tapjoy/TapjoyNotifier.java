package com.tapjoy;

/**
 * Stand-in (Tapjoy SDK): the long name of {@link z}.
 */
public interface TapjoyNotifier extends z
{
}
