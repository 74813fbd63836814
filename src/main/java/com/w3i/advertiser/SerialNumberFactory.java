/*
 * Reads the Build.SERIAL field once, by reflection, when the class is first loaded, and keeps it
 * for getSerialNumber. On platform levels without that field, or on any failure, the value stays
 * null.
 */
package com.w3i.advertiser;

import java.lang.reflect.Field;

import com.w3i.common.Log;

/**
 * {@hide}
 */
class SerialNumberFactory
{
	private static String	serialNumber;

	static
	{
		try
		{
			Class<?> c = Class.forName("android.os.Build");
			if (c != null)
			{
				Field serial = c.getField("SERIAL");
				// get a static field's value of the class passed here:
				String serial_value = null;
				// Passing the class as the target object works because the field is static, so the
				// object argument is ignored.
				serial_value = (String) serial.get(c);
				Log.d("Serial Number is: " + serial_value);
				serialNumber = serial_value;
			}

		}
		catch (ClassNotFoundException e)
		{
			Log.d("android.os.Build does not exist.  Cannot get SERIAL number.");
		}
		catch (SecurityException e)
		{
			Log.d("A security exception prevented the Serial Number from being retrieved.");
		}
		catch (NoSuchFieldException e)
		{
			Log.d("Serial Number field does not exist;  Must be an older os version.");
		}
		catch (Exception e)
		{
			Log.d("Serial Number not found; Must be an older os version.");
		}
	}

	public static String getSerialNumber()
	{
		return serialNumber;
	}

}
