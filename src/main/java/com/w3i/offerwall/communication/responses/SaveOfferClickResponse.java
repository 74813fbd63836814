package com.w3i.offerwall.communication.responses;

import com.w3i.common.Response;

/**
 * The reply to SaveOfferClick; ServerResponseHandler parses its body.
 */
public class SaveOfferClickResponse extends Response {
}
