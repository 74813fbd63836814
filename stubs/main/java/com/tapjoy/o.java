package com.tapjoy;

/**
 * Stand-in (Tapjoy SDK, short name): display ad sizes.
 */
public final class o
{
    /** The banner size, width x height in pixels. */
    public static final String b = "320x50";
}
