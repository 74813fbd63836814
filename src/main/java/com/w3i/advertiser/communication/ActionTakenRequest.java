/*
 * Builds the POST request that reports an action to the tracking service's ActionTaken endpoint,
 * with the URL prefixed by ServerConfig. shouldExecute stays false until setActionId stores an id.
 * After that, generateRequest asks an AdvertiserJsonRequestManager for the JSON body for that id,
 * and generateResponse supplies an ActionTakenResponse for the reply.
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

public class ActionTakenRequest extends Request {
	/**
	 * When not null, this builder replaces the one built from the shared context's device; being
	 * static, it applies to every instance.
	 */
	public static AdvertiserJsonRequestManager testAJRM = null;

	private int appId;
	private boolean shouldExecute=false;

	public ActionTakenRequest()
	{
		super();
		setUrl(ServerConfig.applyConfiguration("PublicServices/MobileTrackingApiRestV1.svc/ActionTaken/Put")); //automatically generate the correct url
		setHttpAction(Request.HTTP_ACTION.POST);
		setRequestType("ActionTaken");
	}

	@Override
	public void generateRequest() {
		String body = null;

		if(testAJRM != null)
		{
			//Test Purposes Only
			body = testAJRM.getActionTakenRequestBody(appId);
		}
		else
		{
			//Production
			Device tempDevice = DeviceManager.getDeviceInstance(AdvertiserSharedData.getContext());
			AdvertiserJsonRequestManager au = new AdvertiserJsonRequestManager(tempDevice);
			body = au.getActionTakenRequestBody(appId);
		}

		setRequest(body);
	}

	@Override
	public boolean shouldExecute() {
		return shouldExecute;
	}

	@Override
	public Response generateResponse() {
		return new ActionTakenResponse();
	}

	/**
	 * Also the only way to enable execution, so a request whose id was never set is rejected by
	 * the executer.
	 */
	public void setActionId(int appId)
	{
		this.appId = appId;
		shouldExecute=true;
	}
}
