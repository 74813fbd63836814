package com.w3i.advertiser;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target of the AppWasRunV2 reply: the device id the server knows this device by and the
 * advertiser session it opened.
 */
public class AppWasRunV2ResponseData
{
	/**
	 * Either field stays null when the reply lacks its key.
	 */
	@SerializedName("W3iDeviceId")
	private String	w3iDeviceId;

	@SerializedName("SessionId")
	private Long	sessionId;

	public Long getSessionId()
	{
		return sessionId;
	}

	public String getW3iDeviceId()
	{
		return w3iDeviceId;
	}
}
