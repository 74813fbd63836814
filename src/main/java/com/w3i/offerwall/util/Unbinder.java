/*
 * Detaches listeners, drawable callbacks and images from a view hierarchy so it can be released.
 * unbindViewTree clears the root view, then unbindChildViews walks each child depth-first,
 * clearing it and recursing into nested groups before emptying each group with removeAllViews.
 * Finally it requests a garbage collection.
 */
package com.w3i.offerwall.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

public class Unbinder {

	public static void releaseViewListeners(View view) {
		// Each reset sits in its own try so that a throwing setter does not skip the others.
		try {
			view.setOnClickListener(null);
		} catch (Throwable e) {
		}

		try {
			view.setOnCreateContextMenuListener(null);
		} catch (Throwable e) {
		}
		
		try {
			view.setOnFocusChangeListener(null);
		} catch (Throwable e) {
		}
		
		try {
			view.setOnKeyListener(null);
		} catch (Throwable e) {
		}
		
		try {
			view.setOnLongClickListener(null);
		} catch (Throwable e) {
		}
		
		try {
			view.setOnClickListener(null);
		} catch (Throwable e) {
		}
		

		Drawable drawable = view.getBackground();
		if (drawable != null) {
			// Clearing the callback stops the drawable from holding a reference back to the view.
			drawable.setCallback(null);
		}

		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			drawable = imageView.getDrawable();
			
			if (drawable != null) {
				drawable.setCallback(null);
			}

			imageView.setImageDrawable(null);
			imageView.setBackgroundDrawable(null);
		}
		
		// After destroy, this WebView must not be used again.
		if (view instanceof WebView) {		
			((WebView) view).destroyDrawingCache();
			((WebView) view).destroy();
		}
	}

	public static void unbindViewTree(ViewGroup vp) {

		try {

			if (vp != null) {
				View view = vp;
				releaseViewListeners(view);

				if (vp instanceof ViewGroup) {

					unbindChildViews(vp);
				}
			}

			// This is only a hint, and the runtime may ignore it.
			System.gc();

		} catch (Throwable e) {
		}
	}

	private static void unbindChildViews(ViewGroup vp) {

		// The count is read once, and children are removed only after the loop, so the indices
		// stay valid while iterating.
		int nChild = vp.getChildCount();

		for (int i = 0; i < nChild; ++i) {
			View view = vp.getChildAt(i);
			releaseViewListeners(view);

			if (view instanceof ViewGroup) {

				unbindChildViews((ViewGroup) view);

			}
		}

		try {
			// Runs after every child has been cleared, so the deepest groups are emptied first.
			vp.removeAllViews();
		} catch (Throwable e) {
		}
	}
}
