/*
 * Downloads the device's offer history. A caller supplies HistoryDownloadParams through setParams,
 * and generateRequest turns them into the JSON body or, if they are missing, disables the request
 * instead. shouldExecute combines that flag with the session check.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.Request.HTTP_ACTION;
import com.w3i.common.Response;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.communication.responses.GetHistoryResponse;
import com.w3i.offerwall.manager.HistoryDownloadParams;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * Class GetHistoryRequest
 */
public class GetHistoryRequest extends Request
{
	private HistoryDownloadParams	params			= null;
	/**
	 * Starts true and is only ever cleared, never reset, so once generateRequest clears it this
	 * instance stays disabled even if params are set later.
	 */
	private boolean					shouldExecute	= true;

	@Override
	public void generateRequest()
	{
		if (this.params == null)
		{
			this.shouldExecute = false;
		}
		else
			this.setRequest(PublisherJsonRequestManager.getHistoryBody(this.params));
	}

	@Override
	public Response generateResponse()
	{
		return new GetHistoryResponse();
	}

	public void setParams(HistoryDownloadParams params)
	{
		this.params = params;
	}

	/**
	 * Constructor
	 */
	public GetHistoryRequest()
	{

		this.setRequestType("GetHistoryRequest");
		this.setHttpAction(HTTP_ACTION.POST);
		this.setUrl(ServerConfig.applyConfiguration("PublicServices/AfppApiRestV1.svc/Device/Offer/History/Get"));
	}

	@Override
	public boolean shouldExecute()
	{
		return SessionManager.hasSession() ? this.shouldExecute : false;
	}
}
