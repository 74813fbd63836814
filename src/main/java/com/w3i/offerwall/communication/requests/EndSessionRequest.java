/*
 * Ends the current session with a POST whose body is built in preGenerateRequest rather than
 * generateRequest, so a caller must invoke preGenerateRequest first to have a body at all. It runs
 * only while a session exists, and preExecute clears the local session state.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Log;
import com.w3i.common.Request;
import com.w3i.common.Request.HTTP_ACTION;
import com.w3i.common.Response;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.communication.responses.EndSessionResponse;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * Class EndSessionRequest
 */
public class EndSessionRequest extends Request
{
	private PublisherJsonRequestManager	requestManager;

	@Override
	public void generateRequest()
	{
		// the request body is built in preGenerateRequest
	}

	/**
	 * Builds the body while session data is still present; any exception is logged and swallowed,
	 * and setRequest is then not called, so the body stays as it was before.
	 */
	public void preGenerateRequest()
	{

		try
		{
			if (requestManager == null) { requestManager = new PublisherJsonRequestManager(); }
			this.setRequest(requestManager.getEndSessionBody());
		}
		catch (Exception ex)
		{
			Log.e("EndSessionRequest: Exception caught while generating request");
		}
	}

	@Override
	public Response generateResponse()
	{
		return new EndSessionResponse();
	}

	/**
	 * Constructor
	 */
	public EndSessionRequest()
	{

		this.setRequestType("EndSession");
		this.setUrl(ServerConfig.applyConfiguration("PublicServices/MobileTrackingApiRestV1.svc/Session/End/Put"));
		this.setHttpAction(HTTP_ACTION.POST);
	}

	@Override
	public void preExecute()
	{
		SessionManager.clearSession();
	}

	@Override
	public boolean shouldExecute()
	{
		return SessionManager.hasSession();
	}
}
