package com.tapjoy;

/**
 * Stand-in (Tapjoy SDK, short name): a featured app. TapjoyFeaturedAppObject is this type under its long
 * name.
 */
public class u
{
}
