package com.w3i.advertiser;

import android.content.Context;

/**
 * Holds the application context and the advertiser callback shared by W3iConnect, its requests
 * and the publisher side.
 */
public class AdvertiserSharedData
{
	private static Context			context		= null;

	private static W3iAdvertiser	listener	= null;

	public static Context getContext()
	{
		return context;
	}

	public static W3iAdvertiser getListener()
	{
		return listener;
	}

	/**
	 * True once a context has been stored.
	 */
	public static boolean isInitialized()
	{
		// Only the context counts; the listener may still be null.
		return context != null;
	}

	public static void setContext(Context context)
	{
		// Stores whatever is given, so passing null makes isInitialized false again.
		AdvertiserSharedData.context = context;
	}

	public static void setListener(W3iAdvertiser listener)
	{
		AdvertiserSharedData.listener = listener;
	}
}
