package com.mixpanel.android.mpmetrics;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Mixpanel analytics client, which the registry has only as an .aar:
 * one client per token; tracked events wait in a queue until a flush sends them, here to {@link #sent}.
 */
public final class MixpanelAPI
{
    private static final Map<String, MixpanelAPI> instances = new HashMap<String, MixpanelAPI>();

    public final List<String> queue = new ArrayList<String>();
    public final List<String> sent = new ArrayList<String>();
    public String distinctId;

    public static synchronized MixpanelAPI getInstance(Context context, String token)
    {
        MixpanelAPI api = instances.get(token);
        if (api == null)
        {
            api = new MixpanelAPI();
            instances.put(token, api);
        }
        return api;
    }

    public synchronized void track(String eventName, JSONObject properties)
    {
        queue.add(properties == null ? eventName : eventName + " " + properties);
    }

    /** Sends the queue. */
    public synchronized void flush()
    {
        sent.addAll(queue);
        queue.clear();
    }

    /** Sets the distinct id events are sent under. */
    public synchronized void identify(String id)
    {
        distinctId = id;
    }
}
