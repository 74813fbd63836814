package com.w3i.offerwall.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.w3i.offerwall.manager.ImageService;

/**
 * The actual guts of the dialog.
 */
public class CustomDialogLayout extends LinearLayout {

	/**
	 * The ids are fixed so showHideButton can find each part by id. The values stay distinct: 100,
	 * 1000 to 1002, 2000, and 3000 to 3003.
	 */
	public static final int ID_DIALOG = 100;
	public static final int ID_STATUS_BAR = ID_DIALOG + 900;
	public static final int ID_TITLE = ID_STATUS_BAR + 1;
	public static final int ID_CLOSE = ID_STATUS_BAR + 2;
	public static final int ID_BODY = ID_DIALOG + 1900;
	public static final int ID_BUTTONS = ID_DIALOG + 2900;
	public static final int ID_BTN_POSITIVE = ID_BUTTONS + 1;
	public static final int ID_BTN_NEUTRAL = ID_BUTTONS + 2;
	public static final int ID_BTN_NEGATIVE = ID_BUTTONS + 3;

	private StatusBar statusBar = null;
	private Body body = null;
	private ButtonsBar buttons = null;

	Button positiveButton = null;
	Button negativeButton = null;
	Button neutralButton = null;
	ImageView close = null;
	TextView title = null;
	
	Context context = null;

	/**
	 * Main constructor.
	 *
	 * @param ctx The calling activity
	 */
	public CustomDialogLayout(Context ctx) {
		super(ctx);
		// The context must be stored before the three bars are built, because their constructors
		// read layout.context.
		this.context = ctx;
		// The bars also fill the button, close and title fields, so the getters return null until
		// these lines run.
		statusBar = new StatusBar(this);
		body = new Body(this);
		buttons = new ButtonsBar(this);
		setupLayout();
	}

	/**
	 * Puts all the elements of the dialog together into a cohesive whole.
	 *
	 */
	private void setupLayout() {
		this.setOrientation(VERTICAL);
		setId(ID_DIALOG);
		// The order of adding sets the top-to-bottom order: header, then body, then buttons.
		addView(statusBar);
		addView(body);
		addView(buttons);
		setBackgroundColor(Color.BLACK);
	}

	/**
	 * Clean up.
	 */
	public void destroy() {
		// Only the context reference is cleared. The child views and button fields stay set.
		this.context = null;
	}

	/**
	 * Close button accessor.
	 * 
	 * @return The close button
	 */
	public ImageView getClose() {
		return close;
	}

	public Button getNegativeButton() {
		return negativeButton;
	}

	public Button getNeutralButton() {
		return neutralButton;
	}
	
	public Button getPositiveButton() {
		return positiveButton;
	}
	
	public TextView getTitle() {
		return title;
	}
	/**
	 * Set the body - the thing that goes between the title and the 
	 * buttons.
	 * 
	 * @param view The view to add to the body
	 */
	public void setBody(View view) {
		// Views are added, not replaced, so calling this twice stacks both views in the body.
		body.addView(view);
	}

	/**
	 * Body area of the dialog, between the header and the buttons.
	 */
	public static class Body extends RelativeLayout {
		final CustomDialogLayout layout;

		/**
		 * Constructor.
		 * 
		 * @param layout The parent layout
		 */
		Body(CustomDialogLayout layout) {
			super(layout.context);
			this.layout = layout;
			setLayoutParams();
		}
		
		/**
		 * Set the layout.
		 *
		 */
		private void setLayoutParams() {
			// Weight 20 against 0.1 for each bar means the body takes nearly all spare vertical
			// space, about 20 / 20.2.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				 LinearLayout.LayoutParams.FILL_PARENT,
				 LinearLayout.LayoutParams.WRAP_CONTENT,
					 20);
			setLayoutParams(params);
			setPadding(10,0,10,0);
			// The body keeps a 50-pixel height even when no view has been added.
			setMinimumHeight(50);
			setGravity(Gravity.CENTER_VERTICAL);
			setId(CustomDialogLayout.ID_BODY);
		}

	}

	/**
	 * The action bar that sits at the bottom of the dialog.
	 */
	public static class ButtonsBar extends LinearLayout {
		final CustomDialogLayout layout;

		/**
		 * Constructor
		 * 
		 * @param layout The parent layout
		 */
		ButtonsBar(CustomDialogLayout layout) {
			super(layout.context);
			this.layout = layout;
			this.setLayoutParams();
			// The creation order sets the left-to-right order: negative, neutral, positive.
			createNegativeButton();
			createNeutralButton();
			createPositiveButton();
		}

		/**
		 * Setup the negative button.
		 * 
		 */	
		private void createNegativeButton() {
			layout.negativeButton = new Button(layout.context);
			// The three buttons have equal weight 1, so the visible ones share the width evenly. A
			// GONE button gives its share to the others.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT,
				1);
			layout.negativeButton.setLayoutParams(params);
			layout.negativeButton.setId(CustomDialogLayout.ID_BTN_NEGATIVE);
			addView(layout.negativeButton);
		}

		/**
		 * Setup the neutral button.
		 * 
		 */
		private void createNeutralButton() {
			layout.neutralButton = new Button(layout.context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT,
					1);
			layout.neutralButton.setLayoutParams(params);
			layout.neutralButton.setId(CustomDialogLayout.ID_BTN_NEUTRAL);
			addView(layout.neutralButton);
		}
		
		/**
		 * Setup the positive action button.
		 * 
		 */	
		private void createPositiveButton() {
			layout.positiveButton = new Button(layout.context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT,
					1);
			layout.positiveButton.setLayoutParams(params);
			layout.positiveButton.setId(CustomDialogLayout.ID_BTN_POSITIVE);
			addView(layout.positiveButton);
		}

		/**
		 * Format the bar across the dialog and setup padding.
		 *
		 */
		private void setLayoutParams() {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					0.1f);
			setLayoutParams(params);
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER_VERTICAL);
			setPadding(15,5,15,5);
			setId(CustomDialogLayout.ID_BUTTONS);
		}

	}

	/**
	 * Header bar of the dialog with the title and the close button.
	 */
	public static class StatusBar extends LinearLayout {
		final CustomDialogLayout layout;
		/**
		 * The constructor - builds the title and close button
		 * 
		 * @param layout The parent layout
		 */
		StatusBar(CustomDialogLayout layout) {
			super(layout.context);
			this.layout = layout;
			setLayoutParams();
			createTitle();
	 		createClose();
		}

		/**
		 * Creates the close icon.
		 * 
		 */
		private void createClose() {
			layout.close = new ImageView(layout.context);
			// A fixed 32x32 pixel size with weight 1 of the header's weight sum of 10.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(32, 32, 1);
			layout.close.setImageDrawable(new ImageService().loadDrawable(layout.context, "close_button.png"));
			layout.close.setLayoutParams(params);
			layout.close.setId(CustomDialogLayout.ID_CLOSE);
			this.addView(layout.close);		
		}

		/**
		 * Creates the title.
		 *
		 */
		private void createTitle() {
			layout.title = new TextView(layout.context);
			// Weight 9 of 10 gives the title about 90% of the header width and the close icon
			// about 10%.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					9);
			layout.title.setLayoutParams(params);
			layout.title.setId(CustomDialogLayout.ID_TITLE);
			layout.title.setTextSize(20);
			this.addView(layout.title);
		}
		
		/**
		 * Set the header layout.
		 *
		 */
		private void setLayoutParams() {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					0.1f);
			setLayoutParams(params);
			this.setBackgroundDrawable(new ImageService().loadDrawable(layout.context, "header_bg.png"));
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER_VERTICAL);
			setWeightSum(10);
			setId(CustomDialogLayout.ID_STATUS_BAR);
			setPadding(15,15,15,15);
		}
	}
}
