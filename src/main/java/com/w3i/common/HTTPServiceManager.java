/*
 * Sends a Request over HTTP with Apache HttpClient and fills the Response subclass that the
 * request itself supplies. execute checks the request and its URL, then dispatches. Image requests
 * go to httpGetImage, which follows 3xx replies itself, while GET and POST requests go to httpGet
 * and httpPost, which ask for gzip and unwrap it. Each send prefers the request's client and falls
 * back to this manager's, which release shuts down. Local failures become negative status codes,
 * and I/O errors escape unchecked through rethrowUnchecked.
 */
package com.w3i.common;

import com.w3i.offerwall.communication.requests.GetImageRequest;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.UnsupportedCharsetException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HTTPServiceManager implements IHTTPServiceManager {

	public static final String LOCATION_HEADER = "location";
	public static final int RTSP_PORT = 554;
	public static final String RTSP_PROTOCOL = "rtsp";
	public static final String USER_AGENT_HEADER = "User-Agent";

	/**
	 * Fallback for requests with no client of their own; release sets it to null, so a released
	 * manager cannot serve those requests.
	 */
	private HttpClient client = null;

	public HTTPServiceManager() {
		this.client = new DefaultHttpClient();
	}

	public HTTPServiceManager(HttpClient httpClient) {
		this.client = httpClient;
	}

	/**
	 * Sends a HEAD to the same URL with redirect following off, so the 3xx reply itself is seen,
	 * and returns its Location or null. The lowercase header name still matches because HttpClient
	 * header lookup ignores case.
	 */
	private String getRedirectLocation(String url, HttpClient client) throws IOException {
		HttpHead head = new HttpHead(url);
		HttpClientParams.setRedirecting(head.getParams(), false);

		HttpResponse response = client.execute(head);
		Header redirect = response.getFirstHeader(LOCATION_HEADER);
		if(redirect != null) {
			return redirect.getValue();
		}
		return null;
	}

	@Override
    public Response execute(Request request) {
        Response response = null;

        if(request == null) {
        	// Negative codes -10, -11 and -12 mark failures found before any network call.
        	response = new Response(-10, "Request is null.", null);
        }
        else {
        	// This object is returned only for the null and invalid URL cases; each HTTP helper
        	// builds its own.
        	response = request.generateResponse();
        	response.setUrl(request.getUrl());

	    	if(request.getUrl() == null) {
	    		response.setStatusCode(-11);
	    		response.setStatus("Request URL is null.");
	    	} else if(request.getUrl().startsWith("http://") || request.getUrl().startsWith("https://")) {
	    		if(request instanceof GetImageRequest) {
	    			response = httpGetImage(request);
	    		} else {
	    			switch(request.getHttpAction()) {
		    			case GET:
		    				response = httpGet(request);
		    				break;
		    			case POST:
		    				response = httpPost(request);
		    				break;
		    			// HEAD and INVALID actions are never sent and get -12.
		    			default:
		    				response.setStatusCode(-12);
		    				response.setStatus("Request URL is invalid.");
		    				break;
		    		}
	    		}
	    	} else {
	    		response.setStatusCode(-12);
	    		response.setStatus("Request URL is invalid.");
	    	}
        }

    	return response;
    }

	protected Response httpGet(Request request) {
		try {
			Response response = request.generateResponse();
			response.setUrl(request.getUrl());

			// generate request
	        HttpGet get = new HttpGet(request.getUrl());
	        get.addHeader("Accept-Encoding", "gzip");
			// Request.getHttpClient already prefers its static defaultClient, so this manager's
			// client is the last choice.
			HttpClient reqClient = request.getHttpClient();

			// execute request
			HttpResponse httpResponse = (reqClient == null) ? this.client.execute(get) : reqClient.execute(get);

			// handle response
			HttpEntity entity = httpResponse.getEntity();
			Header encoding = httpResponse.getFirstHeader("Content-Encoding");
			// A response with no body (such as 204) has no entity.
			InputStream content = (entity == null) ? null : entity.getContent();
			// Only a gzip Content-Encoding is unwrapped; any other encoding is passed on as
			// received.
			if (content != null && encoding != null && encoding.getValue().equalsIgnoreCase("gzip")) {
				response.setResponse(new GZIPInputStream(content));
			} else {
				response.setResponse(content);
			}
	    	response.setStatus("Successfuly received.");
	    	// The real code is copied whatever it is, so a 500 still comes back with its body and
	    	// the same status text.
	    	response.setStatusCode(httpResponse.getStatusLine().getStatusCode());

			// For STRING responses setResponse has already read the body into text, so releasing
			// the entity afterwards keeps it.
			if (entity != null)
				entity.consumeContent();
			return response;
		} catch (IOException e) {
			throw HTTPServiceManager.<RuntimeException>rethrowUnchecked(e);
		}
	}

	protected Response httpGetImage(Request request) {
		try {
	    	// initialize
			Response response = request.generateResponse();
			response.setUrl(request.getUrl());
			HttpResponse httpResponse = null;
			HttpClient reqClient = request.getHttpClient();
			if(reqClient == null) {
				reqClient = this.client;
			}

			// prepare to execute
			String url = request.getUrl();
			HttpGet get = new HttpGet(url);

			// loop through redirects
			while(true){
				// Each pass sends one GET. For example, 301 then 200 costs two GETs plus one HEAD,
				// with the 301 body released before the HEAD.
				httpResponse = reqClient.execute(get);
				int status = httpResponse.getStatusLine().getStatusCode();
				// Any code below 300, 1xx included, ends the loop and is read as the image.
				if(status < 300) {
					break;
				} else if(status >= 400) {
					// Error bodies are not read for images, only released. The response carries
					// only the status code.
					if (httpResponse.getEntity() != null)
						httpResponse.getEntity().consumeContent();
					// No body is kept for 4xx and 5xx, so callers tell failure apart by the status
					// code.
					response.setResponse(null);
			    	response.setStatus("Successfuly received.");
			    	response.setStatusCode(httpResponse.getStatusLine().getStatusCode());
			    	return response;
				} else {
					if (httpResponse.getEntity() != null)
						httpResponse.getEntity().consumeContent();
					url = this.getRedirectLocation(url, reqClient);
					get = new HttpGet(url);
					get.addHeader("Accept-Encoding", "gzip");
				}
			}

			// handle response
			HttpEntity entity = httpResponse.getEntity();
	    	response.setStatus("Successfuly received.");
	    	response.setStatusCode(httpResponse.getStatusLine().getStatusCode());
	    	// Decompressed like httpGet and httpPost when the server sent it gzipped.
			Header encoding = httpResponse.getFirstHeader("Content-Encoding");
			if (encoding != null && encoding.getValue().equalsIgnoreCase("gzip")) {
				response.setResponse(new GZIPInputStream(entity.getContent()));
			} else {
				response.setResponse(entity.getContent());
			}

			entity.consumeContent();
			return response;
		} catch (IOException e) {
			throw HTTPServiceManager.<RuntimeException>rethrowUnchecked(e);
		}
	}

	protected Response httpPost(Request request) {
		try {
	    	Response response = request.generateResponse();
	    	response.setUrl(request.getUrl());
	    	// generateRequest must have set a body first; with none, status -2 is returned and
	    	// nothing is sent.
	    	if(request.getRequest() == null) {
	        	Log.d("RESTServiceManager.httpPost(): "+request.getRequestType()+" is null");
	        	response.setStatusCode(-2);
	        	response.setStatus("Request body is null.");
	        	response.setResponse(null);
	    	} else {
	    		HttpPost post = new HttpPost(request.getUrl());

				// generate request
				post.addHeader("Accept", "application/json");
				post.addHeader("Content-Type", "application/json");
		        post.addHeader("Accept-Encoding", "gzip");
		        try {
					// If the UTF-8 body cannot be encoded, -1 is returned without a network call.
					post.setEntity(new StringEntity(request.getRequest(), "UTF-8"));
				} catch (UnsupportedCharsetException e) {
					Log.d("RESTServiceManager.httpPost(): UnsupportedCharsetException -> failed to request entity");
					e.printStackTrace();
		        	response.setStatusCode(-1);
		        	response.setStatus("Error converting the request body to UTF-8.");
		        	response.setResponse(null);
					return response;
				}

		        // execute request
		        HttpResponse httpResponse;
				HttpClient reqClient = request.getHttpClient();
				httpResponse = (reqClient == null) ? this.client.execute(post) : reqClient.execute(post);

				// handle response
				HttpEntity entity = httpResponse.getEntity();
				Header encoding = httpResponse.getFirstHeader("Content-Encoding");
				// A response with no body (such as 204) has no entity.
				InputStream content = (entity == null) ? null : entity.getContent();
				if (content != null && encoding != null && encoding.getValue().equalsIgnoreCase("gzip")) {
					response.setResponse(new GZIPInputStream(content));
				} else {
					response.setResponse(content);
				}
	        	response.setStatus("Successfuly received.");
	        	response.setStatusCode(httpResponse.getStatusLine().getStatusCode());

		        // return response
				if (entity != null)
					entity.consumeContent();
	    	}
	    	return response;
		} catch (IOException e) {
			throw HTTPServiceManager.<RuntimeException>rethrowUnchecked(e);
		}
	}

	@Override
	public void release() {
		// A second call does nothing, since the client is already null.
		if(this.client != null) {
			if(this.client.getConnectionManager() != null)
				this.client.getConnectionManager().shutdown();
			this.client = null;
		}
	}

	// Rethrows a checked exception without declaring it, so callers see the original I/O failure.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site and the cast is erased, so the
		// original IOException is thrown unchanged; the callers' throw statements only satisfy the
		// compiler and never run.
		throw (T) thrown;
	}

}
