/*
 * Describes the POST call that reports a click on a MAAP offer. setOffer supplies the offer,
 * generateRequest turns it into a JSON body through PublisherJsonRequestManager, and the reply is
 * parsed into a MAAPSaveOfferClickResponse. Sending is allowed only while SessionManager has a
 * session.
 */
package com.w3i.offerwall.maap;

import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * A request class to push the user click on the MAAP offer to the server. 
 */
public class MAAPSaveOfferClickRequest extends Request {

	private OfferBasic offer;
	
	public MAAPSaveOfferClickRequest() {
		super();
		setUrl(ServerConfig.applyConfiguration("PublicServices/MaapApiRestV1.svc/Device/Offer/Click/Put"));
		setRequestType("MAAPSaveOfferClick");
		setHttpAction(HTTP_ACTION.POST);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public Response generateResponse() {
		return new MAAPSaveOfferClickResponse();
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void generateRequest() {
		String json = PublisherJsonRequestManager.getMAAPSaveOfferClickBody(offer);
		if (json != null)
			setRequest(json);
	}
	
	/**
	 * Must be called before generateRequest; otherwise the body builder is handed a null offer.
	 */
	public void setOffer(OfferBasic offer) {
		this.offer = offer;
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean shouldExecute() {
		return SessionManager.hasSession();
	}

}
