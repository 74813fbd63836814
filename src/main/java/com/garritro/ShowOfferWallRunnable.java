/*
 * Calls showOfferWall on the w3iInstance held by the given activity, and keeps no state of its
 * own.
 */
package com.garritro;

/**
 * Opens the W3i offerwall.
 */
final class ShowOfferWallRunnable implements Runnable
{
	final BaseActivity activity;

	ShowOfferWallRunnable(BaseActivity baseActivity)
	{
		this.activity = baseActivity;
	}

	@Override
	public final void run()
	{
		this.activity.w3iInstance.showOfferWall();
	}
}
