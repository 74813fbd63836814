package com.w3i.offerwall.dialogs;

import android.view.View;

/**
 * Event handler for clicking the close button.
 */
class CustomDialogCloseListener implements View.OnClickListener {
	/** The dialog to dismiss. **/
	final CustomDialog d;

	/**
	 * @param dlg The dialog.
	 */
	CustomDialogCloseListener(CustomDialog dlg) {
		d = dlg;
	}
	
	/**
	 * Dismiss the dialog.
	 * 
	 * @param view The button that was pressed.
	 */
	public void onClick(View view) {
		// Dismissing leads to onStop, which clears the dialog's listeners.
		d.dismiss();
	}

}
