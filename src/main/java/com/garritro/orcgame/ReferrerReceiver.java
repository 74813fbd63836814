package com.garritro.orcgame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the install referrer that the store broadcasts, until BaseApplication publishes it.
 */
public class ReferrerReceiver extends BroadcastReceiver
{
	/**
	 * Static and process-wide; null until the broadcast arrives, and a later broadcast overwrites
	 * it.
	 */
	public static String referrerString = null;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// An intent without the extra stores null.
		referrerString = intent.getStringExtra("referrer");
	}
}
