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
import com.w3i.offerwall.manager.HistoryManager;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SDKResultManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * Class that handles the history of offers completed by the user
 */
public class HistoryActivity extends Activity{
	/**
	 * Extra identifiers for storing data in the savedInstanceState 
	 */
	public static final String KEY_ORIENTATION = "orientation";
	//A purge message sent to this handler purges the history manager
	static class HistoryPurger extends Handler{
		//Mask for recognizing the purge command
		private static final int MSG_PURGE = 0x1076;
		
		@Override
		public void handleMessage(Message msg) {
			//On a purge message, purge the current history and make sure
			//this object is ready for garbage collection
			if (msg.what == MSG_PURGE) {
				// Clearing here runs on the main thread five seconds after onDestroy, unless
				// onResume removed the pending message first.
				HistoryManager.getInstance().clear();
				// Dropping the static reference lets the next onCreate build a fresh purger; until
				// then onDestroy skips scheduling a purge.
				purger = null;
			}
		}
	}
	
	//CONSTANTS
	//Amount of time, in milliseconds, before history gets purged
	private static final int PURGE_CYCLE = 5000;
	
	/**
	 * Static so a purge scheduled by a destroyed instance can still be cancelled by the next
	 * instance's onResume.
	 */
	static HistoryPurger purger = null;
	private RelativeLayout mainLayout = null;
	private HistoryLayout history = null;
	/**
	 * True only when a saved bundle held an orientation different from the current one; decides in
	 * onResume whether to reuse or re-download history.
	 */
	private boolean orientationChange = false;
	
	private void createLayout(){//Gets the device's context dependent measures
		DeviceScreenSize device = DensityManager.getDeviceScreenSize(this);
		//Creates the main layout for resizing
		mainLayout = new RelativeLayout(this);
		//Creates the LayoutObject of the main body of history
		history = new HistoryLayout(this, device);

		//Adds the history to the mainLayout
		mainLayout.addView(history);
		//Sets history's dimensions for this layout
		setHistoryLayout(device);

		/*Sets what happens when the buttons are pressed: the close button
		 * finishes this activity, the rewards button opens the offerwall*/
		history.setOnCloseClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//finish() the HistoryActivity, which will call onDestroy()
				finish();
			}
		});
		history.setOnRewardClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Opens the OfferWall from the History activity
				(new ActivityManager()).startOfferwallActivity(HistoryActivity.this);
				//Finish() the HistoryActivity, which will call onDestroy()
				finish();
			}
		});
	}
	
	//Sets the history dimensions for the current layout
	private void setHistoryLayout(DeviceScreenSize device){
		//Sets the new layoutparams for the main layout
		MainLayoutParams params = new MainLayoutParams();
		
		// The device argument is not used here; the same params object type is applied on every
		// call, including configuration changes.
		history.setLayoutParams(params);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The superclass call must come first or the framework throws.
		super.onConfigurationChanged(newConfig);//Default behavior, preserve
		//Calls the setHistoryLayout with the new screen dimensions
		setHistoryLayout(DensityManager.getDeviceScreenSize(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/*Notifies the SDKResultManager that a SDK ui is open to prevent 
		 * premature termination*/
		SDKResultManager.setHistoryOpen(true);
		// The history-open flag is set before super.onCreate so the result manager sees the UI as
		// open before any lifecycle work.
		super.onCreate(savedInstanceState);
		//Creates the main, immutable layout for this activity
		createLayout();
		//The main hierarchy branches from the mainLayout
		setContentView(mainLayout);
		//Creates the purger if there is none yet
		if (purger == null) {
			purger = new HistoryPurger();
		}
		//After creating the layout for the current instance the orientation of
		//current instance is obtained for saving this information in the 
		//savedInstanceState object
		int orientation = getResources().getConfiguration().orientation;
		//If there is no savedInstanceState, orientation changes don't apply.
		//If there is a savedInstanceState it may hold the orientation in which
		//this instance of the activity was being displayed
		if (null == savedInstanceState) {
			// This fresh bundle is local only; writing into it does not persist the orientation
			// for a later recreation.
			savedInstanceState = new Bundle();
		}
		else {
			//If the stored orientation corresponds to the current orientation
			//then no orientation change has occurred. On an orientation change
			//the history is not downloaded again
			orientationChange = 
				savedInstanceState.getInt(KEY_ORIENTATION, -100) != orientation;
		}
		//Saves the current instance's orientation into the savedInstanceState
		savedInstanceState.putInt(KEY_ORIENTATION, orientation);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//Calls the history release method for destroying objects and memory usage
		history.release();
		//Removes any rogue views
		mainLayout.removeAllViews();
		//Start a late purge of the HistoryManager
		if (purger != null) {
			// Delaying by PURGE_CYCLE (5000 ms) gives a returning instance time to cancel the
			// purge in onResume and keep the loaded history.
			purger.sendEmptyMessageDelayed(HistoryPurger.MSG_PURGE, PURGE_CYCLE);
		}
		//Creates a new session
		SessionManager.createSession();
		/*Notifies the SDKResultManager that a SDK ui is no longer open*/
		SDKResultManager.setHistoryOpen(false);
		//Notifies the SDKResultManager that the current tool has finished
		SDKResultManager.userDoneWithSDKStandardDelay(
				W3iSDKResult.TYPE_INCENTED_NATIVE_OFFERWALL, true);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_ORIENTATION, getResources().getConfiguration().orientation);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//Finish current session
		ServerRequestManager.getInstance().endSession();	
		//If a download sequence was active, then the progress dialog 
		//should be dismissed
		history.dismissProgressDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//Before anything else happens, if the purge message is pending,
		//remove it to avoid it getting executed
		if (purger != null) {
			// Must run before the history is loaded or downloaded, otherwise a pending purge could
			// clear data that is about to be shown.
			purger.removeMessages(HistoryPurger.MSG_PURGE);
		}
		//Make sure HistoryActivity has access to a context
		PublisherSharedDataManager.setContext(getApplicationContext());
		//This activity shouldn't run if the publisher hasn't been
		//instantiated
		if (!PublisherSharedDataManager.isPublisherInstantiated()) {
			// Pending requests are cancelled so their callbacks do not reach a layout that
			// finish() is about to release.
			AsyncTaskManager.cancelRequests();
			this.finish();
		}
		else {
			//Sets up a new session
			ServerRequestManager.getInstance().createSession();
			// The session created above is ended again in onPause, so every resume runs its own
			// session.
			Log.d("HistoryActivity: History is being refreshed");
			//Only download the list if there wasn't an orientation change
			if (orientationChange) {
				//Load the history list without downloading again
				history.loadHistory(HistoryManager.getInstance());
			}
			else{//The user didn't change the orientation, but the application
				//is still being resumed, download fresh list of history
				history.downloadHistory();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
