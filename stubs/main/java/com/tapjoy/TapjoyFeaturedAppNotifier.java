package com.tapjoy;

/**
 * Stand-in (Tapjoy SDK): hears the featured app.
 */
public interface TapjoyFeaturedAppNotifier
{
    void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredApp);

    void getFeaturedAppResponseFailed(String error);
}
