package com.w3i.advertiser.communication;

import com.w3i.common.Response;

/**
 * The reply to an ActionTaken report; its body is not read.
 */
public class ActionTakenResponse extends Response {
}
