package com.tapjoy;

/**
 * Stand-in (Tapjoy SDK): the long name of {@link u}.
 */
public class TapjoyFeaturedAppObject extends u
{
}
