package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.w3i.common.Log;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.manager.ImageService;

import java.util.List;

/**
 * A custom dialog with Call to Action offers that users can click on.
 * Cancelling the dialog notifies the close listener.
 *
 */
public class CTADialog extends BaseDialog {
	/**
	 * Fixed IDs let the title and body be found by ID later; they must stay distinct from other
	 * IDs in the same view hierarchy.
	 */
	public static final int ID_BODY		= 123423;
	public static final int ID_TITLE 	= 123434;
	
	/**
	 * Kept here as well as on the title's X button, so that cancelling the dialog (for example
	 * with the back key) reaches the same listener.
	 */
	View.OnClickListener onCloseListener	= null;
	
	private CTADialogBody body;
	private CTADialogTitle title;
	private Drawable dialogBackground;
	
	/**
	 * OnOfferClickedListener is called for clients to capture the specific Offer 
	 * that the user clicked.
	 *
	 */
	public interface OnOfferClickedListener {
		public void offerClicked(CTAOffer offer);
	}
	
	OnOfferClickedListener onOfferClicked;
		
	/**
	 * Notifies the offer click listener when the user clicks on an OfferLayout.
	 */
	private View.OnClickListener onOfferLayoutClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The outer catch stops an exception thrown by client listener code from escaping into
			// click dispatch; it is logged instead.
			try {				
				// Determine if the user clicked on an OfferLayout within
				// the dialog, and if so, notify the client code, otherwise
				// simply ignore the call.
				if (onOfferClicked != null) {
					// The listener is only attached to OfferLayout views in addOffer. If it ends
					// up on another view type, the cast fails and the click is ignored.
					try {
						OfferLayout l = (OfferLayout) v;
						onOfferClicked.offerClicked(l.getCTAOffer());
					} catch (ClassCastException e) {
						// silent	
					}
				}
			} catch (Exception e) {
				Log.e("CTADialog: Unexpected exception caught in onOfferLayoutClicked");
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * A custom dialog that is used to display CTA offers.
	 * 
	 * @param context
	 */
	public CTADialog(Context context) {
		super(context);
		
		// Order matters: createLayout builds title and body, setLayouts and setupViews then use
		// them. Any failure dismisses the dialog instead of throwing from the constructor.
		try {
			init();
			createLayout(context);
			setLayouts();
			setupViews();
		} catch (Exception e) {
			Log.d("CTADialog: Caught unexpected exception while creating CTA Dialog.");
			e.printStackTrace();
			dismiss();
		}
	}
	
	/**
	 * Initializes the view layout
	 */
	private void init()
	{
		setCancelable(true);
		// A nine-patch image is used so the background stretches to the dialog's size.
		dialogBackground = new ImageService().loadNinePatchDrawable(getContext(), "cta_dialog_bg.9.png");
		setDialogBackground(dialogBackground);
		// No view was clicked on cancel, so the close listener receives null as its view argument.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (onCloseListener != null) {
					onCloseListener.onClick(null);
				}
			}
		});
	}
	
	/**
	 * Creates the basic layout for the dialog
	 * @param context
	 */
	private void createLayout(Context context)
	{
		body = new CTADialogBody(context);
		title = new CTADialogTitle(context);
		
		// Set layout IDs for view retrieval later
		body.setId(ID_BODY);
		title.setId(ID_TITLE);
		
		addView(title);
		addView(body);
	}
	
	/**
	 * Assigns layout parameters to the primary views
	 */
	private void setLayouts()
	{
		LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels, 10 on each side of the body.
		bodyParams.setMargins(10, 10, 10, 10);
		body.setLayoutParams(bodyParams);

		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		title.setLayoutParams(titleParams);
	}
	
	/**
	 * Set all views to their initial values
	 */
	private void setupViews()
	{
		title.setPrimaryText("Thanks for Watching");
		// Default close action; setOnCloseListener replaces it, so a client listener must call
		// dismiss itself if the dialog should close.
		title.setOnCloseListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
		
	/**
	 * Add a CTA offer to the dialog, the dialog creates an OfferLayout
	 * to represent the CTA offer for the user to click on.
	 * 
	 * @param offer	The CTA offer to be displayed to the user
	 */
	public void addOffer(CTAOffer offer)
	{
		// On failure the error is only logged and the offer is not shown; the caller is not told.
		try {
			OfferLayout offerLayout = new OfferLayout(getContext());
			offerLayout.setOffer(offer);
			
			// Listen for user clicks on the offer
			offerLayout.setOnClickListener(onOfferLayoutClicked);
			
			// Add the layout to the dialog
			body.addOffer(offerLayout);
			
		} catch (Exception e) {
			Log.d("CTADialog: Unexpected exception caught in setOffer().");
			e.printStackTrace();
		}
	}
	
	/**
	 * Add a list of CTA offers to the dialog, the dialog creates an OfferLayout
	 * for each CTA offer for the user to click on.
	 * 
	 * @param offers	The list of CTA offers to be displayed to the user.
	 */
	public void addOffers(List<CTAOffer> offers)
	{
		try {
			// A null list throws here and is logged. Failures for single offers are caught inside
			// addOffer, so the remaining offers are still added.
			for (int i = 0; i < offers.size(); i++) {
				addOffer(offers.get(i));
			}
			
		} catch (Exception e) {
			Log.d("CTADialog: Caught unexpected exception in setOffers().");
			e.printStackTrace();
		}
	}
	
	/**
	 * Remove the CTA offer from the displayed list of offers.
	 */
	public void removeOffer(CTAOffer offer)
	{
		try {
			if (body != null) {
				body.removeOffer(offer);
			}
		} catch (Exception e) {
			Log.e("CTADialog: Unexpected exception caught in removeOffer()");
			e.printStackTrace();
		}
	}
	
	/**
	 * When the user clicks on the button in the top right corner of the dialog, this
	 * associates the listener with that event.
	 *  
	 * @param listener	An OnClick listener
	 */
	public void setOnCloseListener(View.OnClickListener listener)
	{
		try {
			// If the title is null, the listener is neither attached to the X button nor
			// remembered for cancel.
			if (title != null) {
				title.setOnCloseListener(listener);
				onCloseListener = listener;
			}
		} catch (Exception e) {
			Log.e("CTADialog: Unexpected exception caught in setOnCloseListener()");
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets the OnOfferClickedListener that is called when a user clicks on a CTA Offer.
	 * 
	 * @param listener	The listener to be called when user clicks on a CTA Offer
	 */
	public void setOnOfferClickedListener(OnOfferClickedListener listener)
	{
		onOfferClicked = listener;
	}
	
	/**
	 * When the user has completed one or more CTA actions, the dialog will display
	 * the amount of currency added to their account. 
	 * 
	 * @param currency	The currency name that the user earned
	 * @param value		The value of the amount earned by the user
	 */
	public void setRedeemedBalance(String currency, String value)
	{
		try {
			// The values are set before switching so the view that fades in already shows them.
			// switchText toggles, so a second call switches back to the thanks text.
			title.setSecondaryText(value, currency);
			title.switchText();
		} catch (Exception e) {
			Log.e("CTADialog: Unexpected exception caught in setRedeemedBalance");
			e.printStackTrace();
		}
	}
	
	/**
	 * Bring up the progress dialog in the body.
	 */
	public void startProgress()
	{
		startProgress(null);
	}
	
	/**
	 * Bring up the progress dialog in the body, with an optional onClick
	 * listener for the progress hourglass.
	 * 
	 * @param listener	A click listener for the progress hourglass, or null
	 */
	public void startProgress(View.OnClickListener listener)
	{
		try {
			if (body != null) {
				// body.showProgress posts its work to the UI thread, so the progress view appears
				// after this call returns.
				body.showProgress(true, listener);
			}
		} catch (Exception e) {
			Log.e("CTADialog: Unexpected exception caught in startProgress()");
			e.printStackTrace();
		}
	}
	
	/**
	 * Turns off the progress dialog in the dialog body.
	 */
	public void stopProgress()
	{
		try {
			if (body != null) {
				body.showProgress(false, null);
			}
		} catch (Exception e) {
			Log.e("CTADialog: Unexpected exception caught in stopProgress()");
			e.printStackTrace();
		}
	}	
}
