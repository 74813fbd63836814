/*
 * Plain mutable holder with one getter and one setter per field. The setters store whatever they
 * are given without checks, and both booleans stay false until set.
 */
package com.w3i.advertiser;

/**
 * The identifiers and facts of this device that DeviceManager gathers; any id may be null.
 */
public class Device
{
	/**
	 * JsonRequestManager sends this under DeviceId in the UDID list.
	 */
	private String	androidDeviceID;
	/**
	 * Sent under AndroidId.
	 */
	private String	androidID;
	/**
	 * Sent under SerialNumber in the UDID list.
	 */
	private String	androidSerialNumber;
	/**
	 * Sent under WLANMAC in the UDID list.
	 */
	private String	wlanMacAddress;
	/**
	 * Sent first in the UDID list, under W3iDeviceId.
	 */
	private String	w3iDeviceId;
	private String	deviceName;
	private String	osVersion;
	private boolean	hacked;
	private boolean	usingSdk;

	public String getAndroidDeviceID()
	{
		return androidDeviceID;
	}

	public String getAndroidID()
	{
		return androidID;
	}

	public String getAndroidSerialNumber()
	{
		return androidSerialNumber;
	}

	public String getDeviceName()
	{
		return deviceName;
	}

	public String getOsVersion()
	{
		return osVersion;
	}

	public String getW3iDeviceId()
	{
		return w3iDeviceId;
	}

	public String getWlanMacAddress()
	{
		return wlanMacAddress;
	}

	public boolean isHacked()
	{
		return hacked;
	}

	public boolean isUsingSdk()
	{
		return usingSdk;
	}

	public void setAndroidDeviceID(String androidDeviceID)
	{
		this.androidDeviceID = androidDeviceID;
	}

	public void setAndroidID(String androidID)
	{
		this.androidID = androidID;
	}

	public void setAndroidSerialNumber(String androidSerialNumber)
	{
		this.androidSerialNumber = androidSerialNumber;
	}

	public void setDeviceName(String deviceName)
	{
		this.deviceName = deviceName;
	}

	public void setHacked(boolean hacked)
	{
		this.hacked = hacked;
	}

	public void setOsVersion(String osVersion)
	{
		this.osVersion = osVersion;
	}

	public void setUsingSdk(boolean usingSdk)
	{
		this.usingSdk = usingSdk;
	}

	public void setW3iDeviceId(String w3iDeviceId)
	{
		this.w3iDeviceId = w3iDeviceId;
	}

	public void setWlanMacAddress(String wlanMacAddress)
	{
		this.wlanMacAddress = wlanMacAddress;
	}
}
