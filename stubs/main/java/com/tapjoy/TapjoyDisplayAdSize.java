package com.tapjoy;

/**
 * Stand-in (Tapjoy SDK): display ad sizes.
 */
public final class TapjoyDisplayAdSize
{
    /** The banner size, width x height in pixels. */
    public static final String BANNER = "320x50";
}
