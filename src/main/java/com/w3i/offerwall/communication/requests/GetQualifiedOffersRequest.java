/*
 * Loads qualified offers using OfferDownloadParams handed over through setDownloadParams.
 * generateRequest builds the JSON body from them or, when none were set, clears shouldExecute so
 * the request is dropped. It runs only while a session exists and that flag is still true.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.Request.HTTP_ACTION;
import com.w3i.common.Response;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.communication.responses.GetQualifiedOffersResponse;
import com.w3i.offerwall.manager.OfferDownloadParams;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * Class GetQualifiedOffersRequest
 */
public class GetQualifiedOffersRequest extends Request
{
	private OfferDownloadParams	params			= null;
	private boolean					shouldExecute	= true;

	@Override
	public void generateRequest()
	{
		// Params must be set before generateRequest runs; once this clears the flag, setting
		// params afterwards does not re-enable this instance.
		if (this.params == null)
		{
			this.shouldExecute = false;
		}
		else
			this.setRequest(PublisherJsonRequestManager.getQualifiedOffersBody(this.params));
	}

	@Override
	public Response generateResponse()
	{
		return new GetQualifiedOffersResponse();
	}

	public void setDownloadParams(OfferDownloadParams params)
	{
		this.params = params;
	}

	/**
	 * Constructor
	 */
	public GetQualifiedOffersRequest()
	{
		this.setHttpAction(HTTP_ACTION.POST);
		this.setRequestType("GetQualifiedOffers");
		this.setUrl(ServerConfig.applyConfiguration("PublicServices/AfppApiRestV1.svc/Offer/Qualified/Get"));
	}

	@Override
	public boolean shouldExecute()
	{
		return SessionManager.hasSession() ? this.shouldExecute : false;
	}
}
