package com.w3i.offerwall.util;

/**
 * Handy utilities that encapsulate some logic that might be repeating itself in different modules
 */
public class Utilities {


    /**
     * Milliseconds since the epoch, as decimal text.
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
