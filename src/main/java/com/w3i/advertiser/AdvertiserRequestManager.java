package com.w3i.advertiser;

import android.os.Handler;
import android.os.Looper;

import com.w3i.advertiser.communication.ActionTakenRequest;
import com.w3i.advertiser.communication.AppWasRunV2Request;
import com.w3i.advertiser.communication.AppWasRunV2Response;
import com.w3i.advertiser.communication.AsyncRequestExecuter;
import com.w3i.common.Log;
import com.w3i.common.OnRequestCompletedListener;
import com.w3i.common.Response;

/**
 * Sends the advertiser tracking requests and handles their replies.
 */
public class AdvertiserRequestManager
{
	/**
	 * Reports a run without an application id; the request's own check keeps it from being sent.
	 */
	public void sendAppWasRun()
	{
		sendAppWasRunRequest(new AppWasRunV2Request());
	}

	public void sendAppWasRunV2(int appId)
	{
		AppWasRunV2Request request = new AppWasRunV2Request();
		request.setAppId(appId);
		sendAppWasRunRequest(request);
	}

	public void sendActionTaken(int actionId)
	{
		ActionTakenRequest request = new ActionTakenRequest();
		request.setActionId(actionId);
		request.setListener(new OnRequestCompletedListener()
		{
			@Override
			public void onRequestCompleted(boolean success, Response response)
			{
				// Only success is logged; the reply's content is ignored.
				Log.d("ActionTaken reported: " + success);
			}
		});
		new AsyncRequestExecuter().execute(request);
	}

	private void sendAppWasRunRequest(AppWasRunV2Request request)
	{
		request.setListener(new OnRequestCompletedListener()
		{
			@Override
			public void onRequestCompleted(boolean success, Response response)
			{
				// A failed call, a null response or unreadable data all end here without touching
				// stored state.
				AppWasRunV2ResponseData data = (success && response != null) ? ((AppWasRunV2Response) response).parseResponseData() : null;
				if (data == null)
				{
					Log.d("AppWasRunV2 request failed.");
					return;
				}
				onAppWasRunReported(data);
			}
		});
		new AsyncRequestExecuter().execute(request);
	}

	/**
	 * Keeps the device id and session the server gave, marks the first run done and tells the
	 * advertiser callback, on the main thread.
	 */
	private void onAppWasRunReported(AppWasRunV2ResponseData data)
	{
		SharedPreferenceManager spm = new SharedPreferenceManager();
		// A null device id keeps whatever was stored before.
		if (data.getW3iDeviceId() != null)
		{
			spm.storeW3iDeviceId(data.getW3iDeviceId());
		}
		// Set even when the reply has no session, which clears an earlier one.
		AdvertiserSessionManager.setAdvertiserSession(data.getSessionId());
		if (spm.isFirstRun())
		{
			spm.storeFirstRun(false);
		}
		// With no listener registered, the run is still recorded but nobody is told.
		final W3iAdvertiser listener = AdvertiserSharedData.getListener();
		if (listener != null)
		{
			// The request's callback thread is not relied on; the callback is posted to the main
			// looper.
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				@Override
				public void run()
				{
					listener.onAdvertise();
				}
			});
		}
	}
}
