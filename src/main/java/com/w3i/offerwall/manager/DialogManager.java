package com.w3i.offerwall.manager;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.w3i.common.Log;
import com.w3i.common.Message;
import com.w3i.common.Violation;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.dialogs.custom.FeaturedOfferDialog;
import com.w3i.offerwall.dialogs.custom.MessageDialog;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.maap.MAAPFeaturedOfferResponseData;
import com.w3i.offerwall.maap.MAAPManager;

import java.util.List;

public class DialogManager {
	
	private static DialogManager instance = null;
	
	// Handle on dialogs currently displayed, if any
	static Dialog featuredOfferDialog = null;
	static Dialog networkConnectionDialog = null;
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	protected DialogManager() {}

	/**
	 * The instance is created lazily, under the class lock, on the first call.
	 */
	public static synchronized DialogManager getInstance() {

		if (instance == null) {
			instance = new DialogManager();
		}

		return instance;
	}

	/**
	 * Open featured-offer and connectivity dialogs are dismissed first, so no tracked dialog
	 * remains after the singleton is dropped. The next getInstance() creates a fresh one.
	 */
	public static void release() {
		
		dismissFeaturedOfferDialog();
		dismissNetworkConnectionDialog();
        instance = null;
    }	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	private static void dismissFeaturedOfferDialog() {
		
		// The field is nulled after dismissing, so a repeated release is a no-op.
		if (featuredOfferDialog != null) {
			featuredOfferDialog.dismiss();
			featuredOfferDialog = null;
		}
	}
		
	private static void dismissNetworkConnectionDialog() {
		
		if (networkConnectionDialog != null) {
			networkConnectionDialog.dismiss();
			networkConnectionDialog = null;
		}
	}
		
		
	///////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Creates the Strings to be used on a Dialog.
	 * Used by {@link #showMessagesDialog(Context, List, List)}
	 * @param messages Messages received to be displayed 
	 * @param violations Violations received to be displayed
	 * @return {@link DialogTextHolder} with the different Strings.
	 */
	protected DialogTextHolder createDialogStrings(List<Message> messages, List<Violation> violations) {

		DialogTextHolder resultingValues = null;
		try {
			String title = null;
			StringBuilder body = null;

			int messageCount = messages.size();
			int violationCount = violations.size();
			int totalCount = (messageCount + violationCount);

			if (totalCount > 0) {
				body = new StringBuilder();
				resultingValues = new DialogTextHolder();

				// Multiple messages and violations
				if (totalCount > 1) {
					// Check if there are any messages to display
					if (messageCount > 0) {
						// Iterate over all messages to build the text for the
						// displayed message
						for (Message message : messages) {
							body.append(message.getDisplayName());
							body.append("\n");
							body.append(message.getDisplayText());
							body.append("\n\n");
							Log.d("Response Message -> Reference Name: "
									+ message.getReferenceName()
									+ " Display Name: "
									+ message.getDisplayName() + "Display Text"
									+ message.getDisplayText());
						}
					}
					// Check if there are any violations to display
					if (violationCount > 0) {
						// Iterate over all violations to build the text for the
						// displayed message
						for (Violation violation : violations) {
							body.append(violation.getEntity());
							body.append("\n");
							body.append(violation.getMessage());
							body.append("\n\n");
							Log.d("Response Violation -> Entity: "
									+ violation.getEntity() + " Message: "
									+ violation.getMessage());
						}

						// Deletes the last 2 characters, since that will be the
						// double
						// new line added from the for loop
						body.delete(body.length() - 2, body.length());
					}
				} else { // Only one element, either a message or a violation
					// With a single element, only its text goes into the body. Its name or entity
					// becomes the title below.
					if (messageCount == 1) {
						body.append(messages.get(0).getDisplayText());
					} else {
						if (violationCount == 1) {
							body.append(violations.get(0).getMessage());
						}
					}
				}

				// One element titles the dialog with its own display name or entity. Two or more
				// fall back to the publisher application name.
				if ((messageCount + violationCount) == 1) {
					if (messageCount == 1) {
						title = messages.get(0).getDisplayName();
					} else {
						title = violations.get(0).getEntity();
					}
				} else {
					title = PublisherSharedDataManager.getApplicationName();
				}
			
				resultingValues.setBody(body.toString());
				resultingValues.setTitle(title);
			}
		} catch (Exception e) { // Unexpected Exception
			Log.e("DialogManager: Unexpected exception caught in createDialogStrings().", e);
			return null;
		}
				
		return resultingValues;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Creates and shows the String messages corresponding to the messages and violations received.
	 * @param context Application context
	 * @param messages list of messages to be displayed to the publisher.
	 * @param violations list of violations to be displayed to the publisher.
	 * @return Dialog of type {@link MessageDialog} containing those messages and violations.
	 */
	public synchronized Dialog showMessagesDialog(Context context, List<Message> messages, 
				List<Violation> violations) {
		
		return showMessagesDialog(context, messages, violations, null);
	}


	/**
	 * Creates and shows the String messages corresponding to the messages and violations received in a Response from the Server
	 * @param context Application context
	 * @param messages list of messages to be displayed to the publisher.
	 * @param violations list of violations to be displayed to the publisher.
	 * @return Dialog of type {@link MessageDialog} containing those messages and violations.
	 */
	public synchronized Dialog showMessagesDialog(Context context, List<Message> messages, 
				List<Violation> violations, Integer resultCode) {
			
		// Messages and Violation Dialog
		MessageDialog dialog = null;
		
		try {		
		
			// Without a context, nothing can be shown, so the session is closed right away rather
			// than left waiting on a dialog.
			if (context == null)  {
				Log.d("DialogManager.showMessageDialog: No parent context set");
				
				// Inform the user has closed the W3i SDK
				SDKResultManager.userDoneWithSDK(resultCode);
			}
			else {
				// An empty pair of lists still reports the user as done, so the caller always gets
				// an end-of-SDK signal.
				if ((messages.size() + violations.size()) <= 0) {
					Log.d("No messages or violations to display");			
					
					// Inform the user has closed the W3i SDK
					SDKResultManager.userDoneWithSDK(resultCode);
				} else {		

					DialogManager.DialogTextHolder dialogValues = createDialogStrings(messages, violations);

					if (dialogValues == null) {

						// Inform the user has closed the W3i SDK
						SDKResultManager.userDoneWithSDK(resultCode);
					} else {
						// Clear received Messages and Violations, since we
						// are displaying them to the publisher
						messages.clear();
						violations.clear();

						dialog = createAndShowMessageDialog(context, dialogValues, resultCode);
					}
				}
			}
		} catch (Exception e) { // Unexpected exception
			Log.e("DialogManager: Unexpected exception caught in showMessagesDialog().", e);
			
			// Inform the user has closed the W3i SDK
			SDKResultManager.userDoneWithSDK(resultCode);
		}
		
		return dialog;
	}


	/** Creates and displays the information passed as {@link MessageDialog}
	 * @param context Application Context
	 * @param dialogValues {@link DialogTextHolder} with the root title and text for the Dialog
	 * @return Dialog Displayed
	 */
	private MessageDialog createAndShowMessageDialog(Context context, final DialogTextHolder dialogValues, final Integer resultCode) {

		// First, create the Message Dialog
		final MessageDialog dialog = new MessageDialog(context);
		
		// Setup the Dialog
		dialog.setTitle(dialogValues.getTitle());
		dialog.setMessage(dialogValues.getBody());
		dialog.setButtonText("Ok");

		// Setup the ButtonListener for the Dialog Button
		dialog.setOnButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// We just dismiss the dialog
				dialog.dismiss();
			}
		});
		
		// Setup listeners
		// Setup the Dismiss Listener for the Dialog
		dialog.setOnDismissListener(new OnDismissListener() {
			// This fires however the dialog closes: the Ok button, back, or the detach hook. Each
			// dismissal therefore reports the session end exactly through this listener.
			@Override
			public void onDismiss(DialogInterface dialog) {				
				// Inform the user has closed the W3i SDK
				SDKResultManager.userDoneWithSDK(resultCode);				
			}
		});

		// The detach hook is only installed for an Activity context. With any other context, the
		// dialog is never tied to a window lifecycle.
		if (context instanceof Activity) {
			// Dismiss the dialog once the activity's views are detached
			final Activity parentActivity = ((Activity) context);

			dialog.setOwnerActivity(parentActivity);

			parentActivity.runOnUiThread(new Runnable() {
				public void run() {
					// The invisible zero-size view is a dismissal hook. When the activity's window
					// is torn down, the view is detached and dismisses the dialog, so the dialog
					// does not outlive its activity. It is added inside runOnUiThread because view
					// hierarchy changes must happen on the UI thread.
					View view = new View(parentActivity) {
						@Override
						protected void onDetachedFromWindow() {
							dialog.dismiss();
						}
					};
					view.setVisibility(View.GONE);
					parentActivity.addContentView(view, new LayoutParams(0, 0));
				}
			});
		}

		// Finally show the Dialog
		dialog.show();

		return dialog;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	/** Creates a ProgressDialog has a loading dialog. 
	 * @param context Application Context
	 * @return ProgressDialog displayed
	 */
	public synchronized ProgressDialog showProgressDialog(Context context) {
		
		ProgressDialog dialog = null;
		
		try {
			
			if (context == null)  {
				Log.e("DialogManager.showProgressDialog() - No context set");
			}
			else {
				
		        // Create the dialog
		        final ProgressDialog progressDialog = new ProgressDialog(context);
		        progressDialog.setMessage("Loading, please wait...");
		        
		        // Show the dialog
				progressDialog.show();
				
				// The progress dialog is already showing when the detach hook is installed. A
				// detach that happens before the posted Runnable runs will not dismiss it.
				if (context instanceof Activity) {
					
					// Dismiss the dialog once the activity's views are detached
					final Activity parentActivity = ((Activity)context);

					progressDialog.setOwnerActivity(parentActivity);
					
					parentActivity.runOnUiThread(new Runnable() {
						public void run() {
							
					        View view = new View(parentActivity) {
					        	@Override
					            protected void onDetachedFromWindow() {
					        		progressDialog.dismiss();
					            }
					        };
					        view.setVisibility(View.GONE);
					        parentActivity.addContentView(view, new LayoutParams(0,0));
						}
					});
				}

				// The dialog is returned only after full setup. Any exception leaves the result
				// null, so callers must check for null before dismissing.
				dialog = progressDialog;
			}
		} catch (Exception e) { // Unexpected exception
			Log.e("DialogManager: Unexpected exception caught in showProgressDialog().", e);			
		}
		
		return dialog;
	}	

	///////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Shows a dialog informing that there is no network connectivity.
	 * @param context Application Context
	 * @return Dialog displayed
	 */
	public synchronized Dialog showNoNetrowkConnectivityDialog(final Context context) {

		// Network Connectivity Dialog
		MessageDialog dialog = null;

		try {

			if (context == null) {
				
				Log.d("DialogManager: showNoNetworkConnectivityDialog - No context set.");
			} else {

				// Only one connectivity dialog is kept. The previous one is dismissed before the
				// static reference is replaced by the new dialog.
				dismissNetworkConnectionDialog();

				new ImageService();
				Drawable image = ImageService.loadDrawable(context, "w3i_logo.png");

				final MessageDialog connectivityDialog = new MessageDialog(context);

				// Store the dialog to check its state
				networkConnectionDialog = connectivityDialog;
				
				connectivityDialog.setTitle("W3i Mobile Solutions");
				connectivityDialog.setMessage("No Network Connectivity");
				connectivityDialog.setButtonText("Connect");
				
				connectivityDialog.setDialogIcon(image);
				
				// When the dialog is being dismissed
				connectivityDialog.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Clearing the static reference lets release() and the next call skip an
						// already closed dialog.
						networkConnectionDialog = null;
					}
				});
				
				// Add listener to the button to connect to a network
				connectivityDialog.setOnButtonClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {						
						// Intent for opening the Wifi Settings page on the Phones Settings
						Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
						// NEW_TASK is required when the context is not an Activity, because
						// starting an activity from a plain Context throws without it.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);						
						
						// Close the current Dialog
						connectivityDialog.dismiss();						
					}
				});
				
				if (context instanceof Activity) {
					
					// Dismiss the dialog once the activity's views are detached
					final Activity parentActivity = ((Activity)context);
	
					connectivityDialog.setOwnerActivity(parentActivity);
					
					parentActivity.runOnUiThread(new Runnable() {
						public void run() {
			
					        View view = new View(parentActivity) {
					        	@Override
					            protected void onDetachedFromWindow() {
					        		connectivityDialog.dismiss();
					            }
					        };
					        view.setVisibility(View.GONE);
					        parentActivity.addContentView(view, new LayoutParams(0,0));
						}
					});
				}
	
				connectivityDialog.show();
				dialog = connectivityDialog;
			}
		} catch (Exception e) { // Unexpected Exception
			Log.e("DialogManager: Unexpected exception caught in showNoNetrowkConnectivityDialog().", e);
		}
		
		return dialog;
	}		
		
	///////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Display a featured offer to the publisher.
	 * @param context Application context
	 * @param data Parsed response containing the offer to be displayed.
	 */
	public synchronized Dialog showFeaturedOfferDialog(final Context context,
                                                       final GetFeaturedOfferResponseData data) {
		
		FeaturedOfferDialog dialog = null;
		
		try {		
			
			if (context == null)  {
				Log.e("DialogManager.showFeaturedOfferDialog() - No context set");
				
				// Inform the user has closed the W3i SDK
				SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
			}
			else {
				
				// A null data argument fails here. The catch below then reports actionFailed
				// instead of userDoneWithSDK.
				final OfferFull offerFull = data.getOfferFull();
				
				final FeaturedOfferDialog offerDialog = new FeaturedOfferDialog(context);
				
				// Store the dialog to check its state; one still open is closed first
				if (featuredOfferDialog != null) {
					featuredOfferDialog.dismiss();
				}
				featuredOfferDialog = offerDialog;
				
				// The offer is selected both when shown and again on click. The click path
				// therefore does not depend on another offer having been selected in between.
				OfferManager.getInstance().setSelectedOffer(offerFull);
				
				offerDialog.setTitle(data.getMessageBoxTitle());
				offerDialog.setOffer(offerFull);
				offerDialog.setOfferDescription(data.getMessageBoxDescription());						
	
				// Dismiss listener. Activate publisher app if the
				// dialog is dismissed by the user.
				offerDialog.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						
						// Set the dialog reference to null, since it's done, unless a newer one took it
						if (featuredOfferDialog == offerDialog) {
							featuredOfferDialog = null;
						}
						
						// userDidProceed separates the offer button from every other way of
						// closing. Only a close without proceeding reports the user as done, since
						// proceeding hands control to the offer flow.
						if (!offerDialog.userDidProceed())	{
							// Inform the user has closed the W3i SDK
							SDKResultManager.userDoneWithSDK(W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
						}
					}
				});
				
				offerDialog.setOnButtonClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// This guard drops repeated taps while a click is being handled. The flag
						// is shared through OfferClickManager, not per dialog.
						if (!OfferClickManager.isClickDisabled())  {
							
							// Make sure the user cannot make another click 
							// while the click request is being performed
							OfferClickManager.disableClick();
							
							OfferManager.getInstance().setSelectedOffer(offerFull);
							// The default currency is chosen before either path, so the
							// description activity and the saved click see the same currency.
							offerFull.selectDefaultCurrency();
							
							// Check if we have a conversion action to display
							if (offerFull.getFullConversionActionMessage() != null && offerFull.getFullConversionActionMessage().trim().length() > 0) {	

								// Show Offer Description Activity
								ActivityManager activityManager = new ActivityManager();
								activityManager.startOfferDescriptionActivity(context, offerFull, W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
																
								// Allow the user make another click.
								OfferClickManager.enableClick();
							}
							else {
								// Save the offer click
								ServerRequestManager.getInstance().saveOfferClick(context, offerFull, W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
							}
							
		
							// Mark that the user proceeded with the offer
							offerDialog.setUserProceeded(true);
		
							// Dismiss the current dialog
							offerDialog.dismiss();	
						}
					}
				});
								
				if (context instanceof Activity) {
					
					// Dismiss the dialog once the activity's views are detached
					final Activity parentActivity = ((Activity)context);
	
					offerDialog.setOwnerActivity(parentActivity);
					
					parentActivity.runOnUiThread(new Runnable() {
						public void run() {
							
					        View view = new View(parentActivity) {
					        	@Override
					            protected void onDetachedFromWindow() {
					        		offerDialog.dismiss();
					            }
					        };
					        view.setVisibility(View.GONE);
					        parentActivity.addContentView(view, new LayoutParams(0,0));
						}
					});
				}
				
				offerDialog.show();
				dialog = offerDialog;
			}
		} catch (Exception e) { // Unexpected exception
			Log.e("DialogManager: Unexpected exception caught in showFeaturedOfferDialog().", e);
			
			// Inform the user has closed the W3i SDK
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
		}
		
		return dialog;
	}

	/**
	 * Displays a Featured Offer received from the MAAP Featured Offer Request
	 * @param context Application Context
	 * @param data Parsed response from a MAAP Featured Offer Request
	 * @return The {@link FeaturedOfferDialog} created
	 */
	public synchronized Dialog showMAAPFeaturedOfferDialog(final Context context,
                                                           final MAAPFeaturedOfferResponseData data) {
		
		FeaturedOfferDialog dialog = null;
		
		try {
			
			if (context == null)  {
				Log.e("DialogManager.showMAAPFeaturedOfferDialog() - No context set");
				
				// Inform the user has closed the W3i SDK
				SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT);
			}
			else {
				
				final OfferFull offerFull = data.getOfferFull();
				
				final FeaturedOfferDialog offerDialog = new FeaturedOfferDialog(context);

				offerDialog.setTitle(data.getMessageBoxTitle());
				offerDialog.setOffer(offerFull);
				offerDialog.setOfferDescription(data.getMessageBoxDescription());						
				
				// On Dismiss listener. Activate MAAP publisher app if the
				// dialog is dismissed by the user.
				offerDialog.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						
						if (!offerDialog.userDidProceed()) {

							// Inform the user has closed the W3i SDK
							SDKResultManager.userDoneWithSDK(W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT);
						}
					}
				});
				
				// Set the button listener. Launch the offer and activate the
				// MAAP publisher app.
				offerDialog.setOnButtonClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!OfferClickManager.isClickDisabled())  {
							
							// Make sure the user cannot make another click 
							// while the click request is being performed
							OfferClickManager.disableClick();							
							
							// Check if we have a conversion action to display
							if (offerFull.getFullConversionActionMessage() != null && offerFull.getFullConversionActionMessage().trim().length() > 0) {
								// The MAAP flow keeps its featured offer in MAAPManager rather
								// than OfferManager, for use by the description activity.
								MAAPManager.setFeaturedOffer(offerFull);

								// Show Offer Description Activity
								ActivityManager activityManager = new ActivityManager();
								activityManager.startOfferDescriptionActivity(context, offerFull, W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT);
								
								// Allow the user make another click.
								OfferClickManager.enableClick();
							}
							else {
								// Save the offer click
								ServerRequestManager.getInstance().maapSaveOfferClick(context, offerFull, W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT);
							}
							
							// Mark that the user proceeded with the offer
							offerDialog.setUserProceeded(true);

							// Dismiss the current dialog
							offerDialog.dismiss();	
							
							// Allow the user make another click.
							OfferClickManager.enableClick();
						}
					}
				});
				
				// No owner activity is set here. Only the detach hook ties this dialog to the
				// activity.
				if (context instanceof Activity) {
					
					// Dismiss the dialog once the activity's views are detached
					final Activity parentActivity = ((Activity)context);
					
					parentActivity.runOnUiThread(new Runnable() {
						public void run() {
							
					        View view = new View(parentActivity) {
					        	@Override
					            protected void onDetachedFromWindow() {
					        		offerDialog.dismiss();
					                // This override calls the superclass method so normal View
					                // detach handling still runs after the dismiss.
					                super.onDetachedFromWindow();
					            }
					        };
					        view.setVisibility(View.GONE);
					        parentActivity.addContentView(view, new LayoutParams(0,0));
						}
					});
				}
				
				offerDialog.show();
				dialog = offerDialog;
			}
		} catch (Exception e) { // Unexpected Exception
			Log.e("DialogManager: Unexpected exception caught in showFeaturedOfferDialog().", e);
			
			// Inform the user has closed the W3i SDK
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT);
		}
		
		return dialog;
	}

	/**
	 * Shows the rate and upgrade text to the publisher
	 * @param context Application Context
	 * @param title Text for the title
	 * @param message Text to show on the body of the Dialog
	 * @param buttonText Text to show on the Button of the Dialog
	 * @param listener ClickListener for the rate and upgrade button
	 * @return Dialog Created
	 */
	public synchronized Dialog showRateUpgradeDialog(Context context, String title, String message, String buttonText, View.OnClickListener listener) {
		
		// Create the Dialog
		final MessageDialog dialog = new MessageDialog(context);

		// Set its attributes
		dialog.setTitle(title);		
		dialog.setMessage(message);
		dialog.setButtonText(buttonText);
		
		// Set the button's listener
		dialog.setOnButtonClickListener(listener);

		// The detach hook keeps this dialog from outliving the activity, as in the other show
		// methods.
		if (context instanceof Activity) {
						
			// Dismiss the dialog once the activity's views are detached
			final Activity parentActivity = ((Activity)context);

			dialog.setOwnerActivity(parentActivity);

			parentActivity.runOnUiThread(new Runnable() {
				
				public void run() {

					View view = new View(parentActivity) {
						@Override
						protected void onDetachedFromWindow() {

							dialog.dismiss();
						}
					};
					
					view.setVisibility(View.GONE);
					parentActivity.addContentView(view, new LayoutParams(0, 0));
				}
			});
		}

		// Show the dialog
		dialog.show();

		return dialog;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	
	public class DialogTextHolder {

		String title;
		String body;
		
		public DialogTextHolder() {
			
			title = null;
			body = null;
		}
		
		@Override
		public boolean equals(Object o) {
			
			boolean equals = false;
			
			if (o != null) {
				if (o instanceof DialogTextHolder) {
					DialogTextHolder other = (DialogTextHolder)o;
				
					// Two holders are equal when title and body both match. A null field matches
					// only null.
					equals = 
							((this.title != null) ? this.title.equals(other.title) : other.title == null)
						&&  ((this.body != null) ? this.body.equals(other.body)	   : other.body == null);
				}
			}

			return equals;
		}
		
		public String getBody() { return this.body; }
		public String getTitle() { return this.title; }
		
		public void setBody(String body) { this.body = body; }
		public void setTitle(String title) { this.title = title; }
	}
}
