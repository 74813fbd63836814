/*
 * Describes an "ActionTaken" GET call that sends no body and stays disabled until a URL is
 * supplied, because only setUrl turns execution on.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.Request.HTTP_ACTION;
import com.w3i.common.Response;
import com.w3i.offerwall.communication.responses.ActionTakenResponse;

public class ActionTakenRequest extends Request
{
	private boolean	shouldExecute	= false;

	@Override
	public void generateRequest()
	{
	}

	@Override
	public Response generateResponse()
	{
		return new ActionTakenResponse();
	}

	/**
	 * Constructor
	 */
	public ActionTakenRequest()
	{
		setRequestType("ActionTaken");
		setHttpAction(HTTP_ACTION.GET);
	}

	@Override
	public void setUrl(String url)
	{
		super.setUrl(url);
		// Any URL given here enables the request; the constructor never calls setUrl, so a fresh
		// instance reports false from shouldExecute.
		this.shouldExecute = true;
	}

	@Override
	public boolean shouldExecute()
	{
		return this.shouldExecute;
	}
}
