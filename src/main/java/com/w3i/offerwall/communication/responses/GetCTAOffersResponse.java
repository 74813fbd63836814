package com.w3i.offerwall.communication.responses;

import com.w3i.common.Response;

/**
 * The reply to GetCTAOffers; ServerResponseHandler parses its body.
 */
public class GetCTAOffersResponse extends Response {
}
