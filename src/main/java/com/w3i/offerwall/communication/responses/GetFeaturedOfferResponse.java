package com.w3i.offerwall.communication.responses;

import com.w3i.common.Response;

/**
 * The reply to GetFeaturedOffer; ServerResponseHandler parses its body.
 */
public class GetFeaturedOfferResponse extends Response {
}
