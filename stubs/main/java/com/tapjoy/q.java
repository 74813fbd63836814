package com.tapjoy;

/**
 * Stand-in (Tapjoy SDK, short name): hears the featured app. TapjoyFeaturedAppNotifier is this type
 * under its long name, with its long-named featured app.
 */
public interface q<T extends u>
{
    void getFeaturedAppResponse(T featuredApp);

    void getFeaturedAppResponseFailed(String error);
}
