package com.tapjoy;

/**
 * Stand-in (Tapjoy SDK): a featured app.
 */
public class TapjoyFeaturedAppObject
{
}
