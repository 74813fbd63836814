package com.w3i.offerwall.communication.responses;

import com.w3i.common.Response;

/**
 * The reply to CreateSession; ServerResponseHandler parses its body.
 */
public class CreateSessionResponse extends Response {
}
