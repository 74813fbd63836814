/*
 * Keeps the app's private preferences file in a static field shared by every instance, so
 * initialize must run with a context before any getter or store call, and release clears it again.
 * Instance methods read and write the stored device id and the first-run flag.
 */
package com.w3i.advertiser;

import android.content.Context;
import android.content.SharedPreferences;

import com.w3i.common.Log;

/**
 * Store and retrieve several pre-defined data from SharedPreferences which are used for the application.
 */
public class SharedPreferenceManager
{
	public static final String			PREF_NAME			= "com.w3i.advertiser";
	public static final String			PREF_DEVICE_ID		= "W3iDeviceId";

	public static final String			PREF_IS_FIRST_RUN	= "IsFirstRun";

	private static SharedPreferences	sharedPreferences	= null;

	public static void initialize(Context context)
	{
		if (sharedPreferences == null)
		{
			sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		}
	}

	public static void release()
	{
		sharedPreferences = null;
	}

	public String getW3iDeviceId()
	{
		String deviceId = null;
		try
		{
			// Without initialize, the null preferences throw here and the catch returns null, the
			// same result as when no id is stored.
			if (sharedPreferences.getString(PREF_DEVICE_ID, null) != null)
			{
				deviceId = sharedPreferences.getString(PREF_DEVICE_ID, null);
				Log.i("W3iDeviceId was found in shared preferences.  This is a known device.");
			}
			else
			{
				Log.i("W3iDeviceId was not found in shared preferences. Generating a new id.");
			}
		}
		catch (Exception e)
		{
			Log.d("SharedPreferencesManager: Unexpected exception caught in getW3iDeviceId()");
			e.printStackTrace();
		}
		return deviceId;
	}

	protected boolean isFirstRun()
	{

		boolean isFirstRun = true;

		try
		{
			// Defaults to true when the key is absent, and a non-boolean value under the key
			// yields false. Only ClassCastException is caught, so calling this before initialize
			// throws.
			isFirstRun = sharedPreferences.getBoolean(PREF_IS_FIRST_RUN, true);
		}
		catch (ClassCastException e)
		{
			Log.e("Class Cast Exception in module isFirstRun: " + e);
			return false;
		}

		if (!isFirstRun)
		{
			Log.i("Run Status: This is not a first run of the application.");
			return false;
		}
		else
		{
			Log.i("Run Status: Application is running for first time!");
			return true;
		}
	}

	protected void storeFirstRun(boolean isFirstRun)
	{
		sharedPreferences.edit().putBoolean(PREF_IS_FIRST_RUN, isFirstRun).commit();
	}

	public void storeW3iDeviceId(String deviceId)
	{
		try
		{
			SharedPreferences.Editor dbpref = sharedPreferences.edit();
			dbpref.putString(PREF_DEVICE_ID, deviceId);
			dbpref.commit();
			// Runs after commit, so the reload in DeviceManager reads the new id from preferences
			// and puts it in the cached device.
			DeviceManager.updateW3iDeviceId();
		}
		catch (Exception e)
		{
			Log.e("SharedPreferenceManager: Exception caught while storing W3iDeviceId", e);
		}
	}

}
