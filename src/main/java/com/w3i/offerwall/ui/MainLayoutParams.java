package com.w3i.offerwall.ui;

import android.widget.RelativeLayout;

/**
 * Layout parameters that fill the parent and center the view in it.
 */
public class MainLayoutParams extends RelativeLayout.LayoutParams
{
	/**
	 * Default constructor.
	 */
	public MainLayoutParams()
	{
		// Fills the parent in both directions; the centering rule only matters if the parent is
		// smaller than the view.
		super(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		
		addRule(RelativeLayout.CENTER_IN_PARENT);
	}
}
