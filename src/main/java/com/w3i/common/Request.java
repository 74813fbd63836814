package com.w3i.common;

import org.apache.http.client.HttpClient;

/**
 * A subclass supplies the body in generateRequest, its Response type in generateResponse, and the
 * go/no-go decision in shouldExecute.
 */
public abstract class Request {

	/**
	 * Only GET and POST are sent by HTTPServiceManager. The others produce status -12.
	 */
	public enum HTTP_ACTION {
		GET, POST, HEAD, INVALID;
	}

	private OnRequestCompletedListener listener = null;
	private String url;
	private String request;
	private String requestType;
	private HTTP_ACTION httpAction;
	private HttpClient httpClient = null;
	private Integer actionType = null;
	/**
	 * When set, this static client overrides every request's own client, and through it the
	 * manager's client as well.
	 */
	public static HttpClient defaultClient = null;

	public Request() {}

	/**
     * Constructor to create a request object.
     * @param url - The endpoint URL.
     * @param request - The request body.
     * @param requestType - The type of API request.
     * @param httpAction - The method the request uses to connect, ex. GET, POST.
     */
    public Request(String url, String request, String requestType, HTTP_ACTION httpAction) {
    	this.url = url;
    	this.request = request;
    	this.requestType = requestType;
    	setHttpAction(httpAction);
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void executeListener(boolean success, Response response) {
    	if(listener != null) {
    		listener.onRequestCompleted(success, response);
    	}
    }

    public abstract void generateRequest();

    public abstract Response generateResponse();

    public Integer getActionType() {
		return actionType;
	}

	public HTTP_ACTION getHttpAction() {
		return httpAction;
	}

	public HttpClient getHttpClient() {
        // Precedence: defaultClient, then this request's client. A null here makes
        // HTTPServiceManager fall back to its own client.
        return (defaultClient != null) ? defaultClient : this.httpClient;
    }

    public String getRequest() {
    	return request;
    }

    public String getRequestType() {
    	return requestType;
    }

    public String getUrl() {
    	return url;
    }

	/**
	 * (Optional) Hook for work after the request has been executed.
	 */
	public void postExecute() {}

	/**
	 * (Optional) Runs on the executing thread right after generateRequest(),
	 * before the request is sent.
	 */
	public void preExecute() {}

	public void setActionType(Integer actionType) {
		this.actionType = actionType;
	}

    protected void setHttpAction(HTTP_ACTION httpAction) {
    	this.httpAction = httpAction;
    }

    public void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public void setListener(OnRequestCompletedListener listener) {
    	this.listener = listener;
    }

    protected void setRequest(String request) {
    	this.request = request;
    }

    protected void setRequestType(String requestType) {
    	this.requestType = requestType;
    }

    protected void setUrl(String url) {
    	this.url = url;
    }

    public abstract boolean shouldExecute();

}
