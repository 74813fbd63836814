package com.chartboost.sdk;

import android.content.Context;

/**
 * Stand-in for the Chartboost ad SDK's entry class (short name), which can't be had here: it keeps the
 * app's id and signature and counts the sessions started; it shows no ads.
 */
public final class m
{
    private static m instance;

    public String appId;
    public String appSignature;
    public int sessionsStarted;

    private m()
    {
    }

    public static m a(Context context)
    {
        if (instance == null)
            instance = new m();
        return instance;
    }

    public void a(String id)
    {
        appId = id;
    }

    public void b(String signature)
    {
        appSignature = signature;
    }

    /** Starts a session. */
    public void d()
    {
        sessionsStarted++;
    }
}
