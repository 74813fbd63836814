/*
 * Records a click on an offer. setOffer stores it, and generateRequest first marks it as the
 * selected offer in the shared OfferManager instance and then builds the JSON body from it. The
 * call runs only with a session and a non-null offer.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.Request.HTTP_ACTION;
import com.w3i.common.Response;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.communication.responses.SaveOfferClickResponse;
import com.w3i.offerwall.manager.OfferManager;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * Class SaveOfferClickRequest
 */
public class SaveOfferClickRequest extends Request
{
	private OfferBasic	offer;

	@Override
	public void generateRequest()
	{
		// The shared selected offer changes as a side effect of building the body, not of any
		// response, so the selection is updated every time generateRequest runs.
		OfferManager.getInstance().setSelectedOffer(this.offer);
		this.setRequest(PublisherJsonRequestManager.getSaveOfferClickBody(this.offer));
	}

	@Override
	public Response generateResponse()
	{
		return new SaveOfferClickResponse();
	}

	public void setOffer(OfferBasic offer)
	{
		this.offer = offer;
	}

	/**
	 * Constructor
	 */
	public SaveOfferClickRequest()
	{
		this.setRequestType("SaveOfferClick");
		this.setHttpAction(HTTP_ACTION.POST);
		this.setUrl(ServerConfig.applyConfiguration("PublicServices/AfppApiRestV1.svc/Device/Offer/Click/Put"));
	}

	@Override
	public boolean shouldExecute()
	{
		// Both conditions are required: a missing offer blocks the call even when a session is
		// open.
		return SessionManager.hasSession() && (this.offer != null);
	}
}
