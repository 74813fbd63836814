package com.w3i.offerwall.manager;

import android.os.Handler;
import android.os.Message;

public class OfferClickManager
{
	/**
	 * Clicks are ignored for this long after disableClick.
	 */
	private static final long DISABLE_CLICK_DURATION = 1000; // 1 second
	private static final int MSG_CLICK_DISABLE = 342423;
	private static final int MSG_CLICK_ENABLE = 42433;
	
	/**
	 * Handles the messages that enable or disable offer clicks, so that a click
	 * made shortly after another one is ignored.
	 */
	private static Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The handler is built on the thread that loads this class and needs a Looper there.
			// Its messages are handled on that thread.
			switch (msg.what)
			{
				case MSG_CLICK_ENABLE:
					clickDisabled = false;
					break;
					
				case MSG_CLICK_DISABLE:
					clickDisabled = true;
					break;
					
				default:
					break;
			}
		}
	};

	static boolean clickDisabled = false;
	
	public static void disableClick()
	{
		clickDisabled = true;
		// An enable queued by an earlier call is replaced, so clicks stay off a full second after
		// the last call.
		handler.removeMessages(MSG_CLICK_ENABLE);
		handler.sendEmptyMessageDelayed(MSG_CLICK_ENABLE, DISABLE_CLICK_DURATION);
	}
	
	public static void enableClick()
	{
		clickDisabled = false;
		// Pending messages are removed, so a delayed enable cannot arrive after an explicit
		// enable.
		handler.removeMessages(MSG_CLICK_DISABLE);
		handler.removeMessages(MSG_CLICK_ENABLE);
	}
	
	public static boolean isClickDisabled() 
	{
		return clickDisabled;
	}
	
	public static boolean isClickEnabled()
	{
		return !clickDisabled;
	}
}
