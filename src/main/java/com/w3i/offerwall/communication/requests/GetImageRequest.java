/*
 * Fetches an image by plain GET from the URL given to the constructor, with no body and no session
 * requirement.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.Request.HTTP_ACTION;
import com.w3i.common.Response;
import com.w3i.offerwall.communication.responses.GetImageResponse;

/**
 * Class GetImageRequest
 */
public class GetImageRequest extends Request
{

	@Override
	public void generateRequest()
	{
	}

	@Override
	public Response generateResponse()
	{
		return new GetImageResponse();
	}

	/**
	 * Constructor
	 *
	 * @param imageUrl
	 */
	public GetImageRequest(String imageUrl)
	{
		// Trims surrounding whitespace from the URL; a null imageUrl throws here.
		this.setUrl(imageUrl.trim());
		this.setRequestType("GetImage");
		this.setHttpAction(HTTP_ACTION.GET);
	}

	@Override
	public boolean shouldExecute()
	{
		return true;
	}
}
