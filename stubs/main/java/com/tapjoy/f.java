package com.tapjoy;

import android.content.Context;

/**
 * Stand-in (Tapjoy SDK): the short name of {@link TapjoyConnect}, whose static calls BaseActivity makes
 * through it.
 */
public final class f extends TapjoyConnect
{
    private f(Context context)
    {
        super(context);
    }
}
