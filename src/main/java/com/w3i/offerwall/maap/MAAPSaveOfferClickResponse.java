package com.w3i.offerwall.maap;

import com.w3i.common.Response;

/**
 * The reply to MAAPSaveOfferClick; ServerResponseHandler parses its body.
 */
public class MAAPSaveOfferClickResponse extends Response {
}
