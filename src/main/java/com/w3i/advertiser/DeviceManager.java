/*
 * Collects identifiers of the current device into one Device object, kept in a static field and
 * reused by every caller. getDeviceInstance creates the manager on first use and fills the Device
 * from several sources: the telephony service, secure settings, SerialNumberFactory, the network
 * manager's MAC address and the id stored in preferences. After that first build it only retries a
 * missing telephony id and rereads the MAC address. release drops the cached manager, device and
 * id so that the next call rebuilds them.
 */
package com.w3i.advertiser;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.w3i.common.Log;

public class DeviceManager
{
	private Context		context;

	private static Device		device			= null;

	private static DeviceManager	deviceManager	= null;

	/**
	 * Cached copy of the id stored in preferences. It stays null while nothing is stored, so each
	 * getW3iDeviceId call reads preferences again until a value appears.
	 */
	private static String		w3iDeviceId		= null;

	private SharedPreferenceManager	spm;

	private final boolean			IS_CHECKING_ROOTED	= false;

	/**
	 * Constructor for singleton
	 * 
	 * @param context
	 */
	private DeviceManager(Context context)
	{
		this.context = context;
		spm = new SharedPreferenceManager();
	}

	/**
	 * Creates a manager with the given preference manager and registers it as the shared instance.
	 * 
	 * @param context
	 * @param spmTemp
	 */
	public DeviceManager(Context context, SharedPreferenceManager spmTemp)
	{
		// Replaces any existing shared manager, so later getDeviceInstance calls use this context
		// and preference manager. An already built device keeps its old values.
		deviceManager = this;
		spm = spmTemp;
		this.context = context;
	}

	private String getAndroidDeviceId()
	{
		String deviceId = null;
		try
		{
			final TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Throws when the telephony permission is missing, and the catch below turns that into
			// a null id.
			deviceId = telephonyManager.getDeviceId();
		}
		catch (Exception e)
		{
			Log.d("No permissions to get device id, continuing... "
					+ e.getMessage());
		}
		return deviceId;
	}

	private String getAndroidId()
	{
		String androidId = null;
		try
		{
			androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		catch (Exception e)
		{
			Log.d("DeviceManager: Unexpected exception caught in getAndroidId()");
			e.printStackTrace();
		}
		return androidId;
	}

	private String getAndroidSerialNumber()
	{
		String svnCode = null;
		try
		{
			svnCode = SerialNumberFactory.getSerialNumber();
		}
		catch (Exception e)
		{
			Log.d("DeviceManager: Unexpected exception caught in getAndroidSerialNumber()");
			e.printStackTrace();
		}

		return svnCode;
	}

	private String getDeviceId()
	{
		String deviceId = getAndroidDeviceId();
		if (deviceId != null)
		{
			Log.d("Found an AndroidDeviceId (IMEI): " + deviceId);
		}
		else
		{
			Log.d("Could not retrieve an AndroidDeviceId (IMEI): "
					+ deviceId);
		}
		return deviceId;
	}

	public static synchronized Device getDeviceInstance(Context context)
	{
		if (context == null)
		{
			// A null argument falls back to the stored application context. An existing manager
			// keeps its context unless it had none.
			context = AdvertiserSharedData.getContext();
		}
		if (deviceManager == null)
		{
			deviceManager = new DeviceManager(context);
		}
		else if (deviceManager.context == null)
		{
			deviceManager.context = context;
		}
		if (device == null)
		{
			device = new Device();
			device.setAndroidDeviceID(deviceManager.getDeviceId());
			device.setAndroidID(deviceManager.getAndroidId());
			device.setAndroidSerialNumber(deviceManager.getAndroidSerialNumber());
			device.setHacked(deviceManager.isHacked());
			device.setWlanMacAddress(deviceManager.getMacAddress());
			device.setW3iDeviceId(deviceManager.getW3iDeviceId());
			device.setDeviceName(Build.MODEL);
			device.setOsVersion(Build.VERSION.SDK);
			device.setUsingSdk(true);
		}
		else
		{
			// Only the telephony id is retried, because it may have been null on the first pass.
			// The other fields keep their first values, apart from the MAC address, which is read
			// again on every call.
			if (device.getAndroidDeviceID() == null)
			{
				device.setAndroidDeviceID(deviceManager.getDeviceId());
			}
			device.setWlanMacAddress(deviceManager.getMacAddress());
		}
		return device;
	}

	private String getMacAddress()
	{
		return NetworkConnectionManager.getInstance(context).getMacAddress();
	}

	private String getW3iDeviceId()
	{
		String deviceId = null;
		try
		{
			if (w3iDeviceId == null)
			{
				w3iDeviceId = spm.getW3iDeviceId();
			}
			deviceId = w3iDeviceId;
		}
		catch (Exception e)
		{
			Log.d("DeviceManager: Unexpected exception caught in getW3iDeviceId()");
			e.printStackTrace();
		}
		return deviceId;
	}

	private boolean isHacked()
	{
		return false;
	}

	public static void release()
	{
		device = null;
		deviceManager = null;
		w3iDeviceId = null;
	}

	/***
	 * Clears the cached W3iDeviceId and reloads it into the current device.
	 */
	public static void updateW3iDeviceId()
	{
		if (device != null && deviceManager != null)
		{
			// Clearing the cache makes getW3iDeviceId read preferences again instead of returning
			// the old value. Nothing happens before a device has been built.
			w3iDeviceId = null;
			device.setW3iDeviceId(deviceManager.getW3iDeviceId());
		}
	}

	// replaces the shared device instance
	protected Device getDeviceInstance(Device device)
	{
		DeviceManager.device = device;
		return DeviceManager.device;
	}
}
