package com.garritro;

import android.app.AlertDialog;

/**
 * Tells the player that the game needs an internet connection. The checks start again from onResume.
 */
final class MissingNetworkAlertRunnable implements Runnable
{
	final BaseActivity activity;

	MissingNetworkAlertRunnable(BaseActivity baseActivity)
	{
		this.activity = baseActivity;
	}

	@Override
	public final void run()
	{
		// Built on the activity, since a dialog needs an activity's window rather than an
		// application context.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle("No connection");
		builder.setMessage("This game needs an internet connection. Please connect and come back.");
		// OK only closes the dialog; nothing here retries.
		builder.setPositiveButton("OK", null);
		builder.show();
	}
}
