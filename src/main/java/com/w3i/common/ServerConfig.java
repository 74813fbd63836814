package com.w3i.common;

/**
 * Class for managing the configuration of the server.
 *
 */
public final class ServerConfig {

	private static String serverUrl = null;

	/**
	 * The base is prepended unless the URL already starts with it. Passing an already-configured
	 * URL therefore leaves it unchanged.
	 */
	public static final String applyConfiguration(String url) {
		// This default base is used whenever serverUrl is null.
		String baseUrl = (serverUrl == null) ? "https://api.service.example/" : serverUrl;
		if(!url.startsWith(baseUrl))
			url = baseUrl + url;
		return url;
	}
}
