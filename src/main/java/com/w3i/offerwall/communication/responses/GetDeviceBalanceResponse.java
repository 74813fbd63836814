package com.w3i.offerwall.communication.responses;

import com.w3i.common.Response;

/**
 * The reply to GetDeviceBalance; ServerResponseHandler parses its body.
 */
public class GetDeviceBalanceResponse extends Response {
}
