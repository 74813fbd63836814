/*
 * Lazily creates one shared instance whose context later getInstance calls can replace.
 * isConnected and isOnCellular read the active network, and getMacAddress reads the Wi-Fi
 * connection info. With no context anywhere, both network checks answer false. release drops the
 * instance, so the next getInstance starts again with no context.
 */
package com.w3i.advertiser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.w3i.common.Log;

/**
 * Answers network questions from the system's ConnectivityManager and WifiManager. One instance
 * per process; the latest context given is used, else the advertiser's shared context.
 */
public class NetworkConnectionManager
{
	private static NetworkConnectionManager	instance	= null;

	private Context							context;

	private NetworkConnectionManager(Context context)
	{
		this.context = context;
	}

	public static synchronized NetworkConnectionManager getInstance()
	{
		return getInstance(null);
	}

	public static synchronized NetworkConnectionManager getInstance(Context context)
	{
		if (instance == null)
		{
			// Created without a context; the branches below fill it in.
			instance = new NetworkConnectionManager(null);
		}
		if (context != null)
		{
			// Keeps the application context rather than the caller's, so an activity passed in is
			// not held past its own life.
			instance.context = context.getApplicationContext();
		}
		else if (instance.context == null)
		{
			// Only fills a missing context; once one is set, a null argument keeps it.
			instance.context = AdvertiserSharedData.getContext();
		}
		return instance;
	}

	public static synchronized void release()
	{
		instance = null;
	}

	private NetworkInfo getActiveNetworkInfo()
	{
		if (context == null)
		{
			return null;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager or no active network gives null, which isConnected and isOnCellular
		// both read as false.
		return (manager == null) ? null : manager.getActiveNetworkInfo();
	}

	public boolean isConnected()
	{
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean isOnCellular()
	{
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * Null when Wi-Fi can't be asked (no context, no permission, no Wi-Fi service).
	 */
	public String getMacAddress()
	{
		try
		{
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			return wifi.getConnectionInfo().getMacAddress();
		}
		catch (Exception e)
		{
			Log.d("NetworkConnectionManager: cannot read the WLAN MAC address: " + e);
			return null;
		}
	}
}
