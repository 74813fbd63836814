/*
 * Stacks a title bar, a message and a button row in BaseDialog's vertical layout, in that order
 * from top to bottom. The button's text and listener are kept in fields, and both are applied to
 * the button row together each time either one changes. The userClickedOk flag changes only
 * through its setter, so a caller's button listener has to set it before a dismiss listener reads
 * it.
 */
package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message and one button; it remembers whether the user pressed the
 * button (setUserClickedOk) so a dismiss listener can tell that from closing.
 */
public class MessageDialog extends BaseDialog {

	private DialogTitleLayout titleLayout;
	private DialogButtonsLayout buttonsLayout;
	private TextView message;
	/**
	 * Used until setButtonText is called; setOnButtonClickListener reuses whatever text is
	 * current.
	 */
	private String buttonText = "Ok";
	private View.OnClickListener buttonListener;
	private boolean userClickedOk = false;

	public MessageDialog(Context context) {
		super(context);

		titleLayout = new DialogTitleLayout(context);
		buttonsLayout = new DialogButtonsLayout(context);
		message = new TextView(context);
		message.setGravity(Gravity.CENTER_VERTICAL);
		// setMinHeight takes pixels, so the 70 does not scale with screen density.
		message.setMinHeight(70);

		// The weight of 1f gives the message all the height left over once the title and the
		// buttons are laid out.
		LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		messageParams.setMargins(5, 5, 5, 5);
		addView(titleLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(message, messageParams);
		addView(buttonsLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public boolean didUserClickOk() {
		return userClickedOk;
	}

	/**
	 * Passes the stored listener along with the new text, so setButtonText and
	 * setOnButtonClickListener can be called in either order and the button keeps both.
	 */
	public void setButtonText(String text) {
		buttonText = text;
		buttonsLayout.setPositiveButton(buttonText, buttonListener);
	}

	public void setDialogIcon(Drawable icon) {
		titleLayout.setIcon(icon);
		titleLayout.showIcon();
	}

	public void setMessage(String text) {
		message.setText(text);
	}

	public void setOnButtonClickListener(View.OnClickListener listener) {
		buttonListener = listener;
		buttonsLayout.setPositiveButton(buttonText, buttonListener);
	}

	/**
	 * Shows the title's close button, calling the listener when it is pressed.
	 */
	public void setOnCloseListener(View.OnClickListener listener) {
		titleLayout.showClose(listener);
	}

	public void setTitle(String title) {
		titleLayout.setTitle(title);
	}

	/**
	 * Nothing in this class calls this; the flag stays false unless a caller sets it.
	 */
	public void setUserClickedOk(boolean userClickedOk) {
		this.userClickedOk = userClickedOk;
	}
}
