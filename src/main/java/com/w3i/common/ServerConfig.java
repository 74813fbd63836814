package com.w3i.common;

/**
 * Class for managing the configuration of the server.
 *
 */
public final class ServerConfig {

	/**
	 * The setting (a system property) that points the SDK at another server, such as a local stand-in.
	 */
	public static final String SERVER_URL_PROPERTY = "w3i.serverUrl";

	private static String serverUrl = null;

	/**
	 * The base is prepended unless the URL already starts with it. Passing an already-configured
	 * URL therefore leaves it unchanged.
	 */
	public static final String applyConfiguration(String url) {
		// While serverUrl is null the setting SERVER_URL_PROPERTY gives the base, else this default.
		String baseUrl = (serverUrl == null) ? System.getProperty(SERVER_URL_PROPERTY, "https://api.service.example/") : serverUrl;
		if(!url.startsWith(baseUrl))
			url = baseUrl + url;
		return url;
	}
}
