/*
 * Removes the banner from the layout and clears the activity's showingBanner flag.
 */
package com.garritro;

/**
 * Takes the banner ad off the game's layout.
 */
final class HideBannerRunnable implements Runnable
{
	final BaseActivity activity;

	HideBannerRunnable(BaseActivity baseActivity)
	{
		this.activity = baseActivity;
	}

	@Override
	public final void run()
	{
		// With ShowBannerRunnable's matching check, this flag makes repeated runs do nothing.
		if (this.activity.showingBanner)
		{
			this.activity.fullScreenLayout.removeView(this.activity.bannerAdView);
			this.activity.showingBanner = false;
		}
	}
}
