/*
 * Sends the request on its own thread and logs the HTTP status with the URL. The body is never
 * read, and any failure is only logged.
 */
package com.garritro;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one GET request to the URL and reads only its status.
 */
final class HttpRequestThread extends Thread
{
	final BaseApplication application;
	final String url;

	HttpRequestThread(BaseApplication baseApplication, String requestUrl)
	{
		this.application = baseApplication;
		this.url = requestUrl;
	}

	@Override
	public final void run()
	{
		try
		{
			// openConnection does not connect yet; getResponseCode on the next line sends the
			// request and waits for the reply.
			HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
			Log.d(BaseApplication.TAG, "HTTP " + connection.getResponseCode() + " " + this.url);
			connection.disconnect();
		}
		catch (Exception exception)
		{
			Log.e(BaseApplication.TAG, "HTTP request failed: " + this.url);
		}
	}
}
