package com.w3i.offerwall.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.w3i.common.Log;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.interfaces.IOfferContainer;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.DialogManager;
import com.w3i.offerwall.manager.ImageService;
import com.w3i.offerwall.manager.OfferClickManager;
import com.w3i.offerwall.manager.OfferManager;
import com.w3i.offerwall.manager.SelectedCurrencyManager;

/**
 * This class creates the display of a screen full of offers ready to be displayed by the offerwall.
 *
 * @see OfferwallLayout
 *
 */
public class OfferwallOfferList extends ScrollView implements IOfferContainer  {
	public static int ID_SEPARATOR = 10000;
	public static int ID_ROW = 10001;

	public static int ID_LIST = 10002;

	/**
	 * The line image displayed to separate offers in the offerwall screen.
	 */
	Drawable separator = null;

	/**
	 * A vertical linear layout to install the offers into the scroll view that goes in the offerwall.
	 */
	private LinearLayout layout = null;

	/**
	 * A helper class from which dimensions of the offerwall fill parent containers are extracted.
	 */
	DeviceScreenSize screenSize = null;

	/**
	 * The view and object to obtain more offers during offerwall display.
	 */
	private LoadMore loadMore = null;

	/**
	 * The dialog displayed while an offer click is being processed.
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * The background color of the offer list.
	 */
	private int COLOR_LAYOUT = Color.WHITE;

	/**
	 * The row height aligned to the current device screen size.
	 */
	private ScreenDependendSize rowHeight = new ScreenDependendSize(60,80,80,80);

	/**
	 * The load more button height aligned to the current device conditions.
	 */
	ScreenDependendSize loadMoreHeight = new ScreenDependendSize(30,35,40,45);

	/**
	 * The load more button width aligned to the current device conditions.
	 */
	ScreenDependendSize loadMoreWidth = new ScreenDependendSize(100,110,125,140);

	/**
	 * Constructs the main view of the offerwall list.
	 *
	 * @param context the activity creating the layout (and offerwall)
	 * @param screenSize the properties of the device screen the list will be displayed on
	 */
	public OfferwallOfferList(Context context, DeviceScreenSize screenSize) {
		// Only this constructor calls init; the others leave layout and screenSize null, so adding
		// offers or clearing on such an instance would fail.
		super(context);
		this.screenSize = screenSize;
		this.init(context, screenSize);
	}

	public OfferwallOfferList(Context context) {
		super(context);
	}

	public OfferwallOfferList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OfferwallOfferList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	/**
	 * Configures the offerwall list view with images, containers and appropriate visual adjustments to the device.
	 *
	 * @param context the activity creating the layout (and offerwall)
	 * @param screenSize the properties of the device screen the list will be displayed on
	 */
	private void init(Context context, DeviceScreenSize screenSize){
		// Must run before any row or load more view is built, since their sizes are read from
		// these fields, and the separator must be loaded before rows reference it.
		ScreenDependendSize.setScreensizes(screenSize, this.rowHeight, this.loadMoreHeight, this.loadMoreWidth);
		separator = new ImageService().loadDrawable(context, "line.png");

		this.layout = new LinearLayout(context);
		this.layout.setOrientation(LinearLayout.VERTICAL);
		this.layout.setId(ID_LIST);

		this.setBackgroundColor(COLOR_LAYOUT);

		// The vertical layout is the scroll view's only child; all rows and the load more view go
		// into it, never into the scroll view directly.
		this.addView(this.layout);
	}

	/**
	 * Adds the view that allows the offerwall to display additional offers.
	 *
	 * @param listener a handler of onclick events on the load more 'button'
	 * @see LoadMore
	 */
	public void addLoadMore(OnClickListener listener){
		this.loadMore = new LoadMore(this, getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, 5);
		this.loadMore.setLayoutParams(lp);
		this.loadMore.setOnClickListener(listener);
		this.layout.addView(loadMore);
	}

	/**
	 * Adds a new offer row to the list of offers displayed in the offerwall.
	 *
	 * @param position the position of the offer in the list managed by the offer manager
	 * @param isFirstOffer whether it is the first offer of the list (other than load more) of offers
	 * @see OfferRow
	 */
	public void addOffer(int position, boolean isFirstOffer){
		OfferBasic offer = OfferManager.getInstance().get(position);

		OfferRow row = new OfferRow(this, getContext());

		FrameLayout.LayoutParams lp;
		if(isFirstOffer){
			row.sep.setVisibility(View.GONE);
			// The first row hides its separator, so it is 3 pixels shorter to drop the separator's
			// bottom margin; for example a row height of 80 becomes 77.
			lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.rowHeight.size - 3);
		} else {
			lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.rowHeight.size);
		}
		row.setLayoutParams(lp);

		this.layout.addView(row);
		row.setData(offer);
		row.setTag(position);
		row.setClickable(true);
		row.setOnClickListener(new OnClickListener() {
			public synchronized void onClick(View clickedItem) {
				// Clicks are gated globally by OfferClickManager; the row disables clicking here,
				// and the direct-description branch below enables it again at once, so a second
				// tap is ignored until then.
				if(!OfferClickManager.isClickDisabled()){
					OfferClickManager.disableClick();
					// The tag holds the index into OfferManager set in addOffer; the offer is
					// looked up again at click time, so a list reloaded since the row was built
					// yields whatever offer now sits at that index, or null.
					int position = (Integer)clickedItem.getTag();
					OfferBasic selectedOffer = OfferManager.getInstance().get(position);
					// Returning here leaves clicking disabled, since enableClick is never reached
					// on this path.
					if (selectedOffer == null) {
						return;
					}

					OfferManager.getInstance().setSelectedOffer(selectedOffer);

					selectedOffer.setSelectedCurrencyIndex(SelectedCurrencyManager.getInstance().getSelectedCurrencyIndex());

					// check if we have the full conversion message:
					if (selectedOffer.getFullConversionActionMessage() == null || selectedOffer.getFullConversionActionMessage().trim().length() <= 0)
					{
						showProgressDialog();
						ServerRequestManager.getInstance().saveOfferClick(OfferwallOfferList.this.getContext(), selectedOffer, W3iSDKResult.TYPE_INCENTED_NATIVE_OFFERWALL,
								  new OnTaskCompletedListener() {
									public final void onTaskCompleted(String result) {
		                                // Hide progress dialog if visible
		                                dismissProgressDialog();
		                                return;
								 }});
					}
					else
					{
						new ActivityManager();
						ActivityManager.startOfferDescriptionActivity(OfferwallOfferList.this.getContext(), selectedOffer, W3iSDKResult.TYPE_INCENTED_NATIVE_OFFERWALL);
						OfferClickManager.enableClick();
					}

					// Fires on both branches, so the offerwall close listener runs right after
					// either the server request is started or the description activity is
					// launched.
					OfferwallLayout.fireOnCloseOfferwallListener();
				}
			}
		});
	}



	/**
	 * Removes all child views from the offerwall - 'clears' the offerwall of all offers displayed
	 */
	@Override
	public void clear(){
		// Each child is unhooked and released before removeAllViews so that no click listener or
		// drawable stays attached to a detached view.
		for(int i = 0; i < this.layout.getChildCount(); i++){
			View object = this.layout.getChildAt(i);
			if(object instanceof OfferRow){
				OfferRow offerRow = (OfferRow)object;
				offerRow.setOnClickListener(null);
				offerRow.release();
			}
			else if(object instanceof LoadMore){
				LoadMore lm = (LoadMore)object;
				lm.setOnClickListener(null);
				lm.release();
				// Keeps the field in step with the layout so removeLoadMore after a clear does
				// nothing.
				this.loadMore = null;
			}
		}

		this.layout.removeAllViews();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
            // Cleared so the next showProgressDialog creates a fresh dialog.
            progressDialog = null;
		}
	}

	/**
	 * Determines how many offers are displayed per screen of offers. The list always uses 10.
	 *
	 * @param byFactor not used by the list
	 * @param fvi not used by the list
	 * @return the count of offers per screen, always 10
	 */
	@Override
	public int getOffersPerScreen(int byFactor, int fvi){
		// Fixed at 10 for the list; both arguments are ignored.
		return 10;
	};

	/**
	 * The list never displays its offers in a grid layout.
	 *
	 * @return always false
	 */
	public boolean isGridView() {
		return false;
	}

	/**
	 * Does nothing; the list does not scroll to a specific offer.
	 *
	 * @param fvi the index into the offer being displayed in the first of the currently visible offers
	 */
	@Override
	public void scrollToOffer(int fvi) {}


	/**
	 * Triggers a load of all offers the offer manager is managing into the offerwall.
	 *
	 * @param listener the on click handler used by the load more button (if applicable) to load more offers to display
	 */
	@Override
	public void loadOffersFromOfferManager(OnClickListener listener) {
		try{
			if(OfferManager.getInstance().size() > 0){
				boolean first = true;
				// Rows are added in OfferManager order; only index 0 is marked first, so only the
				// top row hides its separator.
				for(int i = 0; i < OfferManager.getInstance().size(); i++){
					this.addOffer(i, first);
					first = false;
				}

				// The load more view is added after all rows so it sits at the bottom, and only
				// when the manager reports more offers.
				if(OfferManager.getInstance().hasMore()){
					this.addLoadMore(listener);
				}
			}
		} catch(Exception e){
			Log.e("Exception caught while loading offers in the offerwall", e);
		}
	}

	/**
	 * Releases the images and callbacks on all sub views of the offerwall to prepare them for release and to
	 * reduce memory footprint of the offerwall.  Used to clean up when the offerwall is being destroyed.
	 */
	@Override
	public void release(){
		try{
			// Rows built after this point get a null separator background.
			this.separator = null;

			for(int i = 0; i < this.layout.getChildCount(); i++){
				View object = this.layout.getChildAt(i);
				if(object instanceof OfferRow){
					OfferRow offerRow = (OfferRow)object;
					offerRow.setOnClickListener(null);
					offerRow.release();
				}
				else if(object instanceof LoadMore){
					LoadMore lm = (LoadMore)object;
					lm.setOnClickListener(null);
					lm.release();
					this.loadMore = null;
				}
			}

			this.layout.removeAllViews();
			// After this the scroll view has no child, so later calls to addOffer put rows into a
			// detached layout; the instance is not meant to be reused.
			this.removeView(this.layout);

		} catch(Exception e){
			Log.d("OfferwallOfferList: Unexpected exception caught while releasing.");
			e.printStackTrace();
		}
	}

	/**
	 * Registers the container as in grid view mode or not.  This parameter has no effect since the container
	 * is a list.
	 *
	 * @param showGridView
	 */
	@Override
	public void showInGrid(boolean showGridView) {
		//do nothing
	}

	/**
	 * Removes the load more view from the offer list.
	 */
	public void removeLoadMore(){
		if(null != this.loadMore){
			// The view is released before being removed from the layout, and the field is cleared
			// so a second call does nothing.
			this.loadMore.release(); //view
			this.loadMore.setOnClickListener(null);
			this.layout.removeView(this.loadMore);
			this.loadMore = null;	//object
		}
	}

	/**
	 * Displays the 'one moment' progress dialog during transactions between offer click and offer confirm.
	 */
	public void showProgressDialog(){
		// At most one dialog is kept; a second call while one is showing reuses it, so a single
		// dismiss closes it.
		if(progressDialog == null){
			progressDialog = DialogManager.getInstance().showProgressDialog(getContext());
		}
	}

	/**
	 * This class manages the actual display of an offer row.  It does not manage events on the row.
	 *
	 */
	public class OfferRow extends RelativeLayout {
		/**
		 * The owning list supplies the shared separator drawable and the screen size used to build
		 * the inner row.
		 */
		final OfferwallOfferList offerList;
		private OfferwallRow row = null;
		ImageView sep = null;

		/**
		 * Constructs the row's child views and lays them out for the device screen.
		 *
		 * @param context the activity creating the display (and manager of the offer row)
		 */
		public OfferRow(OfferwallOfferList list, Context context) {
			super(context);

			this.offerList = list;
			this.createControls(context);
			this.setViews();
		}

		/**
		 * The entry point to create the sub elements of the offer row.
		 *
		 * @param context the activity creating the display (and manager of the offer row)
		 */
		private void createControls(Context context){
			this.row = new OfferwallRow(this.getContext(), offerList.screenSize);
			this.sep = new ImageView(context);

			// Every row reuses the same two ids; they only need to be unique within this
			// RelativeLayout, where the BELOW rule refers to the separator id.
			this.row.setId(ID_ROW);
			this.sep.setId(ID_SEPARATOR);

			this.addView(this.sep);
			this.addView(this.row);
		}

		/**
		 * Sets the display dimensions of the row on the current device.
		 */
		private void setViews() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.setMargins(0, 0, 0, 3);
			sep.setLayoutParams(lp);
			// All rows share the one separator drawable loaded in init.
			sep.setBackgroundDrawable(offerList.separator);

			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Placing the content below the separator lets a hidden (GONE) separator collapse so
			// the content moves to the top.
			lp.addRule(RelativeLayout.BELOW, ID_SEPARATOR);
			row.setLayoutParams(lp);
		}

		/**
		 * Clears the separator image and releases the inner OfferwallRow so the row can be cleaned up.
		 */
		public void release() {
			if(null != this.sep){
				this.sep.setBackgroundDrawable(null);
			}
			if(null != this.row){
				this.row.release();
			}
			this.removeAllViews();
		}

		/**
		 * Passes the offer data to the inner OfferwallRow for display.
		 *
		 * @param offer the offer data object that will be assigned to the offerwall row in use in the offerwall display
		 */
		public void setData(OfferBasic offer) {
			row.setOfferData(offer);
		}
	}

	/**
	 * This class manages the view of the load more button.
	 *
	 */
	public class LoadMore extends RelativeLayout {
		final OfferwallOfferList offerList;
		private ImageView row = null;
		private ImageView sep = null;

		/**
		 * Constructs the layout data and sets all values according to the device screen.
		 *
		 * @param context the activity creating the display (and manager of the offer row)
		 */
		public LoadMore(OfferwallOfferList list, Context context) {
			super(context);

			this.offerList = list;
			this.createControls(context);
			this.setViews();
		}

		/**
		 * The entry point to create the sub elements of the load more view.
		 *
		 * @param context the activity creating the display (and manager of the offer row)
		 */
		private void createControls(Context context){
			this.row = new ImageView(context);
			this.sep = new ImageView(context);

			this.row.setId(ID_ROW);
			this.sep.setId(ID_SEPARATOR);

			this.addView(this.sep);
			this.addView(this.row);
		}

		/**
		 * Sets the display dimensions of the load more view on the current device.
		 */
		private void setViews() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.setMargins(0, 0, 0, 3);
			sep.setLayoutParams(lp);
			sep.setBackgroundDrawable(offerList.separator);

			// The button is fixed at the screen-dependent load more size rather than matching the
			// parent width.
			lp = new RelativeLayout.LayoutParams(offerList.loadMoreWidth.size, offerList.loadMoreHeight.size);
			lp.addRule(RelativeLayout.BELOW, ID_SEPARATOR);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			row.setLayoutParams(lp);
			row.setImageDrawable(new ImageService().loadDrawable(this.getContext(), "load_more_btn.png"));
		}

		/**
		 * Clears the separator and button images so the view can be cleaned up.
		 */
		public void release() {
			if(null != this.sep){
				this.sep.setBackgroundDrawable(null);
			}
			if(null != this.row){
				this.row.setImageDrawable(null);
			}
			this.removeAllViews();
		}
	}
}
