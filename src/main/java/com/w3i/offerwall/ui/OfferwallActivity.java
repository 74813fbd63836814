/*
 * Hosts the native offer wall, with only one open instance allowed through the static instantiated
 * flag; a second launch finishes in onCreate. onResume either refreshes the existing layout after
 * an orientation change detected in onCreate, or creates a server session and downloads offers;
 * onPause ends the session. onDestroy releases the layout and posts a delayed purge of cached
 * offers and the selected currency through a static Handler. A wall resumed before that delay
 * cancels the purge, so a quick reopen keeps the data.
 */
package com.w3i.offerwall.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.w3i.common.Log;
import com.w3i.offerwall.communication.AsyncTaskManager;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.DensityManager;
import com.w3i.offerwall.manager.OfferManager;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SDKResultManager;
import com.w3i.offerwall.manager.SelectedCurrencyManager;
import com.w3i.offerwall.manager.SessionManager;

public class OfferwallActivity extends Activity
{

	/**
	 * Bundle key for the orientation; onCreate compares it with the current orientation to choose
	 * between refresh and a full download.
	 */
	private static final String		KEY_ORIENTATION				= "orientation";
	// purges the received offers in case the offer wall is closed
	static OffersPurgerHandler		purgeHandler				= null;
	/**
	 * True from a successful onCreate until that same instance's onDestroy.
	 */
	private static boolean			instantiated				= false;
	private static final int		OFFERS_PURGE_CYCLE			= 5000;
	// 5 seconds
	private static final int		MSG_PURGE_OFFERS			= 33003;

	private DeviceScreenSize		screenSize;
	private RelativeLayout			offerwallLayout				= null;

	private OfferwallLayout			offerwall					= null;
	private boolean					orientationChange			= false;

	private void setLayoutParams()
	{
		MainLayoutParams mlp = new MainLayoutParams();
		offerwall.setLayoutParams(mlp);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		Log.d("OfferwallActivity: configuration changed");
		setLayoutParams();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// inform SDKResultManager that the offer wall is open
		SDKResultManager.setNativeOfferwallOpen(true);

		super.onCreate(savedInstanceState);

		if (instantiated)
		{
			finish();
		}
		else
		{
			// A purge that already ran sets purgeHandler to null, so a new one is created here.
			// The no-argument Handler binds to the main thread's Looper.
			if (purgeHandler == null)
			{
				purgeHandler = new OffersPurgerHandler();
			}
			int orientation = this.getResources().getConfiguration().orientation;
			if (savedInstanceState != null)
			{
				// -100 is not a value Configuration.orientation takes, so a bundle without the key
				// counts as an orientation change.
				int oldOrient = savedInstanceState.getInt(KEY_ORIENTATION, -100);
				if (oldOrient != orientation) orientationChange = true;
			}
			else
			{
				savedInstanceState = new Bundle();
			}

			savedInstanceState.putInt(KEY_ORIENTATION, orientation);

			instantiated = true;
			screenSize = DensityManager.getDeviceScreenSize(this);

			offerwallLayout = new RelativeLayout(this);
			offerwall = new OfferwallLayout(this, screenSize);
			offerwall.setRewardsSelected();
			setLayoutParams();

			offerwallLayout.addView(offerwall);
			setContentView(offerwallLayout);
			// set listeners
			offerwall.setHistoryListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{

					new ActivityManager();
					// After the history screen starts, the wall closes, which runs onDestroy and
					// schedules the purge.
					ActivityManager.startHistoryActivity(OfferwallActivity.this);

					finish();
				}
			});

			offerwall.setCloseListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					finish();
				}
			});
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (offerwall != null)
		{
			offerwall.release();
		}
		else
		{
			// A second instance that finished in onCreate leaves the open wall's state alone.
			return;
		}

		SessionManager.createSession();

		if (purgeHandler != null)
		{
			// The purge runs OFFERS_PURGE_CYCLE milliseconds later unless a new wall's onResume
			// removes the message first.
			purgeHandler.sendEmptyMessageDelayed(MSG_PURGE_OFFERS, OFFERS_PURGE_CYCLE);
		}

		instantiated = false;
		SDKResultManager.setNativeOfferwallOpen(false);
		// Reported on close with the native offer wall result type; the description screen reports
		// on each pause instead.
		SDKResultManager.userDoneWithSDKStandardDelay(W3iSDKResult.TYPE_INCENTED_NATIVE_OFFERWALL, true);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_ORIENTATION, getResources().getConfiguration().orientation);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		ServerRequestManager.getInstance().endSession();

		if (offerwall != null)
		{
			offerwall.dismissProgressDialog();
		}

	}

	@Override
	protected void onResume()
	{

		super.onResume();
		PublisherSharedDataManager.setContext(getApplicationContext());

		if (!PublisherSharedDataManager.isPublisherInstantiated())
		{
			AsyncTaskManager.cancelRequests();
			finish();
		}
		else
		{
			// After rotation, the offers already loaded are redrawn. Otherwise a new session is
			// created and offers are fetched again.
			if (orientationChange)
			{
				offerwall.refresh();
			}
			else
			{
				ServerRequestManager.getInstance().createSession();
				offerwall.downloadOffers();
			}

			if (purgeHandler != null)
			{
				purgeHandler.removeMessages(MSG_PURGE_OFFERS);
			}

			// Cleared so later resumes, such as coming back from another app, download offers
			// again.
			orientationChange = false;
		}
	}

	static class OffersPurgerHandler extends Handler
	{
		private OffersPurgerHandler()
		{
			super();
		}

		@Override
		public void handleMessage(Message msg)
		{
			// Clears the offers and the selected currency, then drops the handler reference so the
			// next onCreate creates a new one.
			if (msg.what == MSG_PURGE_OFFERS)
			{
				OfferManager.getInstance().clear();
				SelectedCurrencyManager.getInstance().release();
				purgeHandler = null;
			}
		}
	}
}
