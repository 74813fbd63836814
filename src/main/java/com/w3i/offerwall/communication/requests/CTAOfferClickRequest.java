/*
 * Posts a click on a CTAOffer to a fixed configured endpoint. The caller hands over the offer
 * through setCTAOffer, which both stores it and enables the call, and generateRequest then builds
 * the JSON body from that offer. The call also needs an open session at the moment shouldExecute
 * is checked.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.Request.HTTP_ACTION;
import com.w3i.common.Response;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.communication.responses.CTAOfferClickResponse;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

public class CTAOfferClickRequest extends Request
{
	private CTAOffer	offer;
	private boolean	shouldExecute	= false;

	@Override
	public void generateRequest()
	{
		this.setRequest(PublisherJsonRequestManager.getCTAOfferClickBody(this.offer));
	}

	@Override
	public Response generateResponse()
	{
		return new CTAOfferClickResponse();
	}

	public void setCTAOffer(CTAOffer offer)
	{
		this.offer = offer;
		// This call is what arms the request; without it shouldExecute stays false even when a
		// session exists.
		this.shouldExecute = true;
	}

	/**
	 * Constructor
	 */
	public CTAOfferClickRequest()
	{
		this.setHttpAction(HTTP_ACTION.POST);
		this.setRequestType("CTAOfferClick");
		this.setUrl(ServerConfig.applyConfiguration("PublicServices/CtaApiRestV1.svc/Device/Offer/Click/Put"));
	}

	@Override
	public boolean shouldExecute()
	{
		if (!SessionManager.hasSession())
			return false;
		return this.shouldExecute;
	}
}
