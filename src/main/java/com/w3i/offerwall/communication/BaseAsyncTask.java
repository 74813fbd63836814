package com.w3i.offerwall.communication;

import android.os.AsyncTask;

import com.w3i.common.IHTTPServiceManager;
import com.w3i.common.Log;
import com.w3i.common.OnBaseTaskCompletedListener;
import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.offerwall.communication.requests.EndSessionRequest;

import org.apache.http.HttpStatus;

/**
 * Executes a batch of requests in the background and publishes the result of each one.
 */
public class BaseAsyncTask extends AsyncTask<Request, BaseAsyncTask.PostProgressHolder, Integer>{
	
	// ==================================================================================================================
    // Class Specific Members
    // ==================================================================================================================
    
	/**
	 * The possible execution status for a task.
	 */
	public enum STATUS {
		
		/**
		 * PENDING means that the task is ready to be executed.
		 */
		PENDING,
		
		/**
		 * RUNNING means that the task is currently trying to send a request.
		 */
		RUNNING
	}
	
	/**
	 * Execution status of the current task.
	 */
	public static STATUS status = STATUS.PENDING;
	
	/**
	 * Flag that indicates if the task execution is cancelled and it should stop.
	 */
	private static boolean cancel = false;
	
	/**
	 * Holds the data of a processed request for progress publishing.
	 */
	public static class PostProgressHolder 
	{
		final BaseAsyncTask task;	    	      
	    Request request;
	    Response response;
	    boolean success;
	    
	    public PostProgressHolder(BaseAsyncTask task) {
	        this.task = task;
	        this.success = false;
	    }
	}
	
    // ==================================================================================================================
    // Members
    // ==================================================================================================================
	
	/**
	 * Encapsulates the http service communication into and async task.
	 */
	private IHTTPServiceManager restServiceManager = null;
	
	/**
	 * Listens for task completion.
	 */
	private static OnBaseTaskCompletedListener listener = null;
	
    // ==================================================================================================================
    // Constructors / Initializers
    // ==================================================================================================================
    
    public BaseAsyncTask (IHTTPServiceManager restService) 
    {
        // The status, cancel flag and listener are static and shared by every task. Building a
        // task resets the status to PENDING and clears any pending cancel, unless another task is
        // still running.
        super();
        
        // init members
        this.restServiceManager = restService;
        if (status != STATUS.RUNNING)
        {
            status = STATUS.PENDING;
            cancel = false;
        }
    }

    // ==================================================================================================================
    // AsyncTask Methods
    // ==================================================================================================================
    
    /**
     * Marks the task running as soon as it is started, on the starting thread, so that requests
     * queued meanwhile wait for this batch (and its listeners) instead of starting beside it.
     */
    @Override
    protected void onPreExecute()
    {
    	status = STATUS.RUNNING;
    }

    /**
     * Executes the given requests one after another and returns the number of successful ones.
     */
    @Override
    protected Integer doInBackground(Request... _requests) 
    {
    	int success = 0;
    	
    	try 
    	{	
    		// Set status
    		status = STATUS.RUNNING;
    		
    		// A null batch returns 0, but the finally block still releases the service manager.
    		if (_requests == null)
    			return 0;
    		
    		// A cancel lets only an EndSessionRequest through, so the session can still be closed
    		// after the rest of the batch is dropped.
    		for (Request curr : _requests)
    		{    			
    			// skip the request if execution was cancelled, unless this is the call to end the session
    			if (cancel && !(curr instanceof EndSessionRequest))
    				continue;
    			
    			// the response of the current request
    			Response response = null;
    			
				try
				{
    				// check if the current request has to run
    				if (!curr.shouldExecute()) 
    				{
    					// publish the skipped request as unsuccessful
    					PostProgressHolder post = new PostProgressHolder(this);
    	    			// Requests that decline to run still get a callback, reporting failure
    	    			// with a null response.
    	    			post.request = curr;
    	    			post.response = null;
    	    			post.success = false;
    	    			publishProgress(post);
    				}    				
    				else
    				{    				
    					// generate the request to begin it's execution chain
    					curr.generateRequest();
    					
    					// print
    					Log.d(curr.getRequestType() + " request URL -> " + curr.getUrl());
    					Log.d(curr.getRequestType() + " request body -> " + curr.getRequest());
    					
    					// call the pre-execute method
    					curr.preExecute();
    					
						// execute the request
						response = restServiceManager.execute(curr);
	    				
						// call post-execute as we reached here with no error
	    				curr.postExecute();
	    				
	    				if (response != null) 
	    				{
		    				// print logs
		    				Log.d(curr.getRequestType() + " response body -> " + response.getResponse());
	    				}
	    				else
	    				{
	    					Log.d("Response is null.");
	    				}
	    				
	    				// prepare post data
		    			PostProgressHolder post = new PostProgressHolder(this);
		    			post.request = curr;
		    			post.response = response;
		    			
		    			// check if there is any error
		    			int statusCode = response.getStatusCode();
		    			
	    				// If response is null, reading its status code above throws; the catch
	    				// below then reports the request as failed.
	    				Log.d(curr.getRequestType() + " request status -> " + response.getStatus());
	    					
	    				// 2xx and 3xx status codes count as success
	    				if (statusCode >= HttpStatus.SC_OK && statusCode < HttpStatus.SC_BAD_REQUEST) 
	    				{	
	    					// we had a success
	    					success++;				    					
		    				// Only requests with status 200 to 399 add to the success count passed
		    				// to onPostExecute.
		    				post.success = true;    	
	    				}
	    				else
	    				{		    				
			    			// we had an error execution; no matter if it's invalid data or internal server error...
		    				post.success = false;
	    				}
	    				
		    			// publish progress
		    			publishProgress(post);
    				}
				} 
				catch (Exception e) {
					// reached here: might be a connectivity issue; check the logs
					Log.d("BaseAsyncTask.doInBackground: " + curr.getRequestType() + " request failed. IOException.");
					// The response is only non-null here if the exception came after execute()
					// returned, for example from postExecute or the status check.
					Log.d("BaseAsyncTask.doInBackground: response body ->" +  ((response != null) ? response.getResponse() : "null" ));
					e.printStackTrace();
					
					// publish the failed request as unsuccessful
					PostProgressHolder post = new PostProgressHolder(this);
	    			post.request = curr;
	    			post.success = false;
	    			post.response = null;
	    			publishProgress(post);	    					
				}
    		}
    	}
    	catch (Exception ex)
    	{
    		// The per-request catch handles request failures, so this outer catch is reached only
    		// by errors outside it.
    		Log.e("BaseAsyncTask: Unexpected exception caught in doInBackground()", ex);
    	}
    	finally
    	{
    		try { restServiceManager.release(); } 
    		catch (Exception e) { Log.w("BaseAsyncTask: Unexpected exception caught while releasing RestServiceManager.", e); }
    	}
    	// Cleared so the task cannot reuse a released service manager.
    	restServiceManager = null;
    	
    	// return number of success
    	return success;
    }

    
    /**
     * Sets status to PENDING and also calls the listener.
     */
    @Override
    protected void onPostExecute( Integer result ) 
    {
    	// the state is pending
    	status = STATUS.PENDING;
    	
    	// Any exception from the listener is only logged, so it cannot stop the status reset
    	// above.
    	try
    	{
	    	// log the number of successful requests
	    	Log.d("BaseAsyncTask.onPostExecute(): " +  result + " tasks executed successfully.");
	    	
	    	if (listener != null)
	    	{
	    		boolean success = result > 0;
	    		listener.onCompleted();
	    	}
    	}
    	catch (Exception ex)
    	{  
    		Log.d("BaseAsyncTask: Unexpected exception caught in onPostExecute()");
    		ex.printStackTrace();
    	}
    }


    
	/**
     * Post UI changes related to individual request processing.
     */
    @Override
    protected void onProgressUpdate(PostProgressHolder... values) 
    {    	
    	try
    	{    		    		
   			if (values.length > 0)
   			{
   				// Each publishProgress call passes a single holder, so only the first value is
   				// read.
   				PostProgressHolder post = values[0]; 	    				
   				
   				// execute the execution listener
       			post.request.executeListener(post.success, post.response);	    			
   			}
    	}
    	catch (Exception ex)
    	{
    		Log.d("BaseAsyncTask: Unexpected exception caught in onProgressUpdate()");
    		ex.printStackTrace();
    	}
    }
	
    
    // ==================================================================================================================
    // Methods
    // ==================================================================================================================
    
    /**
     * Cancels any custom execution.
     */
    public static void cancelTask ()
    {
		// flag for cancelation
		cancel = true;
    }
    
    /**
     * Set listener for task completion notification.
     */
    public static void setOnTaskCompletedListener (OnBaseTaskCompletedListener listener)
    {
    	BaseAsyncTask.listener = listener;
    }
    
}
