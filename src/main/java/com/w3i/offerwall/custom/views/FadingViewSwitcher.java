package com.w3i.offerwall.custom.views;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;

/**
 * A ViewSwitcher that fades between its two children; the subclass adds them.
 */
public class FadingViewSwitcher extends ViewSwitcher {

	public FadingViewSwitcher(Context context) {
		super(context);
		// Loaded once, so each switch fades the outgoing child out while the incoming child fades
		// in.
		setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
		setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
	}
}
