package com.w3i.advertiser;

import android.app.Activity;

import com.w3i.common.Log;

/**
 * Class used to process user choices and calls requests to server based on user's choices
 */
public class W3iConnect {
	/**
	 * Kinds of server operations that can be launched.
	 */
	enum OperationType
	{
		APP_WAS_RUN, ACTION_TAKEN, APP_WAS_RUN_V2
	}

	/**
	 * Instantiates a new w3i Connect object using the current logging state.
	 * 
	 * @param context
	 */
	public W3iConnect(Activity context)
	{
		this(context, Log.isLogging(), null);
	}
	
	/**
	 * Instantiates a w3i Connect object without an advertiser callback.
	 * @param context
	 * @param showLogging puts application in debug mode
	 */
	public W3iConnect(Activity context, boolean showLogging)
	{
		this(context, showLogging, null);
	}
	
	/**
	 * Constructor taking the Activity, the logging flag and an optional W3iAdvertiser for callbacks.
	 *
	 * @param context The Activity of the Application.
	 * @param showLogging puts application in debug mode
	 * @param listener the W3iAdvertiser that receives callbacks, may be null.
	 */
	public W3iConnect(Activity context, boolean showLogging, W3iAdvertiser listener)
	{
		// Only logged; a null context still fails below when its application context is read.
		if (context == null)
		{
			Log.d("Context cannot be null in the W3iConnect constructor.");
		}
		// Must come before any DeviceManager or request use, since stored preferences are read
		// through this static instance.
		SharedPreferenceManager.initialize(context);
		// The application context is stored rather than the Activity, so the shared data does not
		// hold the Activity.
		AdvertiserSharedData.setContext(context.getApplicationContext());
		AdvertiserSharedData.setListener(listener);
		enableLogging(showLogging);
	}

	/**
	 * Method to create an advertiser request
	 * 
	 * @return Advertiser object
	 */
	private AdvertiserRequestManager createAdvertiser()
	{
		return new AdvertiserRequestManager();
	}

	/**
	 * Method to process server request calls.
	 * 
	 * @param id
	 * @param operationType
	 */
	private void launchServerOperation(int id, OperationType operationType)
	{
		try
		{
			if (NetworkConnectionManager.getInstance(AdvertiserSharedData.getContext()).isConnected())
			{
				if (id >= 0)
				{
					AdvertiserRequestManager advertiser = null;
					
					// Each case builds a fresh request manager, so no request state carries over
					// between calls.
					switch (operationType)
					{
						case APP_WAS_RUN:
							advertiser = createAdvertiser();
							advertiser.sendAppWasRun();
							Log.i("Application ID: " + id);
							break;
						case ACTION_TAKEN:
							advertiser = createAdvertiser();
							advertiser.sendActionTaken(id);
							Log.i("Action ID: " + id);
							break;
						case APP_WAS_RUN_V2:
							advertiser = createAdvertiser();
							advertiser.sendAppWasRunV2(id);
							Log.i("Application ID: " + id);
							break;
					}
				}
				else
				{
					Log.e("Invalid ApplicationId or ActionId: " + "id must be a positive value. " + id);
				}
			}
			else
			{
				Log.i("Internet Connection Status: No Internet Connection.");
			}
		}
		catch (Exception e)
		{
			Log.e("Unexpected exception in module appWasRun: " + e);
		}
	}

	/**
	 * Reports that the action with the given Action Id was taken.
	 *
	 * @param actionId The Action Id of the action. 
	 */
	public void actionTaken(int actionId)
	{
		try
		{
			launchServerOperation(actionId, OperationType.ACTION_TAKEN);
		}
		catch (Exception e)
		{
			Log.e("There was an unexpected error in the ActionTaken operation and was intercepted at the "
					+ "top level.");
		}
	}

	/**
	 * Reports that the application with the given Application Id was launched on the device.
	 *
	 * @param applicationId The Application Id of the application. 
	 */
		public void appWasRun(int applicationId){
		Log.d("AppWasRun clicked");
		try
		{
			// Uses the V2 operation, which passes the id to the request; APP_WAS_RUN sends no id.
			launchServerOperation(applicationId, OperationType.APP_WAS_RUN_V2);
		}
		catch (Exception e)
		{
			Log.e("There was an unexpected error in the AppWasRun operation and was intercepted at the "
					+ "top level.");
		}
	}

	/**
	 * Method for displaying log statements.
	 * @param showLogging
	 * @return this w3i Connect object
	 */
	public W3iConnect enableLogging(boolean showLogging)
	{
		Log.enableLogging(showLogging);
		return this;
	}

	/**
	 * Method that enables w3i Connect to deliver advertisement callback to the application
	 * 
	 * @param w3iAdvertiser
	 * @return this w3i Connect object
	 */
	public W3iConnect setW3iAdvertiser(W3iAdvertiser w3iAdvertiser)
	{
		AdvertiserSharedData.setListener(w3iAdvertiser);
		return this;
	}
}
