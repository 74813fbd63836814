/*
 * Shows one offer full-screen and lets the user either close it or proceed; proceeding records the
 * click with the server and then closes the screen. onCreate takes the offer from the static
 * transitOffer handoff, builds an OfferDescriptionLayout and reads the result type from the
 * intent. onResume binds the offer and both listeners again each time the screen comes back.
 * Open/closed state and session start and end are reported to static managers across the
 * lifecycle. onDestroy releases the layout and clears the featured offer when it is the one shown.
 */
package com.w3i.offerwall.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.w3i.common.Log;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.communication.AsyncTaskManager;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.maap.MAAPManager;
import com.w3i.offerwall.manager.DensityManager;
import com.w3i.offerwall.manager.OfferClickManager;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SDKResultManager;
import com.w3i.offerwall.manager.SessionManager;

public class OfferDescriptionActivity extends Activity
{
	/**
	 * Handoff slot for the offer to show. onCreate reads it once and sets it back to null, so a
	 * later launch that finds null passes null to setOffer, which then changes nothing.
	 */
	public static OfferBasic	transitOffer		= null;

	private DeviceScreenSize	screenSize;

	OfferDescriptionLayout		offerDescription	= null;
	private RelativeLayout		mainLayout			= null;
	OfferBasic					offer				= null;
	/**
	 * Set in onDestroy, so a click request that completes after the screen is gone does not call
	 * finish again.
	 */
	boolean						isFinished			= false;

	public boolean				proceedClicked		= false;
	/**
	 * Result type read from the EXTRA_OFFER_TYPE intent extra, or TYPE_INVALID when the extra is
	 * missing. It is passed to the click request and reported in onPause.
	 */
	Integer						actionType			= W3iSDKResult.TYPE_INVALID;
	public static final String	EXTRA_OFFER_TYPE	= "offerType";

	private void createViews()
	{
		mainLayout = new RelativeLayout(this);

		offerDescription = new OfferDescriptionLayout(this, screenSize);
		mainLayout.addView(offerDescription);
	}

	private void setLayoutParams()
	{
		MainLayoutParams mlp = new MainLayoutParams();
		offerDescription.setLayoutParams(mlp);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// When the activity handles the change itself, it is not recreated, so only the main
		// layout params are applied again.
		super.onConfigurationChanged(newConfig);

		setLayoutParams();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Marked open before anything else; onDestroy clears the flag as its last step.
		SDKResultManager.setOfferDescriptionOpen(true);

		super.onCreate(savedInstanceState);

		screenSize = DensityManager.getDeviceScreenSize(this);

		// remove title and notification bar
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Both window changes happen before setContentView at the end of onCreate; requestFeature
		// throws once content has been added.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		createViews();
		setLayoutParams();

		offer = transitOffer;
		transitOffer = null;

		actionType = getIntent().getIntExtra(EXTRA_OFFER_TYPE, W3iSDKResult.TYPE_INVALID);
		// Any pending callback for this result type is cancelled while the description is on
		// screen. onPause later reports the user done for the same type.
		SDKResultManager.cancelCallback(actionType);

		setContentView(mainLayout);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		isFinished = true;

		// Compared by identity, so the featured offer is cleared only when this screen showed that
		// exact object.
		if (offer != null && offer == MAAPManager.getFeaturedOffer())
		{
			MAAPManager.setFeaturedOffer(null);
		}

		try
		{
			// The layout tears down its widgets before the root container drops it. A failure is
			// only logged, so the session and open flag below are still updated.
			offerDescription.release();
			mainLayout.removeAllViews();
		}
		catch (Exception e)
		{
			Log.d("OfferDescriptionActivty: Unexpected exception caught in onDestroy().");
			e.printStackTrace();
		}

		SessionManager.createSession();
		SDKResultManager.setOfferDescriptionOpen(false);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		SessionManager.endSession();

		// Runs on every pause, not only when the screen closes.
		SDKResultManager.userDoneWithSDKStandardDelay(actionType, true);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		PublisherSharedDataManager.setContext(getApplicationContext());

		// Without a publisher instance, queued requests are cancelled and the screen closes
		// instead of showing the offer.
		if (!PublisherSharedDataManager.isPublisherInstantiated())
		{
			AsyncTaskManager.cancelRequests();
			finish();
		}
		else
		{
			ServerRequestManager serverRequestManager = ServerRequestManager.getInstance();
			serverRequestManager.createSession();

			// The offer and both listeners are set again on each resume; the offer field keeps the
			// object taken in onCreate.
			offerDescription.setOffer(offer);
			offerDescription.setOnProceedClicked(new View.OnClickListener()
			{
				public void onClick(View v)
				{

					// The static click gate blocks a second tap while the request is pending; it
					// is opened again only in the completion callback below.
					if (!OfferClickManager.isClickDisabled())
					{
						OfferClickManager.disableClick();
						proceedClicked = true;

						offerDescription.showProgressDialog();

						OnTaskCompletedListener onClickRequestCompleted = new OnTaskCompletedListener()
						{

							@Override
							public void onTaskCompleted(String feed)
							{
								if (offerDescription != null)
								{
									offerDescription.dismissProgressDialog();
								}

								// Finishing and re-enabling clicks happen only while this activity
								// has not been destroyed.
								if (!isFinished)
								{
									finish();
									OfferClickManager.enableClick();
								}
							}
						};

						// An identity match with the featured offer sends the click through
						// maapSaveOfferClick; any other offer uses saveOfferClick with the same
						// listener.
						if (MAAPManager.getFeaturedOffer() == offer)
						{
							ServerRequestManager.getInstance().maapSaveOfferClick(OfferDescriptionActivity.this, offer, actionType, onClickRequestCompleted);

						}
						else
						{
							ServerRequestManager.getInstance().saveOfferClick(OfferDescriptionActivity.this, offer, actionType, onClickRequestCompleted);

						}
					}
				}
			});

			offerDescription.setOnCloseListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					finish();
				}
			});
		}
	}

}
