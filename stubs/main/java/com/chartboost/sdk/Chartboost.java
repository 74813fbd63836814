package com.chartboost.sdk;

import android.content.Context;

/**
 * Stand-in for the Chartboost ad SDK's entry class, which can't be had here: it keeps the
 * app's id and signature and counts the sessions started; it shows no ads.
 */
public final class Chartboost
{
    private static Chartboost instance;

    public String appId;
    public String appSignature;
    public int sessionsStarted;

    private Chartboost()
    {
    }

    public static Chartboost sharedChartboost(Context context)
    {
        if (instance == null)
            instance = new Chartboost();
        return instance;
    }

    public void setAppId(String id)
    {
        appId = id;
    }

    public void setAppSignature(String signature)
    {
        appSignature = signature;
    }

    /** Starts a session. */
    public void startSession()
    {
        sessionsStarted++;
    }
}
