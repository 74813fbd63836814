package com.w3i.offerwall.maap;

import com.w3i.common.Response;

/**
 * The reply to MAAPFeaturedOffer; ServerResponseHandler parses its body.
 */
public class MAAPFeaturedOfferResponse extends Response {
}
