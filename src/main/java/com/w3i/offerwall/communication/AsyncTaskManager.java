package com.w3i.offerwall.communication;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.w3i.advertiser.AdvertiserSharedData;
import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.common.HTTPServiceManager;
import com.w3i.common.Log;
import com.w3i.common.OnBaseTaskCompletedListener;
import com.w3i.common.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages requests and keep track of the run state.
 */
public class AsyncTaskManager implements IAsyncTaskManager {

	// ==================================================================================================================
	// Members
	// ==================================================================================================================
	
	/**
	 * The singleton manager instance.
	 */
	private static AsyncTaskManager instance = null;
	
	/**
	 * The task instance.
	 */
	private BaseAsyncTask task = null;
	
	/**
	 * Request list.
	 */
	List<Request> requests = null;
	
	/**
	 * The listener that will be notified when the task has finished execution.
	 */
	private OnBaseTaskCompletedListener onTaskCompleted = new OnBaseTaskCompletedListener()
	{
		@Override
		public void onCompleted() 
		{
			// check if we have requests in the queue
			if (requests != null && requests.size() > 0)
			{
				// run again!
				executeTasks();
			}
		}
	};
	
	// ==================================================================================================================
	// Constructors / Initializers
	// ==================================================================================================================
	
	/**
	 * Hidden constructor.
	 */
	protected AsyncTaskManager ()
	{
		requests = new ArrayList<Request>();
	}
	
	
	// ==================================================================================================================
	// Base AsyncTask methods
	// ==================================================================================================================
	
	/**
	 * Cancel any request that needs to be executed and any current request execution.
	 */
	public static void cancelRequests() 
	{
		// Cancels the queued requests and also flags the running task, so a batch already in
		// progress stops after its current request.
		cancelRequests (true);
	}
	
	
	/**
	 * Cancel any request that needs to be executed and optionally the current request execution.
	 */
	public static void cancelRequests(boolean cancelCurrentExecution) 
	{
		// With no instance yet there is no queue to clear, but the static task flag and listener
		// below are still reset.
		if (instance != null)
		{
			// clear the queue
			if (instance.requests != null)
			{
				instance.requests.clear();
			}
		}
			
		// also cancel whatever it's currently being executed
		if (cancelCurrentExecution)
		{
			// request the current task being executed to cancel
			BaseAsyncTask.cancelTask();
			
			// make the task listener null so the current task won't start more tasks when it ends
			BaseAsyncTask.setOnTaskCompletedListener(null);
		}
	}
	
	/**
	 * Retrieves the singleton instance for the manager.
	 */
	public static synchronized AsyncTaskManager getInstance()
	{
		// Only this accessor is synchronized; release() sets the instance to null without locking,
		// so a later call here builds a fresh manager with an empty queue.
		if (instance == null)
		{
			// instance of the manager is used to enqueue calls
			instance = new AsyncTaskManager();
		}
		return instance;
	}
	
	
	/**
	 * Executes a single request right away in a new task.
	 */
	public boolean executeImmediate (Request request)
	{
		// Passes the manager's own listener, so when this task ends, any queued requests are
		// started.
		return executeImmediate(request, onTaskCompleted);
	}
	
	/**
	 * Executes a single request right away in a new task, notifying the given listener when done.
	 */
	public boolean executeImmediate (Request request, OnBaseTaskCompletedListener listener)
	{
		try
		{
			boolean success = true;
			
			// restService
			HTTPServiceManager httpService = null;
			
			// A request that brings its own HTTP client is sent with it; otherwise a default
			// service manager is built.
			if (request.getHttpClient() != null)
			{
				httpService = new HTTPServiceManager(request.getHttpClient());
			}
			else 
			{
				// restService
				httpService = new HTTPServiceManager();
			}
			
			// create task						
			task = new BaseAsyncTask(httpService);
			
			// check the listener
			if (listener != null)
			{
				// The listener is static and shared by all tasks, so a null listener here keeps
				// whatever listener the last task set.
				BaseAsyncTask.setOnTaskCompletedListener(listener);
			}					
			
			// execute the created task.
			task.execute(request);
			// The manager keeps no reference once the task starts; its progress is tracked only
			// through the static status.
			task = null;
						
			return success;
		}
		catch (Exception ex)
		{
			Log.e("AsyncTaskManager: Unexpected exception while executing immediate task");
			ex.printStackTrace();
		}
		
		// Reached only when creating or starting the task threw; the request is not queued for
		// another attempt.
		return false;
	}
	
	
	/**
	 * Add a new request to the queue.
	 * 
	 * @param request the request to enqueue
	 * @return true if the queued requests were started
	 */
	public boolean executeRequest (Request request)
	{
		boolean success = false;
		// A null request is ignored and reported as not started.
		if (request != null)
		{
			// enqueue
			requests.add(request);
			
			// start executing 
			success = executeTasks();
		}
		
		return success;
	}
	
	
	/**
	 * Executes the queued request calls in the background.
	 */
	public boolean executeTasks ()
	{
		// A batch starts only when all three checks pass: the network is connected, the app is in
		// the foreground, and no other task is running. Otherwise the requests stay queued until
		// the next call.
		boolean success = false;
		
		// Checks if Network Connection is Available
		success = NetworkConnectionManager.getInstance().isConnected();
		
		// Checks if the current application is in foreground
		success = success && isApplicationInForeground();	
		
		// check that the current task status is set to PENDING
		success = success && BaseAsyncTask.status == BaseAsyncTask.STATUS.PENDING;
		
		if (success)
		{					
			// create task						
			task = new BaseAsyncTask(new HTTPServiceManager());
					
			// execute all the queued requests.
			Request[] executeRequests = new Request[requests.size()];
				
			// The queue is copied into an array before it is cleared, so the running task keeps
			// its own batch while new requests can be queued.
			for (int i = 0; i < requests.size(); i++) 
			executeRequests[i] = requests.get(i);
							
			// check the listener
			BaseAsyncTask.setOnTaskCompletedListener(this.onTaskCompleted);
						
			// execute the created task.
			task.execute(executeRequests);
			// Clearing after execute is safe because the task was handed the copied array, not the
			// list.
			task = null;
			
			// clear requests
			requests.clear();			
		}
		
		return success;
	}

	
	/**
	 * Checks if the current application is in foreground
	 */
	protected boolean isApplicationInForeground ()
	{
		// Any failure in the lookup, such as a null context, counts as not in the foreground, so
		// queued requests wait.
		boolean isInForeground = false;
		
		try
		{
			Context context = AdvertiserSharedData.getContext();
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningAppProcessInfo> list = am.getRunningAppProcesses();
			
			if (list != null)
			{
				String packageName = context.getPackageName();
				
				for (RunningAppProcessInfo rapi : list) 
				{
					// The app counts as in the foreground only if a process whose name equals the
					// package name has foreground importance; processes with other names are not
					// matched.
					if (rapi.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND && 
						rapi.processName.equals(packageName)) 
					{
						isInForeground =  true;
						break;
					}
			   }
			}
		}
		catch (Exception ex)
		{
			Log.e("AsyncTaskManager: Unexpected exception while checking if the application is in foreground");
			ex.printStackTrace();
		}
		
		return isInForeground;
	}
	
			
	/**
	 * Release resources.
	 * Note: this will cancel the current request execution and remove any pending requests.
	 */
	public void release ()
	{		
		release(true);
	}
	
	
	/**
	 * Release resources.
	 */
	public void release (boolean cancelCurrentExecution)
	{
		// release requests
		cancelRequests(cancelCurrentExecution);
		
		// release network manager
		NetworkConnectionManager.release();
		
		// clear/release members
		requests = null;
		// Once this runs, the next getInstance() call builds a new manager; a reference taken
		// earlier keeps a null queue and will throw if a request is added.
		instance = null;
	}
		
}
