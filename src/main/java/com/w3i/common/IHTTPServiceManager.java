package com.w3i.common;

/**
 * Sends a Request and returns its Response; BaseAsyncTask runs every request through one.
 */
public interface IHTTPServiceManager {

	/**
	 * Sends one request and returns the server's reply as a Response.
	 */
	Response execute(Request request);

	void release();
}
