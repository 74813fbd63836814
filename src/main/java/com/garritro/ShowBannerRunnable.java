package com.garritro;

/**
 * Puts the banner ad on the game's layout, at the bottom where its layout params pin it.
 */
final class ShowBannerRunnable implements Runnable
{
	final BaseActivity activity;

	ShowBannerRunnable(BaseActivity baseActivity)
	{
		this.activity = baseActivity;
	}

	@Override
	public final void run()
	{
		// Adding a view that already has a parent throws, so the flag guards repeated calls.
		if (!this.activity.showingBanner)
		{
			this.activity.fullScreenLayout.addView(this.activity.bannerAdView);
			this.activity.showingBanner = true;
		}
	}
}
