/*
 * Declares an empty class with no fields or methods.
 */
package com.w3i.offerwall.util;

public class SessionLifecycleHandler {

}
