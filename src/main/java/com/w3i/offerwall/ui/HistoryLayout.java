package com.w3i.offerwall.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.common.Log;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.business.GetOfferHistoryResponseData;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.manager.DialogManager;
import com.w3i.offerwall.manager.HistoryManager;
import com.w3i.offerwall.manager.ItemManager;

/**
 * Class for setting up the general interface for the HistoryActivity
 *
 */
public class HistoryLayout extends LinearLayout{
	//IDs of all the inner layouts for identification
	public static final int ID_TOPBAR = 2342;
	/**
	 * Fixed ids give the three children stable identities within this layout.
	 */
	public static final int ID_TABLE = 1321;
	public static final int ID_BOTTOMBAR = 5454;

	/**
	 * Package-private and shared with the async callback in getHistory; dismissProgressDialog, the
	 * callback and release all null it after dismissing.
	 */
	ProgressDialog progress = null;
	private OfferwallTopBar topBar			= null;
	//Create a table view and dimension it
	private HistoryTable table = null;
	
	private OfferwallBottomBar bottomBar = null;
	
	/*Sets the height sizes for top bar and bottom bar*/
	private ScreenDependendSize topbarHeight = 
		new ScreenDependendSize(40, 40, 40, 40);
	/**
	 * The four values are per screen class; setScreensizes in init picks the size used by
	 * setupLayouts, so init must run before setupLayouts.
	 */
	private ScreenDependendSize bottomBarHeight = 
		new ScreenDependendSize(25, 35, 40, 40);
	
	/**
	 * Sole constructor for the class, this initializes and sets up the views
	 * @param context, application context
	 * @param device, screen metrics to show properly in this device
	 */
	public HistoryLayout(Context context, DeviceScreenSize device){
		super(context);

		// Order matters: sizes must be resolved before createViews and setupLayouts, and the views
		// must exist before setupLayouts and setupViews touch them.
		init(device);
		
		createViews(context,device);
		
		setupLayouts();
		
		setupViews();
	}

	/**
	 * Method that creates the main views for this layout
	 * @param context
	 */
	private void createViews(Context context, DeviceScreenSize device){
		//Creates the top bar
		topBar = new OfferwallTopBar(context, device);
		
		//Create a new HistoryTable
		table = new HistoryTable(context, device);
		
		//Creates the bottom bar
		bottomBar = new OfferwallBottomBar(context, device);
		
		topBar.setId(ID_TOPBAR);
		table.setId(ID_TABLE);
		bottomBar.setId(ID_BOTTOMBAR);
		
		//Adds the top bar
		addView(topBar);
		//Adds the table
		addView(table);
		//Adds the bottom bar
		addView(bottomBar);
	}
	
	/**
	 * Requests the offer history from the server and loads it into the table
	 */
	final void getHistory(){
		// Any failure is logged and swallowed, so a failed request leaves the table as it was, and
		// no dialog appears when the check fails.
		try{
			//Makes sure there is an Internet connection
			if(!NetworkConnectionManager.getInstance().isConnected()){//no network
				//Shows a message to the user
				DialogManager.getInstance().showNoNetrowkConnectivityDialog(getContext());
			}
			else{//There is network active
				//Creates a progressdialog
				progress = DialogManager.getInstance().showProgressDialog(this.getContext());
				//Requests offer History from the server
				ServerRequestManager.getInstance().getHistory(
						this.getContext(), 
						new OnTaskCompletedListener() {
							@Override
							public final void onTaskCompleted(String result) {
								try {
									// A null result means no usable response; the table is not
									// reloaded but the dialog is still dismissed below.
									if(result != null){
										//Puts the history data into the table
										loadHistory(HistoryManager.getInstance());
									}
									//If the progress bar was created, it needs to be dismissed
									if(progress != null){
										//Remove the animation
										progress.dismiss();		
										//destroy the dialog object
										progress = null;
									}
								}catch (Exception e) {
									Log.d("HistoryLayout: Unexpected exception caught in getHistoy() onTaskCompleted().");
									e.printStackTrace();
								}
							}
						});	
			}
		}catch (Exception e) {
			Log.d("HistoryLayout: Unexpected exception caught in getHistory().");
			e.printStackTrace();
		}
	}
	
	/**
	 * Method that sets up the initial tools for this view
	 * @param device, DeviceScreenseSize object with context specific information
	 */
	private void init(DeviceScreenSize device){
		//Set the dynamic values of topbar & bottombar sizes
		ScreenDependendSize.setScreensizes(device, topbarHeight, bottomBarHeight);
	}
	

	/**
	 * Method that will setup the dimensions for the views of this activity
	 */
	private void setupLayouts(){
		//Sets the weights for the components of the main layout
		this.setWeightSum(100f);
		
		//Sets the main layout as vertical
		this.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
		(
				LinearLayout.LayoutParams.FILL_PARENT, 
				topbarHeight.size, 0.1f
		);
		//Gives dimensions to the top bar
		topBar.setLayoutParams(params);
		
		// A weight of 99.8 out of the weight sum of 100 gives the table nearly all the space left
		// after the two 0.1-weighted bars.
		params = new LinearLayout.LayoutParams
		(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT, 99.8f 
		);
		
		//Gives dimensions to the table
		table.setLayoutParams(params);
		
		params = new LinearLayout.LayoutParams
		(
				LinearLayout.LayoutParams.FILL_PARENT, 
				bottomBarHeight.size, 0.1f
		);
		
		//Gives dimensions to the bottom bar
		bottomBar.setLayoutParams(params);
	}
	
	/**
	 * Sets the views to provide initial, simple information to the user
	 */
	private void setupViews(){
		topBar.setHistorySelected();
		this.setBackgroundColor(Color.WHITE);
		table.setOnLoadMore(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Load more calls getHistory without clearing the manager, so new entries are
				// added to those already held, unlike downloadHistory.
				getHistory();
			}
		});
	}

	public void dismissProgressDialog(){
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
	}

	public void downloadHistory() {
		try{
			// Clearing first makes a refresh replace the stored list instead of appending to it.
			HistoryManager.getInstance().clear();
			getHistory();
		}catch (Exception e) {
			Log.d("HistoryLayout: Unexpected exception caught in downloadHistory().");
			e.printStackTrace();
		}
	}

	public void loadHistory(ItemManager<GetOfferHistoryResponseData> history) {
		try{
			// The dialog is dismissed even when the table is already released, so no dialog
			// outlives the view.
			dismissProgressDialog();
			if(table != null){
				// Table is null after release(); a late callback then only dismisses the dialog.
				table.loadHistory(history);	
			}
		}catch (Exception e) {
			Log.d("HistoryLayout: Unexpected exception caught in loadHistory().");
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes the references to all views, releasing all objects
	 */
	public void release(){
		try{
			// Each child is released and nulled once, so a second call to release does nothing;
			// the setters and loadHistory skip the null children.
			if (topBar != null) {
				topBar.release();
				//Remove the reference to the topbar
				topBar = null;
			}
			if (table != null) {
				table.release();
				//Remove reference to the table
				table = null;
			}
			if (bottomBar != null) {
				bottomBar.release();
				//Remove the reference to the bottom bar
				bottomBar = null;
			}
			
			// Dismissed after the children are released so a request still in progress cannot
			// leave a dialog attached to a finished activity.
			dismissProgressDialog();
			
			removeAllViews();
		}catch (Exception e) {
			Log.d("HistoryLayout: Unexpected exception caught in release().");
			e.printStackTrace();
		}
	}

	/**
	 * Allows to hook into the close button actions in topBar
	 * @param l, actions to be executed when the close button is pressed
	 */
	public void setOnCloseClick(OnClickListener l){
		if (topBar != null) {
			topBar.setCloseListener(l);
		}
	}
	
	/**
	 * Allows users to customize the listeners for the <more> button pressed
	 * @param l
	 */
	public void setOnLoadMore(OnClickListener l){
		if (table != null) {
			table.setOnLoadMore(l);
		}
	}
	
	/**
	 * Allows to hook into the rewards button actions in topBar
	 * @param l, actions to be executed when the rewards button is pressed
	 */
	public void setOnRewardClick(OnClickListener l){
		if (topBar != null) {
			topBar.setRewardsListener(l);
		}
	}
}
