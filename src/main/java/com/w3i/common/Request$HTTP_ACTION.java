package com.w3i.common;

/**
 * Only GET and POST are sent by HTTPServiceManager. The others produce status -12.
 */
public enum Request$HTTP_ACTION {
	GET, POST, HEAD, INVALID;
}
