package com.w3i.offerwall.communication.responses;

import com.w3i.common.Response;

/**
 * The reply to a CTA offer click; ServerResponseHandler parses its body.
 */
public class CTAOfferClickResponse extends Response {
}
