package com.w3i.offerwall.communication.responses;

import com.w3i.common.Response;

/**
 * The reply to GetQualifiedOffers; ServerResponseHandler parses its body.
 */
public class GetQualifiedOffersResponse extends Response {
}
