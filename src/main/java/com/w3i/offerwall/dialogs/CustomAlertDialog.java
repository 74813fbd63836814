package com.w3i.offerwall.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.w3i.common.Log;
import com.w3i.offerwall.listeners.OnDialogButtonClick;

/**
 * Subclassing the Android alert dialog.
 */
public class CustomAlertDialog extends AlertDialog {

	/**
	 * Constructor
	 *
	 * @param context The calling activity.
	 * @param title The title of the dialog
	 * @param body The body of the dialog
	 * @param positiveButton Positive button text
	 * @param negativeButton Negative button text
	 * @param icon Icon to show, or null for none
	 * @param listener Listener for both buttons
	 */
	public CustomAlertDialog(Context context, String title, String body,
			String positiveButton, String negativeButton,Drawable icon, OnDialogButtonClick listener) {
		// Setup is skipped entirely when context is null, leaving an untitled dialog with no
		// buttons.
		super(context);
		if(context != null) {
			// Any exception during setup is logged and swallowed, so building the dialog never
			// fails from here.
			try {
				setTitle(title);
				setMessage(body);
				// One listener serves both buttons; it tells them apart by the button id the
				// dialog passes to it.
				this.setButton(BUTTON_NEGATIVE, negativeButton, listener);
				this.setButton(BUTTON_POSITIVE, positiveButton, listener);
				if (icon != null) {
					setIcon(icon);
				}
			} catch (Exception e) {
				Log.e("Exception caught in CustomAlertDialog :" + e);
				e.printStackTrace();
			}
		}
	}

	public interface ReadyListener {
	}

}
