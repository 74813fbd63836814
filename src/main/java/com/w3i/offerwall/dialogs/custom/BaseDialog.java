/*
 * Builds a dialog with no title bar whose whole content is one vertical LinearLayout. Subclasses
 * fill it through the protected addView methods, and the background is set on that layout, not on
 * the window.
 */
package com.w3i.offerwall.dialogs.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * A title-less dialog whose content is one vertical layout that subclasses add their views to.
 */
public class BaseDialog extends Dialog {

	private LinearLayout contentLayout;

	public BaseDialog(Context context) {
		super(context);
		init(context);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	private void init(Context context) {
		// Android requires window features to be requested before setContentView, which is why
		// this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(contentLayout);
	}

	/**
	 * Views go into contentLayout in the order they are added, so they stack from top to bottom.
	 */
	protected void addView(View view) {
		contentLayout.addView(view);
	}

	protected void addView(View view, ViewGroup.LayoutParams params) {
		contentLayout.addView(view, params);
	}

	/**
	 * Null removes the background.
	 */
	public void setDialogBackground(Drawable background) {
		contentLayout.setBackgroundDrawable(background);
	}
}
