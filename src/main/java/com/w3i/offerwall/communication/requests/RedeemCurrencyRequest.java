/*
 * Redeems currency against a balance passed in through setDeviceBalance. generateRequest builds
 * the JSON body from that balance or, when none was given, clears shouldExecute, and shouldExecute
 * additionally requires an open session.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.Request.HTTP_ACTION;
import com.w3i.common.Response;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.communication.responses.RedeemCurrencyResponse;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

public class RedeemCurrencyRequest extends Request
{
	private GetDeviceBalanceResponseData	balance					= null;
	private PublisherJsonRequestManager		publisherJsonRequestManager;
	private boolean								shouldExecute			= true;

	@Override
	public void generateRequest()
	{
		// Without a balance nothing is sent; the flag is never set back to true, so this instance
		// stays disabled even if a balance is supplied later.
		if (this.balance == null)
		{
			this.shouldExecute = false;
		}
		else
		{
			if (this.publisherJsonRequestManager == null)
			{
				this.publisherJsonRequestManager = new PublisherJsonRequestManager();
			}
			this.setRequest(PublisherJsonRequestManager.getRedeemCurrencyBody(this.balance));
		}
	}

	@Override
	public Response generateResponse()
	{
		return new RedeemCurrencyResponse();
	}

	public void setDeviceBalance(GetDeviceBalanceResponseData data)
	{
		// Passing null here makes the next generateRequest disable the request.
		this.balance = data;
	}

	/**
	 * Constructor
	 */
	public RedeemCurrencyRequest()
	{
		this.setRequestType("RedeemCurrencyRequest");
		this.setHttpAction(HTTP_ACTION.POST);
		this.setUrl(ServerConfig.applyConfiguration("PublicServices/AfppApiRestV1.svc/Device/Balance/Redeem/Put"));
	}

	@Override
	public boolean shouldExecute()
	{
		return SessionManager.hasSession() ? this.shouldExecute : false;
	}
}
