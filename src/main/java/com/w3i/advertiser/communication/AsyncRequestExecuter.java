/*
 * Runs one Request from start to finish: it checks shouldExecute, builds the body, sends it
 * through a fresh HTTPServiceManager and reports the result. On the main thread the work moves to
 * a new thread. Elsewhere it runs inline and blocks the caller. The request's own listener hears
 * success or failure, and an optional OnTaskCompletedListener gets the raw body text.
 */
package com.w3i.advertiser.communication;

import android.os.Looper;

import com.w3i.common.HTTPServiceManager;
import com.w3i.common.Log;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.common.Request;
import com.w3i.common.Response;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class AsyncRequestExecuter implements Runnable {

	private OnTaskCompletedListener listener;
	private Request request;

    public AsyncRequestExecuter() {}

    /**
     * Starts execution at once, so constructing the object is enough to send the request.
     */
    public AsyncRequestExecuter(Request request) {
    	execute(request);
    }

    public AsyncRequestExecuter(Request request, OnTaskCompletedListener listener) {
    	execute(request, listener);
    }

    public void execute(Request request) {
    	execute(request, null);
    }

    public void execute(Request request, OnTaskCompletedListener listener) {
    	// Both fields are set before the thread starts, so run reads the values passed to this
    	// call.
    	this.request = request;
    	this.listener = listener;
    	if(isOnMainThread()) {
    		Log.d("AsyncRequestExecutor: Currently on main thread. Creating new thread to execute the request.");
    		new Thread(this).start();
    	} else {
    		Log.d("AsyncRequestExecutor: Currently on child thread. Executing the request in the current thread.");
    		run();
    	}
	}

    protected boolean isOnMainThread() {
    	// Threads without a Looper get null from myLooper and so count as background threads.
    	return Looper.getMainLooper() == Looper.myLooper();
    }

	@Override
	public void run() {
		if(request != null) {
			try {
				// HTTPServiceManager rethrows I/O failures without declaring them
				if(false) {
					throw new IOException();
				}
				if(request.shouldExecute()) {
					// The body is built here on the executing thread, and preExecute runs after it
					// so it sees the finished body.
					request.generateRequest();
					request.preExecute();
					Log.d(request.getRequestType()+" request URL -> "+request.getUrl());
					Log.d(request.getRequestType()+" request body -> "+request.getRequest());
					HTTPServiceManager httpManager = new HTTPServiceManager();
					Response response = httpManager.execute(request);
					httpManager.release();
					Log.d(request.getRequestType()+" response body -> "+response.getResponse());
			    	int status = response.getStatusCode();
			    	Log.d(request.getRequestType()+" request status -> "+response.getStatus());
			    	// 2xx and 3xx count as success: 204 gives true with the response, while 404
			    	// gives false with null.
			    	if(status >= 200 && status < 400)
			    		request.executeListener(true, response);
			    	else
			    		request.executeListener(false, null);
			    	// Gets the body text whatever the status, but is skipped when shouldExecute is
			    	// false or an exception is thrown.
			    	if(listener != null)
			    		listener.onTaskCompleted(response.getResponse());
				}
				else{
					Log.e("AsyncRequestExecuter: " +request.getRequestType()+" did not met the initial requirements");
					request.executeListener(false, null);
				}
			} catch(ClientProtocolException e) {
				Log.e("AsyncRequestExecutor.run() "+request.getRequestType()+" request failed. ClientProtocolException.", e);
				request.executeListener(false, null);
			} catch(IOException e) {
				Log.e("AsyncRequestExecutor.run() "+request.getRequestType()+" request failed. IOException.", e);
				request.executeListener(false, null);
			} catch(Exception e) {
				Log.e("AsyncRequestExecutor.run() "+request.getRequestType()+" request failed. Unexpected exception.", e);
				request.executeListener(false, null);
			}
		}
	}
}
