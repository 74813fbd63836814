package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.egoclean.android.widget.flinger.ViewFlinger;
import com.egoclean.android.widget.flinger.OnScreenChangeListener;
import com.w3i.common.Log;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.manager.ImageService;

/**
 * Body of the CTA dialog: a ViewFlinger of offer pages with a ViewFlingerScroller indicator
 * centred below it. A progress page can be appended to the flinger.
 */
public class CTADialogBody extends RelativeLayout {
	public static final int ID_VIEW_FLIPPER	= 1025;
	public static final int ID_AWARD		= 1026;
	public static final int ID_SCROLLER		= 1027;
	public static final int ID_AWARD_LAYOUT	= 1028;
	public static final int ID_PROGRESS		= 1029;
	
	/**
	 * Pixel width and height of the progress bar built in createProgress.
	 */
	public static final int SIZE_OFFER_PROGRESS 	= 100;
	public static final int SIZE_AWARD_PROGRESS 	= 20;
	
	private ViewFlinger flipper;
	ViewFlingerScroller scroller;
	
	private boolean animateOffer = false;	// The next offer added after the progress was shown is faded in
	
	LinearLayout progressLayout;
	/**
	 * True while progressLayout is a child of the flinger, so it is added only once.
	 */
	private boolean progressInFlinger = false;
	private ProgressBar progressBar;
	
	public CTADialogBody(Context context) {
		super(context);
		
		init(context);
		createViews(context);
		setViewAttributes();
		setViewLayouts();
	}
	
	private void init(Context context)
	{
		
	}
	
	private void createViews(Context context)
	{
		flipper = new ViewFlinger(context, null);
		scroller = new ViewFlingerScroller(context);
		
		// Set layout IDs so that they can be retrieved in program code easily
		flipper.setId(ID_VIEW_FLIPPER);
		scroller.setId(ID_SCROLLER);
		
		addView(flipper);
		addView(scroller);
	}

	private void setViewAttributes()
	{
		scroller.setSelected(0);
		
		flipper.setBackgroundDrawable((new ImageService()).loadDrawable(getContext(), "cta_offer_bg_x2.png"));
		// Keeps the scroller indicator in step with the page the flinger shows.
		flipper.setOnScreenChangeListener(new OnScreenChangeListener() {
			public final void onScreenChanged(int newScreen) {
				// A progress page kept before the offers has no scroller item.
				scroller.setSelected(progressInFlinger && flipper.indexOfChild(progressLayout) < newScreen ? newScreen - 1 : newScreen);
			}
		});
	}
	
	private void setViewLayouts()
	{
		RelativeLayout.LayoutParams flipperParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		flipper.setLayoutParams(flipperParams);
		// A minimum height of 150 px keeps the offer area from collapsing while it has no pages.
		flipper.setMinimumHeight(150);
		RelativeLayout.LayoutParams scrollerParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		scrollerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Relies on the flinger having been given ID_VIEW_FLIPPER in createViews.
		scrollerParams.addRule(RelativeLayout.BELOW, ID_VIEW_FLIPPER);
		scrollerParams.setMargins(10, 10, 10, 0);
		scroller.setLayoutParams(scrollerParams);		
	}
	
	/**
	 * Creates the progress (hourglass) view.
	 */
	final void createProgress(View.OnClickListener progressClickListener)
	{
		// Create a linear layout and center the progress bar in it
		progressLayout = new LinearLayout(getContext());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		progressLayout.setLayoutParams(params);
		// 25 px padding above and below the 100 x 100 px progress bar.
		progressLayout.setPadding(0, 25, 0, 25);
		progressLayout.setGravity(Gravity.CENTER);

		// Create the progress bar and give it an ID to retrieve later
		progressBar = new ProgressBar(getContext());
		
		// Set its layout parameters
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(SIZE_OFFER_PROGRESS, SIZE_OFFER_PROGRESS);
		progressBar.setLayoutParams(progressParams);
		progressBar.setId(ID_PROGRESS);

		progressLayout.addView(progressBar);
		// The listener is fixed when the layout is first created. Later showProgress calls reuse
		// the layout, so a different listener passed then is not applied.
		progressLayout.setOnClickListener(progressClickListener);
	}
	
	/**
	 * Utility method for setting a fade in layout animation on the view group.
	 * 
	 * @param child
	 */
	private Animation setFadeInAnimation(ViewGroup child)
	{		
		Animation a = null;
		try {
			// Fades from fully transparent to opaque over 500 ms. The layout animation applies to
			// the group's children on the group's next layout. Returns null if setup failed.
			a = new AlphaAnimation(0.0f, 1.0f);
			a.setDuration(500);
			
			LayoutAnimationController c = new LayoutAnimationController(a);
			child.setLayoutAnimation(c);				
		} catch (Exception e) {
			Log.e("CTADialogBody: Unexpected exception caught in setAnimation()");
			e.printStackTrace();
			a = null;
		}

		return a;
	}
	
	/**
	 * Utility method for setting a fade out layout animation on the view group.
	 * 
	 * @param child
	 */
	private Animation setFadeOutAnimation(ViewGroup child)
	{		
		Animation a = null;
		try {
			a = new AlphaAnimation(1.0f, 0.0f);
			a.setDuration(500);
			
			LayoutAnimationController c = new LayoutAnimationController(a);
			child.setLayoutAnimation(c);				
		} catch (Exception e) {
			Log.e("CTADialogBody: Unexpected exception caught in setAnimation()");
			e.printStackTrace();
			a = null;
		}

		return a;
	}
	
	/**
	 * Start showing the progress dialog (hourglass).
	 */
	final void startProgress()
	{
		try {
			
			// Add the progress bar layout to the flipper
			animateOffer = true;
			// Adding a view that already has a parent throws IllegalStateException, so the flag
			// guards against a second add.
			if (!progressInFlinger) {
				progressInFlinger = true;
				flipper.addView(progressLayout);
			}
			// The progress page is shown wherever it stands, even before offers added after it.
			flipper.snapToScreen(flipper.indexOfChild(progressLayout));
			flipper.lock();
			// Hidden because the progress page has no item in the scroller.
			scroller.setVisibility(View.INVISIBLE);
			
		} catch (Exception e) {
			Log.e("CTADialogBody: Unexpected exception caught in startProgress().");
			e.printStackTrace();
		}
	}
	
	/**
	 * Finish showing the progress dialog (hourglass).
	 */
	final void stopProgress()
	{
		try {
			Animation a = setFadeOutAnimation(progressLayout);
			
			flipper.unlock();
			
			// With two or fewer children the progress page stays in the flinger and
			// progressInFlinger remains true; with more, it is removed.
			if (flipper.getChildCount() <= 2) {
				if (flipper.getCurrentScreen() == 0) {
					flipper.snapToScreen(1);
				} else {
					flipper.snapToScreen(0);
				}
				flipper.lock();
			} else {
				// Remove the progress bar layout from the flipper
				flipper.snapToScreen(0);
				progressInFlinger = false;
				flipper.removeView(progressLayout);
			}
			a.startNow();

			// The scroller was hidden in startProgress while progress showed.
			scroller.setVisibility(View.VISIBLE);
			
		} catch (Exception e) {
			Log.e("CTADialogBody: Unexpected exception caught in stopProgress().");
			e.printStackTrace();
		}
	}
	
	/**
	 * Add an offer to the dialog body, this is a scrollable view (flipper).
	 * 
	 * @param offerLayout	Layout associated to an offer
	 */
	public void addOffer(View offerLayout)
	{
		try {
			if (flipper != null) {
				flipper.addView(offerLayout);
				// Each offer page gets exactly one scroller item, so page and item counts stay
				// paired.
				scroller.addItem();
				
				if (flipper.getChildCount() == 1) {
					scroller.setSelected(0);
				}
			}
			// Only the first offer added after startProgress fades in. The flag is cleared so
			// later offers appear directly.
			if (animateOffer) {
				animateOffer = false;
				// A view that is not a ViewGroup throws here after it has already been added; the
				// error is logged.
				setFadeInAnimation((ViewGroup) offerLayout);
			}
		} catch (Exception e) {
			Log.e("CTADialogBody: Unexpected exception caught in addOffer()");
			e.printStackTrace();
		}
	}
	
	/**
	 * Release all resources used in this object.
	 */
	public void release()
	{
		if (flipper != null) {
			// Release all custom views
			flipper.setBackgroundDrawable(null);
			flipper.setOnScreenChangeListener(null);
			
			for (int i = 0; i < flipper.getChildCount(); i++) {
				View v = flipper.getChildAt(i);
				if (v instanceof OfferLayout) {
					((OfferLayout)v).release();
				}
			}
			
			flipper.removeAllViews();
			scroller.removeAllViews();
			
			// Nulling the flinger makes a second release skip this block, and makes addOffer do
			// nothing afterwards.
			flipper = null;
		}
		
		removeAllViews();
	}
	
	/**
	 * Removes the layout showing the given offer and its scroller item.
	 */
	public void removeOffer(CTAOffer offer)
	{
		try {
			for (int i = 0; i < flipper.getChildCount(); i++) {
				View v = flipper.getChildAt(i);
				if (v instanceof OfferLayout) {
					OfferLayout offerLayout = (OfferLayout) v;
					// This is an identity comparison: an equal but distinct CTAOffer is not found.
					// Only the first match is removed, and its scroller item is removed at the
					// same index, less one when a progress page is kept before it.
					if (offerLayout.getCTAOffer() == offer) {
						int item = progressInFlinger && flipper.indexOfChild(progressLayout) < i ? i - 1 : i;
						flipper.removeView(offerLayout);
						scroller.removeItem(item);
						break;
					}
				}
			}
		} catch (Exception e) {
			Log.e("CTADialogBody: Unexpected exception caught in removeOffer().");
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets the offer selected in the list, which updates the dialog scroller so
	 * that users can see where they are in the list of offers (dotted line that
	 * visually represents the offers). 
	 * 
	 * @param rowIndex	The index of the offer that has been selected
	 */
	public void setSelected(int rowIndex)
	{
		try {
			scroller.setSelected(rowIndex);
		} catch (Exception e) {
			Log.e("CTADialogBody: Unexpected exception caught in setSelected()");
			e.printStackTrace();
		}
	}
	
	public void showProgress(boolean show)
	{
		showProgress(show, null);
	}
	
	/**
	 * Starts or stops the progress activity (hourglass) for when CTA offers are downloading.
	 * 
	 * @param show	If true, then will show the hourglass, otherwise will stop the hourglass.
	 */
	public void showProgress(final boolean show, final View.OnClickListener onClickListener)
	{
		try {
			// The work is posted to this view's message queue, so it runs on the UI thread in call
			// order. A stop call before any start finds progressLayout null and does nothing.
			post(new Runnable() {
				public void run() {
					if (show) {
						if (progressLayout == null) {
							createProgress(onClickListener);
						}
						startProgress();
					} else {
						if (progressLayout != null) {
							stopProgress();
						}
					}
				}
			});
		} catch (Exception e) {
			Log.e("CTADialogBody: Unexpected exception caught in showProgress()");
			e.printStackTrace();
		}
	}
}
