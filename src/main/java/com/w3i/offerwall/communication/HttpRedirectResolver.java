package com.w3i.offerwall.communication;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.w3i.common.OnTaskCompletedListener;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.net.URI;

/**
 * This class takes a url with an http schema and follows its Location headers until no further redirect is found.
 */
public class HttpRedirectResolver extends AsyncTask<Uri, Integer, Uri> {
    private static final String TAG = "HttpRedirectResolver";
    public static final String USER_AGENT_HEADER = "User-Agent";
    public static final String LOCATION_HEADER = "location";
    public static final String RTSP_PROTOCOL = "rtsp";
    public static final int RTSP_PORT = 554;
    /** At most this many redirects are followed, so a redirect cycle ends. */
    public static final int MAX_REDIRECTS = 10;

    /*
     * client used instead of a new DefaultHttpClient when set
     */
    private static HttpClient testClient;

    private final HttpClient client;
    private final String userAgent;
    
    private OnTaskCompletedListener taskCompletedListener = null;
    
    /**
     * Creates a new redirect resolver that does not send any user agent.
     *
     * @param onTaskCompletedListener the listener to notify when an uri has been parsed
     */
    public HttpRedirectResolver(OnTaskCompletedListener onTaskCompletedListener) {
        this(null, onTaskCompletedListener);
    }

    /**
     * Create a new redirect resolver.
     *
     * @param userAgent               user agent to use on page requests
     * @param onTaskCompletedListener the listener to notify with the resolved uri
     */
    public HttpRedirectResolver(final String userAgent, OnTaskCompletedListener onTaskCompletedListener) {
        Log.d(TAG, "setting user agent for redirect resolver to " + userAgent);
        this.userAgent = userAgent;
        this.taskCompletedListener = onTaskCompletedListener;
        if (testClient != null) {
            // Uses the client set in testClient instead of building a new one, when that field is
            // set.
            client = testClient;
        } else {
            client = new DefaultHttpClient();
        }

        // register a plain socket handler for the rtsp scheme
        SchemeRegistry schemeRegistry = client.getConnectionManager().getSchemeRegistry();
        // Registers rtsp with a plain socket factory on port 554, so rtsp locations returned by
        // redirects can be passed to the client.
        Scheme rtstpScheme = new Scheme(RTSP_PROTOCOL, new PlainSocketFactory(), RTSP_PORT);
        schemeRegistry.register(rtstpScheme);
    }

    /**
     * Checks if the url has a Location redirect.
     *
     * @param uri the uri to check for a location redirect
     * @return the redirected uri location or null if no redirect specified
     */
    private Uri getRedirectLocation(Uri uri) throws IOException {
        Uri redirect = null;

        // rtsp uris are not resolved
        if (uri.getScheme().equals(RTSP_PROTOCOL) == false) {

            HttpHead head = new HttpHead(uri.toString());
            if (userAgent != null) {
                head.setHeader(USER_AGENT_HEADER, userAgent);
            }

            // disabling automatic redirection as we want to know if we have to redirect
            HttpClientParams.setRedirecting(head.getParams(), false);
            HttpResponse response = client.execute(head);
            Header location;
            if ((location = response.getFirstHeader(LOCATION_HEADER)) != null) {
                // A relative location is taken relative to the address that answered.
                redirect = Uri.parse(URI.create(uri.toString()).resolve(location.getValue()).toString());
            }
        }
        return redirect;
    }

    /**
     * Executes the resolve in the background. Calling
     * {@link android.os.AsyncTask#cancel(boolean)} will prevent an already
     * running resolve from completing.
     */
    @Override
    protected Uri doInBackground(Uri... params) {
        if (params.length == 0) {
            return null;
        }

        // resolving only operates on one uri
        if (params.length > 1) {
            throw new IllegalStateException("only one uri can be processed at a time");
        }

        Uri uri = params[0];
        Log.d(TAG, "resolving uri: " + uri);
        Uri redirect = uri;
        int redirects = 0;
        // The loop stops when a response has no Location header, or after MAX_REDIRECTS hops,
        // when the last address found is the result. The client is shut down either way.
        try {
            while (redirect != null && redirects++ <= MAX_REDIRECTS) {
                if (isCancelled()) {
                    return null;
                }

                try {
                    redirect = getRedirectLocation(redirect);
                } catch (Exception e) {
                    Log.e(TAG, "could not get redirect for uri: " + redirect, e);
                    // On a network error, the last uri that was tried is returned as the result.
                    return redirect;
                }
                if (redirect != null) {
                    Log.d(TAG, "found redirect: " + redirect);
                    uri = redirect;
                }
            }

            if (isCancelled()) {
                return null;
            }

            return uri;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
    
    @Override
	protected void onPostExecute(Uri result) {
		try {
			if (taskCompletedListener != null)
			{
				if (result == null)
				{
					// A cancelled or empty resolve reaches the listener as null.
					taskCompletedListener.onTaskCompleted(null);
				}
				else
				{
					taskCompletedListener.onTaskCompleted(result.toString());
				}
			}
		} catch (Exception e) {
			// listener errors are ignored
		}
		super.onPostExecute(result);
	}

}
