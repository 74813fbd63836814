package com.w3i.offerwall.manager;

import android.os.Handler;
import android.os.Message;

import com.w3i.common.Log;
import com.w3i.offerwall.enums.W3iSDKResult;

/**
 * Sends messages whenever actions are completed or failed
 */
public class SDKResultManager {

	/**
	 * Longer callback delay, in milliseconds.
	 */
	public static final long REQUESTS_DELAY = 5000;

	/**
	 * Default callback delay, in milliseconds, used by userDoneWithSDKStandardDelay.
	 */
	public static final long STANDARD_DELAY = 1000;

	/**
	 * These flags are plain statics, not volatile, so they are meant to be set and read on the
	 * handler's thread.
	 */
	private static boolean nativeOfferwallOpen = false;

	private static boolean webOfferwallOpen = false;

	private static boolean offerDescriptionOpen = false;

	private static boolean historyOpen = false;

	private static boolean interstitialOpen = false;

	private static boolean complexVideoOpen = false;

	/**
	 * A handler used to delay callback actions after SDK calls initiated by the user
	 */
	private static final Handler handler = new Handler() {

		// The handler is created on the thread that first loads this class and delivers messages
		// through that thread's looper.
		@Override
		public void handleMessage(final Message msg) {

			try {
				// Removing pending messages with the same what collapses duplicate results for one
				// action code into this single delivery.
				removeMessages(msg.what);

				// Check if we should wait for SDK to close, if we should wait AND if
				// somehow another SDK activity started, then skip firing event
				if ((msg.arg2 > 0) && (isSDKActivityOpen())) {

					return;
				}

				W3iSDKResult resultValue = (W3iSDKResult) msg.obj;
				// A null obj throws here; the exception is caught and logged using arg1 as the
				// result value.
				switch (resultValue) {
					case ACTION_COMPLETE:
						userDoneWithSDK(msg.what);
						break;
					case LEAVING_APPLICATION:
						userLeavesApp(msg.what);
						break;
					case ACTION_FAILED:
						actionFailed(msg.what);
						break;
				}
			} catch (Exception e) {

				// arg1 holds the result's ordinal, so valueOf must map ordinals back to results.
				W3iSDKResult delayedAction = W3iSDKResult.valueOf(msg.arg1);
				String actionName = W3iSDKResult.getActionName(msg.what);
				Log.e("SDKResultManager handler: Failed to handle delayed event " + delayedAction + " for " + actionName + " action.");
			}
		}
	};

	/**
	 * Immediately sends a notification of ACTION_FAILED
	 * 
	 * @param action
	 *            The integer code for the action
	 */
	public static void actionFailed(final Integer action) {

		try {
			if (action != null) {
				PublisherSharedDataManager.fireOnW3iSDKResult(W3iSDKResult.ACTION_FAILED, action);
			}
		} catch (Exception e) {
			Log.e("SDKResultManager: Execution of ACTION_FAILED event failed. Action type " + action, e);
		}
	}

	public static void actionFailed(final Integer action, final long delay, final boolean waitForClose) {

		try {
			if (action != null) {

				// int resultValue, int waitForSDKClose, Object data
				Message msg = handler.obtainMessage(action.intValue(), W3iSDKResult.ACTION_FAILED.ordinal(), (waitForClose ? 1 : 0),
						W3iSDKResult.ACTION_FAILED);

				handler.sendMessageDelayed(msg, delay);
			}
		} catch (Exception e) {
			Log.e("SDKResultManager: Execution of ACTION_FAILED event failed. Action type " + action, e);
		}
	}

	/**
	 * Cancels a call back for the given action code
	 * 
	 * @param action
	 *            The integer code for the action
	 */
	public static void cancelCallback(final Integer action) {

		try {
			// A null action throws here and is only logged, so nothing is cancelled.
			handler.removeMessages(action.intValue());
		} catch (Exception e) {

			Log.e("SDKResultManager: Failed to cancel action type " + action, e);
		}
	}

	/**
	 * True while any SDK screen is open; used to drop delayed results that wait for close.
	 */
	static boolean isSDKActivityOpen() {
		return nativeOfferwallOpen || historyOpen || offerDescriptionOpen || interstitialOpen || complexVideoOpen || webOfferwallOpen;
	}

	/**
	 * Sends a notification to the currently assigned delegate w/ the specified w3iSDK
	 * result value
	 * 
	 * @param sdkResultValue
	 *            The result value that describes what has occurred in the SDK.
	 * @param actionCode
	 *            The code value that should be returned based on the action performed.
	 */
	public static void sendResult(final W3iSDKResult sdkResultValue, final Integer actionCode) {

		try {
			if (actionCode != null) {
				PublisherSharedDataManager.fireOnW3iSDKResult(sdkResultValue, actionCode);
			}
		} catch (Exception e) {

			Log.e("SDKResultManager: Execution of " + sdkResultValue.toString() + " failed. Action type " + actionCode, e);
		}
	}

	public static void setComplexVideoOpen(boolean complexVideoOpen) {
		SDKResultManager.complexVideoOpen = complexVideoOpen;
	}

	public static void setHistoryOpen(boolean historyOpen) {
		SDKResultManager.historyOpen = historyOpen;
	}

	public static void setInterstitialOpen(boolean interstitialOpen) {
		SDKResultManager.interstitialOpen = interstitialOpen;
	}

	public static void setNativeOfferwallOpen(boolean nativeOfferwallOpen) {
		SDKResultManager.nativeOfferwallOpen = nativeOfferwallOpen;
	}

	public static void setOfferDescriptionOpen(boolean offerDescriptionOpen) {
		SDKResultManager.offerDescriptionOpen = offerDescriptionOpen;
	}

	public static void setWebOfferwallOpen(boolean webOfferwallOpen) {
		SDKResultManager.webOfferwallOpen = webOfferwallOpen;
	}

	/**
	 * Immediately sends a notification of ACTION_COMPLETE
	 * 
	 * @param action
	 *            The integer code for the action
	 */
	public static void userDoneWithSDK(final Integer action) {

		try {
			if (action != null) {
				PublisherSharedDataManager.fireOnW3iSDKResult(W3iSDKResult.ACTION_COMPLETE, action);
			}
		} catch (Exception e) {
			Log.e("SDKResultManager: Execution of USER_DONE_WITH_SDK event failed. Action type " + action, e);
		}
	}

	/**
	 * Sends a notification of ACTION_COMPLETE after the given delay
	 * 
	 * @param action
	 *            The integer code for the action
	 */
	public static void userDoneWithSDK(final Integer action, final long delay, final boolean waitForClose) {

		try {
			if (action != null) {

				// int resultValue, int waitForSDKClose, Object data
				Message msg = handler.obtainMessage(action.intValue(), W3iSDKResult.ACTION_COMPLETE.ordinal(),
						(waitForClose ? 1 : 0), W3iSDKResult.ACTION_COMPLETE);

				handler.sendMessageDelayed(msg, delay);
			}
		} catch (Exception e) {
			Log.e("SDKResultManager: Execution of USER_DONE_WITH_SDK event failed. Action type " + action, e);
		}
	}

	/**
	 * Sends a notification of ACTION_COMPLETE after the standard delay
	 * 
	 * @param action
	 *            The integer code for the action
	 */
	public static void userDoneWithSDKStandardDelay(final Integer action, final boolean waitForClose) {

		try {
			if (action != null) {
				// STANDARD_DELAY is 1000 ms, so the result fires one second later unless a later
				// message for the same action code replaces it.
				userDoneWithSDK(action, STANDARD_DELAY, waitForClose);
			}
		} catch (Exception e) {
			Log.e("SDKResultManager: Execution of USER_DONE_WITH_SDK event failed. Action type " + action, e);
		}
	}

	/**
	 * Immediately sends a notification of LEAVING_APPLICATION
	 * 
	 * @param action
	 *            The integer code for the action
	 */
	public static void userLeavesApp(final Integer action) {

		try {
			if (action != null) {
				PublisherSharedDataManager.fireOnW3iSDKResult(W3iSDKResult.LEAVING_APPLICATION, action);
			}
		} catch (Exception e) {
			Log.e("SDKResultManager: Execution of USER_LEAVES_APP event failed. Action type " + action, e);
		}
	}

	/**
	 * Sends a notification of LEAVING_APPLICATION after the given delay
	 * 
	 * @param action
	 *            The integer code for the action
	 */
	public static void userLeavesApp(final Integer action, final long delay, final boolean waitForClose) {

		try {
			if (action != null) {

				// A later message with the same action code removes this one when either is
				// handled, so only one result per code is delivered.
				Message msg = handler.obtainMessage(action.intValue(), W3iSDKResult.LEAVING_APPLICATION.ordinal(),
						(waitForClose ? 1 : 0), W3iSDKResult.LEAVING_APPLICATION);

				// Delay message for desired time
				handler.sendMessageDelayed(msg, delay);
			}
		} catch (Exception e) {
			Log.e("SDKResultManager: Execution of USER_LEAVES_APP event failed. Action type " + action, e);
		}
	}
}
