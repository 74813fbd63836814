/*
 * Builds the action-taken and app-was-run bodies through one helper: the device's UDID collection
 * plus one integer id under the given key.
 */
package com.w3i.advertiser;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Builds the JSON bodies of the advertiser tracking calls.
 */
public class AdvertiserJsonRequestManager extends JsonRequestManager
{
	public AdvertiserJsonRequestManager(Device device)
	{
		super(device);
	}

	public String getActionTakenRequestBody(int actionId)
	{
		return getBody("ActionId", actionId);
	}

	public String getAppWasRunV2RequestBody(int appId)
	{
		return getBody("AppId", appId);
	}

	private String getBody(String idName, int id)
	{
		Gson gson = new Gson();
		JsonObject body = new JsonObject();
		body.add("UDIDs", gson.toJsonTree(generateUdidJsonCollection()));
		// For example, getActionTakenRequestBody(7) yields {"UDIDs":…,"ActionId":7}.
		body.addProperty(idName, id);
		return gson.toJson(body);
	}
}
