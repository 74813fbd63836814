/*
 * Describes the POST call that fetches the MAAP featured offer: PublisherJsonRequestManager builds
 * the body, the reply goes into a MAAPFeaturedOfferResponse, and shouldExecute allows sending only
 * while SessionManager reports a session.
 */
package com.w3i.offerwall.maap;

import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * A request class to fetch the featured offer for the MAAP. 
 */
public class MAAPFeaturedOfferRequest extends Request {

	public MAAPFeaturedOfferRequest() {
		setUrl(ServerConfig.applyConfiguration("PublicServices/MaapApiRestV1.svc/Offer/Featured/Get"));
		setRequestType("MAAPFeaturedOffer");
		setHttpAction(HTTP_ACTION.POST);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public Response generateResponse() {
		return new MAAPFeaturedOfferResponse();
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void generateRequest() {
		String json = PublisherJsonRequestManager.getMAAPFeaturedOfferBody();
		// When no body is built, setRequest is skipped and the request content stays as it was.
		if (json != null)
			setRequest(json);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean shouldExecute() {
		return SessionManager.hasSession();
	}

}
