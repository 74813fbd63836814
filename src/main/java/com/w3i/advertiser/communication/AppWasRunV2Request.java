/*
 * Builds the POST request for the AppWasRunV2 endpoint, with the URL prefixed by ServerConfig.
 * setAppId must be called first, because shouldExecute stays false until it is. generateRequest
 * picks a body builder, either the static test builder or a new one for the device from the shared
 * context, keeps it in a field, and stores the JSON body it returns for the id. generateResponse
 * supplies an AppWasRunV2Response.
 */
package com.w3i.advertiser.communication;

import com.w3i.advertiser.AdvertiserJsonRequestManager;
import com.w3i.advertiser.AdvertiserSharedData;
import com.w3i.advertiser.Device;
import com.w3i.advertiser.DeviceManager;
import com.w3i.common.Request;
import com.w3i.common.Request.HTTP_ACTION;
import com.w3i.common.Response;
import com.w3i.common.ServerConfig;

public class AppWasRunV2Request extends Request {

	/**
	 * Reassigned on every generateRequest call, so it always holds the builder used for the latest
	 * body.
	 */
	private AdvertiserJsonRequestManager advertiserJsonRequestManager;
	public static AdvertiserJsonRequestManager testAJRM = null;

	private int appId;
	private boolean shouldExecute=false;

	public AppWasRunV2Request()
	{
		super();
		setUrl(ServerConfig.applyConfiguration("PublicServices/MobileTrackingApiRestV1.svc/AppWasRunV2/Put")); //automatically generate the correct url
		setHttpAction(Request.HTTP_ACTION.POST);
		setRequestType("AppWasRunV2");
	}

	@Override
	public void generateRequest() {

		if(testAJRM == null)
		{
			//Production
			Device tempDevice = DeviceManager.getDeviceInstance(AdvertiserSharedData.getContext());
			advertiserJsonRequestManager = new AdvertiserJsonRequestManager(tempDevice);
		}
		else
		{
			//Test Purposes Only
			advertiserJsonRequestManager = testAJRM;
		}

		setRequest(advertiserJsonRequestManager.getAppWasRunV2RequestBody(appId));
	}

	@Override
	public boolean shouldExecute() {
		return shouldExecute;
	}

	@Override
	public Response generateResponse() {
		return new AppWasRunV2Response();
	}

	public void setAppId(int appId)
	{
		this.appId = appId;
		shouldExecute=true;
	}
}
