package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * An action bar containing the (optional) Negative, Neutral and Positive buttons that
 * shows alongside the bottom of the Dialog window.
 */
public class DialogButtonsLayout extends LinearLayout {

	/**
	 * Identifier for the Negative button layout view.
	 */
	public static final int ID_NEGATIVE = 1002;

	/**
	 * Identifier for the Neutral button layout view.
	 */
	public static final int ID_NEUTRAL = 1003;

	/**
	 * Identifier for the Positive button layout view.
	 */
	public static final int ID_POSITIVE = 1001;

	/**
	 * Buttons are created on their first set call; null means the button is not in the layout.
	 * Left to right they always sit positive, neutral, negative, whatever order the setters run
	 * in.
	 */
	private Button negativeButton;
	private Button neutralButton;
	private Button positiveButton;


	/**
	 * Constructor for the dialogs buttons layout.
	 *
	 * Creates a new empty horizontal LinearLayout; buttons are created on demand.
	 *
	 * @param context the view base Context.
	 */
	public DialogButtonsLayout(Context context) {
		super(context);

		init();
	}


	/**
	 * Creates the layout for the Negative button.
	 *
	 * @param context the view base Context.
	 */
	private void createNegativeButton(Context context) {
		negativeButton = new Button(context);

		// Each button has weight 1 against the bar's weight sum of 3, so one or two buttons take
		// only part of the spare width instead of stretching across the whole bar.
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
		params.setMargins(5, 5, 5, 5);
		negativeButton.setLayoutParams(params);
		negativeButton.setId(ID_NEGATIVE);

		// The insert index counts the buttons placed before negative. Example: with only positive
		// present the index is 1, so negative lands after it.
		int childCount = 0;
		if (positiveButton != null) childCount++;
		if (neutralButton != null) childCount++;

		this.addView(negativeButton, childCount);
	}


	/**
	 * Creates the layout for the Neutral button.
	 *
	 * @param context the view base Context.
	 */
	private void createNeutralButton(Context context) {
		neutralButton = new Button(context);

		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
		params.setMargins(5, 5, 5, 5);
		neutralButton.setLayoutParams(params);
		neutralButton.setId(ID_NEUTRAL);

		// Neutral goes right after positive if there is one, otherwise first. An existing negative
		// is pushed one place to the right.
		int childCount = 0;
		if (positiveButton != null) childCount++;

		this.addView(neutralButton, childCount);
	}


	/**
	 * Creates the layout for the Positive button.
	 *
	 * @param context the view base Context.
	 */
	private void createPositiveButton(Context context) {
		positiveButton = new Button(context);

		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
		params.setMargins(5, 5, 5, 5);
		positiveButton.setLayoutParams(params);
		positiveButton.setId(ID_POSITIVE);
		// Positive always goes first.
		this.addView(positiveButton, 0);
	}


	/**
	 * Initializes the default attributes for the buttons layout.
	 */
	private void init() {
		setWeightSum(3.0f);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
	}


	/**
	 * Removes the visibility of the Negative button.
	 */
	public void hideNegativeButton() {
		// Hiding keeps the button and its listener. The set methods do not make it visible again;
		// only remove followed by set does.
		if (negativeButton != null) negativeButton.setVisibility(GONE);
	}

	/**
	 * Removes the visibility of the Neutral button.
	 */
	public void hideNeutralButton() {
		if (neutralButton != null) neutralButton.setVisibility(GONE);
	}

	/**
	 * Removes the visibility of the Positive button.
	 */
	public void hidePositiveButton() {
		if (positiveButton != null) positiveButton.setVisibility(GONE);
	}

	/**
	 * Resets all bound objects and nullifies the buttons.
	 */
	public void release() {
		// Nulling every button lets later set calls recreate them.
		removePositiveButton();
		removeNeutralButton();
		removeNegativeButton();
		setBackgroundDrawable(null);
		this.removeAllViews();
	}

	/**
	 * Detaches the Negative button view from the buttons layout.
	 */
	public void removeNegativeButton() {
		if (negativeButton != null) {
			this.removeView(negativeButton);
			negativeButton = null;
		}
	}

	/**
	 * Detaches the Neutral button view from the buttons layout.
	 */
	public void removeNeutralButton() {
		if (neutralButton != null) {
			this.removeView(neutralButton);
			neutralButton = null;
		}
	}

	/**
	 * Detaches the Positive button view from the buttons layout.
	 */
	public void removePositiveButton() {
		if (positiveButton != null) {
			this.removeView(positiveButton);
			positiveButton = null;
		}
	}


	/**
	 * Sets the Negative button OnClickListener implementation.
	 *
	 * @param text the button text.
	 * @param clickListener the listener to be added for the button click action.
	 */
	public void setNegativeButton(String text, View.OnClickListener clickListener) {
		// Repeat calls reuse the button, replacing only its text and listener.
		if (negativeButton == null) createNegativeButton(getContext());
		negativeButton.setOnClickListener(clickListener);
		negativeButton.setText(text);
	}

	/**
	 * Sets the Neutral button OnClickListener implementation.
	 *
	 * @param text the button text.
	 * @param clickListener the listener to be added for the button click action.
	 */
	public void setNeutralButton(String text, View.OnClickListener clickListener) {
		if (neutralButton == null) createNeutralButton(getContext());
		neutralButton.setOnClickListener(clickListener);
		neutralButton.setText(text);
	}

	/**
	 * Sets the Positive button OnClickListener implementation.
	 *
	 * @param text the button text.
	 * @param clickListener the listener to be added for the button click action.
	 */
	public void setPositiveButton(String text, View.OnClickListener clickListener) {
		if (positiveButton == null) createPositiveButton(getContext());
		positiveButton.setOnClickListener(clickListener);
		positiveButton.setText(text);
	}
}
