package com.w3i.offerwall.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

/**
 * Dialog with a title bar, a close button, a body and up to three buttons.
 */
public class CustomDialog extends Dialog {
	private String titleText = null;
	private String positiveText = null;
	private View.OnClickListener positiveListener;

	private String negativeText = null;
	private View.OnClickListener negativeListener;
	
	private String neutralText = null;
	private View.OnClickListener neutralListener;
	
	private CustomDialogLayout layout = null;
	private boolean isVisible = false;

	/**
	 * Constructor.
	 *
	 * @param ctx The calling activity
	 */
	public CustomDialog(Context ctx) {
		super(ctx);
		// Android requires window features to be requested before setContentView, so this call
		// must come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		layout = new CustomDialogLayout(ctx);
		setContentView(layout);
		// The close icon only dismisses; none of the button listeners runs.
		layout.getClose().setOnClickListener(new CustomDialogCloseListener(this));
	}

	/**
	 * Show or hide a button.
	 *
	 * @param id Button id
	 * @param text Button text
	 * @param listener What to do when the button is pressed.
	 */
	private void showHideButton(int id, String text, View.OnClickListener listener) {
		// The lookup is by id inside the layout; if no view has that id, the call does nothing.
		Button b = (Button) layout.findViewById(id);
		// A null text hides the button. The listener is kept and takes effect once text is set
		// again.
		if (text == null) {
			if (b != null) b.setVisibility(View.GONE);
		} else {
			if (b != null) {
				b.setText(text);
				b.setVisibility(View.VISIBLE);
				b.setOnClickListener(listener);
			}
		}
	}

	/**
	 * Accessor for dialog layout.
	 * 
	 * @return The dialog layout
	 */
	protected ViewGroup getLayout() {
		return layout;
	}

	/**
	 * State of the dialog.
	 *
	 * @return True if the dialog is visible, otherwise false.
	 */
	public boolean isVisible() {
		return isVisible;
	}

	/**
	 * Clean-up internals when the dialog is stopped.
	 */
	protected void onStop() {
		super.onStop();
		isVisible = false;
		positiveListener = null;
		neutralListener = null;
		negativeListener = null;
		// After this the layout holds no children and no button reacts to clicks.
		layout.getPositiveButton().setOnClickListener(null);
		layout.getNeutralButton().setOnClickListener(null);
		layout.getNegativeButton().setOnClickListener(null);
		layout.removeAllViews();
		layout.destroy();
	}

	/**
	 * Set the body of the dialog - which will be placed between the title and 
	 * the actions.
	 * 
	 * @param body The thing to put on the body (view container)
	 */
	public void setBody(View body) {
		layout.setBody(body);
	}
	
	/**
	 * Negative button - usually "Cancel", "No", etc..
	 * 
	 * @param negativeButtonText Text for the negative button.
	 * @param listener What to do when the negative button is pressed
	 */
	public void setNegativeButtonText(String negativeButtonText, View.OnClickListener listener) {
		this.negativeListener = listener;
		this.negativeText = negativeButtonText;
		// Before the dialog is shown, the values are only stored and show() applies them.
		// Afterwards the change takes effect at once.
		if (isVisible) showHideButton(CustomDialogLayout.ID_BTN_NEGATIVE, negativeText, negativeListener);
	}

	/**
	 * Set text for the neutral button.
	 * 
	 * @param neutralText Text for the button
	 * @param listener What to do when the button is pressed. 
	 */
	public void setNeutralButtonText(String neutralText, View.OnClickListener listener) {
		this.neutralListener = listener;
		this.neutralText = neutralText;
		if (isVisible) showHideButton(CustomDialogLayout.ID_BTN_NEUTRAL, neutralText, neutralListener);
	}

	/**
	 * Set text for the positive button, without a click listener.
	 * 
	 * @param positiveText Text for the button
	 */
	public void setPositiveButtonText(String positiveText) {
		setPositiveButtonText(positiveText, null);
	}
	
	/**
	 * Set text for the positive button, and what to do when it's pressed.
	 * 
	 * @param positiveText Text for the positive button
	 * @param listener What to do when the button is pressed.
	 */
	public void setPositiveButtonText(String positiveText, View.OnClickListener listener) {
		this.positiveText = positiveText;
		this.positiveListener = listener;
		// A null listener leaves the visible button doing nothing when clicked.
		if (isVisible) showHideButton(CustomDialogLayout.ID_BTN_POSITIVE, positiveText, positiveListener);
	}

	/**
	 * Set text for the title.
	 * 
	 * @param title Text for the title
	 */
	public void setTitle(String title) {
		this.titleText = title;
		// The title is also stored so show() can apply it again.
		layout.getTitle().setText(title);
	}

	/**
	 * Show the dialog.
	 */
	public void show() {
		// The flag is set first so that setters called from now on update the buttons directly.
		isVisible = true;
		// Buttons whose text was never set are hidden, so a dialog can show zero to three buttons.
		showHideButton(CustomDialogLayout.ID_BTN_POSITIVE, positiveText, positiveListener);
		showHideButton(CustomDialogLayout.ID_BTN_NEUTRAL, neutralText, neutralListener);
		showHideButton(CustomDialogLayout.ID_BTN_NEGATIVE, negativeText, negativeListener);
		layout.getTitle().setText(titleText);
		super.show();
	}

}
