package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.widget.Button;

/**
 * The SDK's button; release() lets go of its listener and background when its dialog is done.
 */
public class AdvancedButton extends Button {

	public AdvancedButton(Context context) {
		super(context);
	}

	/**
	 * After this, clicks do nothing and the button draws no background.
	 */
	public void release() {
		setOnClickListener(null);
		setBackgroundDrawable(null);
	}
}
