package com.garritro;

/**
 * Shows the W3i featured offer over the given activity.
 */
final class ShowFeaturedOfferRunnable implements Runnable
{
	final BaseActivity owner;
	final BaseActivity activity;

	ShowFeaturedOfferRunnable(BaseActivity ownerActivity, BaseActivity targetActivity)
	{
		this.owner = ownerActivity;
		this.activity = targetActivity;
	}

	@Override
	public final void run()
	{
		// Uses the owner's W3i instance but shows the offer over the target, which may be another
		// activity.
		this.owner.w3iInstance.showFeaturedOffer(this.activity);
	}
}
