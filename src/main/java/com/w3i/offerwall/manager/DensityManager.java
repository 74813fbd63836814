/*
 * Holds static helpers that read the display metrics. One classifies and measures an activity's
 * screen, and the other scales a dip value to pixels by the display density.
 */
package com.w3i.offerwall.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.w3i.offerwall.ui.DeviceScreenSize;
import com.w3i.offerwall.ui.DeviceScreenSize.SCREEN_SIZE;

/**
 * Measures displays and converts density-independent pixels to pixels.
 */
public class DensityManager {

	public static DeviceScreenSize getDeviceScreenSize(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		SCREEN_SIZE size;
		// The mask keeps only the size bits of screenLayout; an undefined size falls into the
		// default and counts as NORMAL.
		switch (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				size = SCREEN_SIZE.SMALL;
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				size = SCREEN_SIZE.LARGE;
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				size = SCREEN_SIZE.EXTRA_LARGE;
				break;
			default:
				size = SCREEN_SIZE.NORMAL;
		}
		// xdpi and ydpi are the physical dots per inch, so 1080 by 1920 pixels at 400 dpi gives
		// 2.7 by 4.8 inches, a diagonal of about 5.51.
		float widthInches = metrics.widthPixels / metrics.xdpi;
		float heightInches = metrics.heightPixels / metrics.ydpi;
		float diagonal = (float) Math.sqrt(widthInches * widthInches + heightInches * heightInches);
		// Building the DeviceScreenSize also records its size category as the one that
		// DeviceScreenSize.getDeviceScreenSize returns.
		return new DeviceScreenSize(size, metrics.density, diagonal, metrics.widthPixels, metrics.heightPixels);
	}

	public static int dipToPixels(Context context, float dip) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 11 dip at density 1.5 gives
		// 16.5 + 0.5 = 17.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
