package com.tapjoy;

import android.view.View;

/**
 * Stand-in (Tapjoy SDK): hears the display ad (banner) view.
 */
public interface TapjoyDisplayAdNotifier
{
    void getDisplayAdResponse(View adView);

    void getDisplayAdResponseFailed(String error);
}
