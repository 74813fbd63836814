package com.w3i.offerwall.communication.responses;

import com.w3i.common.Response;

/**
 * The reply to a video offer's ActionUrl call; its body is not read.
 */
public class ActionTakenResponse extends Response {
}
