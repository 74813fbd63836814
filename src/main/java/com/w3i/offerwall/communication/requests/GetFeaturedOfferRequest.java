/*
 * Fetches the featured offer by POST to a fixed configured URL. It takes no parameters: the body
 * comes entirely from a static helper, and the request runs whenever SessionManager reports an
 * open session.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.Request.HTTP_ACTION;
import com.w3i.common.Response;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.communication.responses.GetFeaturedOfferResponse;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

public class GetFeaturedOfferRequest extends Request
{
	@Override
	public void generateRequest()
	{
		this.setRequest(PublisherJsonRequestManager.getFeaturedOfferBody());
	}

	@Override
	public Response generateResponse()
	{
		return new GetFeaturedOfferResponse();
	}

	/**
	 * Constructor
	 */
	public GetFeaturedOfferRequest()
	{
		this.setRequestType("GetFeaturedOffer");
		this.setUrl(ServerConfig.applyConfiguration("PublicServices/AfppApiRestV1.svc/Offer/Featured/Get"));
		this.setHttpAction(HTTP_ACTION.POST);
	}

	@Override
	public boolean shouldExecute()
	{
		// The session alone decides, so a new instance runs as soon as one exists.
		return SessionManager.hasSession();
	}
}
