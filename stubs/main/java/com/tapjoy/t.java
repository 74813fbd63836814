package com.tapjoy;

/**
 * Stand-in (Tapjoy SDK, short name): hears the balance left after points are spent.
 */
public interface t extends z
{
}
