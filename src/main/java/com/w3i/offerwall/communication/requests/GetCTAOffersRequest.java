/*
 * Asks the server for qualified CTA offers tied to one offer id. setOfferId stores the id and
 * enables the call, and generateRequest writes it into the JSON body. Without a session, or before
 * setOfferId is called, shouldExecute returns false.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.Request.HTTP_ACTION;
import com.w3i.common.Response;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.communication.responses.GetCTAOffersResponse;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

public class GetCTAOffersRequest extends Request
{
	private long					offerId;
	private boolean				shouldExecute	= false;

	@Override
	public void generateRequest()
	{
		this.setRequest(PublisherJsonRequestManager.getCTAOffersBody(this.offerId));
	}

	@Override
	public Response generateResponse()
	{
		return new GetCTAOffersResponse();
	}

	public void setOfferId(long id)
	{
		this.offerId = id;
		// Any id, including 0, is accepted; calling this method, not the value passed, is what
		// turns the request on.
		this.shouldExecute = true;
	}

	/**
	 * Constructor
	 */
	public GetCTAOffersRequest()
	{
		this.setHttpAction(HTTP_ACTION.POST);
		this.setRequestType("GetCTAOffers");
		this.setUrl(ServerConfig.applyConfiguration("PublicServices/CtaApiRestV1.svc/Offer/Qualified/Get"));
	}

	@Override
	public boolean shouldExecute()
	{
		if (!SessionManager.hasSession())
			return false;
		return this.shouldExecute;
	}
}
