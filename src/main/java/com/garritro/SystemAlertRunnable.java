/*
 * Shows an alert dialog with the given message and a single OK button. The runnable registers
 * itself as the dismiss listener, so closing the dialog calls the native callback.
 */
package com.garritro;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows an alert with the game's message; dismissing it tells the game.
 */
final class SystemAlertRunnable implements Runnable, DialogInterface.OnDismissListener
{
	final BaseActivity activity;
	final String message;

	SystemAlertRunnable(BaseActivity baseActivity, String alertMessage)
	{
		this.activity = baseActivity;
		this.message = alertMessage;
	}

	@Override
	public final void run()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setMessage(this.message);
		builder.setPositiveButton("OK", null);
		// The dismiss listener fires however the dialog closes, whether by OK or by cancelling.
		builder.setOnDismissListener(this);
		builder.show();
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		BaseApplication.nativeOnSystemAlertDismissed();
	}
}
