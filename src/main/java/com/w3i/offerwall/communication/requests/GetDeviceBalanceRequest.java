/*
 * Requests the device's available currency balance by POST, gated only on an open session. Besides
 * building the body, it carries caller state that its own methods never read: an Android Context,
 * a W3iListener for currency, and a showMessages flag. These are set and exposed only through
 * plain setters and getters.
 */
package com.w3i.offerwall.communication.requests;

import android.content.Context;

import com.w3i.common.Request;
import com.w3i.common.Request.HTTP_ACTION;
import com.w3i.common.Response;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.communication.responses.GetDeviceBalanceResponse;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

public class GetDeviceBalanceRequest extends Request
{
	/**
	 * Defaults to true, so it stays on unless setShowMessages(false) is called.
	 */
	private boolean		showMessages	= true;
	private W3iListener	currencyListener;
	private Context		context;

	public GetDeviceBalanceRequest()
	{
		this.setRequestType("GetDeviceBalance");
		this.setHttpAction(HTTP_ACTION.POST);
		this.setUrl(ServerConfig.applyConfiguration("PublicServices/AfppApiRestV1.svc/Device/Balance/Available/Get"));
	}

	@Override
	public void generateRequest()
	{
		this.setRequest(PublisherJsonRequestManager.getAvailableDeviceBalanceBody());
	}

	@Override
	public Response generateResponse()
	{
		return new GetDeviceBalanceResponse();
	}

	public Context getContext()
	{
		return this.context;
	}

	public W3iListener getCurrencyListener()
	{
		return this.currencyListener;
	}

	public boolean getShowMessages()
	{
		return this.showMessages;
	}

	@Override
	public boolean shouldExecute()
	{
		if (!SessionManager.hasSession())
			return false;

		// Unlike the other session-bound requests there is no setter that arms it; any instance
		// runs as soon as a session exists.
		return true;
	}

	public void setContext(Context context)
	{
		this.context = context;
	}

	public void setCurencyListener(W3iListener listener)
	{
		this.currencyListener = listener;
	}

	public void setShowMessages(boolean currencyMessages)
	{
		this.showMessages = currencyMessages;
	}
}
