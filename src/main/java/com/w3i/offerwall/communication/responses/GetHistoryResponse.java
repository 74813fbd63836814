package com.w3i.offerwall.communication.responses;

import com.w3i.common.Response;

/**
 * The reply to GetHistory; ServerResponseHandler parses its body.
 */
public class GetHistoryResponse extends Response {
}
