/*
 * Builds a POST that opens a tracking session and runs only when SessionManager reports no
 * session, the opposite gate to the session-bound requests. The body comes from a
 * PublisherJsonRequestManager created on the first generateRequest and reused on later ones.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.Request.HTTP_ACTION;
import com.w3i.common.Response;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.communication.responses.CreateSessionResponse;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * Class CreateSessionRequest
 */
public class CreateSessionRequest extends Request
{
	private PublisherJsonRequestManager	requestManager;

	@Override
	public void generateRequest()
	{
		if (requestManager == null) { requestManager = new PublisherJsonRequestManager(); }

		this.setRequest(requestManager.getCreateSessionBody());
	}

	@Override
	public Response generateResponse()
	{
		return new CreateSessionResponse();
	}

	/**
	 * Constructor
	 */
	public CreateSessionRequest()
	{

		this.setRequestType("CreateSession");
		this.setUrl(ServerConfig.applyConfiguration("PublicServices/MobileTrackingApiRestV1.svc/Session/Get"));
		this.setHttpAction(HTTP_ACTION.POST);
	}

	@Override
	public boolean shouldExecute()
	{
		// An existing session suppresses this call, so the request only goes out while no session
		// is open.
		return !SessionManager.hasSession();
	}
}
