package com.tapjoy;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tapjoy offer and ad network's SDK, which can't be had here: a plain local connection.
 * It keeps the registered notifiers and a points balance that only {@link #creditPoints} raises (as a
 * finished offer would); the offers screen, the featured app and reported actions are only recorded in
 * {@link #calls}; a display ad is a plain banner-sized view.
 */
public class TapjoyConnect
{
    private static TapjoyConnect instance;

    /** What was asked of the network that this stand-in does not show: one line per call. */
    public final List<String> calls = new ArrayList<String>();

    private final Context context;
    private TapjoyEarnedPointsNotifier earnedPointsNotifier;
    private String displayAdSize = TapjoyDisplayAdSize.BANNER;
    private int points;

    private TapjoyConnect(Context context)
    {
        this.context = context;
    }

    public static void requestTapjoyConnect(Context context, String appId, String secretKey)
    {
        instance = new TapjoyConnect(context);
    }

    /** The connection, or null before requestTapjoyConnect. */
    public static TapjoyConnect getTapjoyConnectInstance()
    {
        return instance;
    }

    /** Asks for the points balance. */
    public static void getTapPoints(TapjoyNotifier notifier)
    {
        if (instance != null)
        {
            instance.calls.add("getPoints");
            // The notifier hears the balance at once, on the calling thread. Tapjoy's SDK answers
            // later, after a network call.
            notifier.getUpdatePoints("points", instance.points);
        }
    }

    /** Reports a finished action. */
    public static void actionComplete(String actionId)
    {
        if (instance != null)
            instance.calls.add("actionComplete " + actionId);
    }

    /** Shows the offers screen. */
    public static void showOffers()
    {
        if (instance != null)
            instance.calls.add("showOffers");
    }

    /** Shows the featured app. */
    public static void showFeaturedApp()
    {
        if (instance != null)
            instance.calls.add("showFeaturedApp");
    }

    public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier)
    {
        earnedPointsNotifier = notifier;
    }

    /** Starts listening for earned points. */
    public void listenForEarnedPoints()
    {
        calls.add("listenForEarnedPoints");
    }

    public void getFeaturedApp(TapjoyFeaturedAppNotifier notifier)
    {
        calls.add("getFeaturedApp");
    }

    /** Sets the display ad size, "widthxheight". */
    public void setDisplayAdSize(String size)
    {
        displayAdSize = size;
    }

    /** Turns on display ad refresh. */
    public void refreshDisplayAds()
    {
        calls.add("refreshDisplayAds");
    }

    public void getDisplayAd(TapjoyDisplayAdNotifier notifier)
    {
        String[] size = displayAdSize.split("x");
        View ad = new View(context);
        ad.setBackgroundColor(Color.rgb(40, 90, 160));
        ad.setLayoutParams(new ViewGroup.LayoutParams(Integer.parseInt(size[0]), Integer.parseInt(size[1])));
        notifier.getDisplayAdResponse(ad);
    }

    /** Spends points; the notifier hears what is left. */
    public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier)
    {
        // There is no balance check, so points can go below zero. Tapjoy refuses a spend beyond
        // the balance.
        points -= amount;
        notifier.getUpdatePoints("points", points);
    }

    /** A test's call: an offer was finished and pays these points, which the earned-points notifier hears. */
    public void creditPoints(int amount)
    {
        points += amount;
        if (earnedPointsNotifier != null)
            earnedPointsNotifier.earnedTapPoints(amount);
    }
}
