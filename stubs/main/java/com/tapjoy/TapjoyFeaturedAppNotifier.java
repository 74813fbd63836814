package com.tapjoy;

/**
 * Stand-in (Tapjoy SDK): the long name of {@link q}.
 */
public interface TapjoyFeaturedAppNotifier extends q<TapjoyFeaturedAppObject>
{
}
