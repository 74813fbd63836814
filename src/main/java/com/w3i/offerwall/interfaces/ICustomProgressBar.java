/*
 * An empty interface; implementing it adds no methods.
 */
package com.w3i.offerwall.interfaces;

public interface ICustomProgressBar {

}
