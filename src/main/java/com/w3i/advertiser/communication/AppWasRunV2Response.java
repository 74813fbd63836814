/*
 * Turns the text body of an AppWasRunV2 reply into AppWasRunV2ResponseData with Gson, returning
 * null when parsing throws.
 */
package com.w3i.advertiser.communication;

import com.google.gson.Gson;
import com.w3i.advertiser.AppWasRunV2ResponseData;
import com.w3i.common.Log;
import com.w3i.common.Response;

public class AppWasRunV2Response extends Response {

	/**
	 * Returns null if it fails.
	 */
	public final AppWasRunV2ResponseData parseResponseData()
	{
		AppWasRunV2ResponseData data =null;

		try {
			Gson gson = new Gson();
			// A null body string also yields null here, since Gson returns null for null input.
			data = gson.fromJson(getResponse(), AppWasRunV2ResponseData.class);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Cannot parse AppWasRunV2 json response");
			return null;
		}
		return data;
	}
}
