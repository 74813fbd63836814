package com.w3i.offerwall.manager;

import android.content.Context;

import com.w3i.advertiser.AdvertiserSharedData;
import com.w3i.common.Log;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.listeners.OnW3iSDKResult;
import com.w3i.offerwall.listeners.ResponseListener;

/**
 * Manages the data that needs to be shared between various activities and services within
 * the SDK. To ensure the accuracy of the data, and that all threads always have an
 * up-to-date copy of the data, the manager should access a single instance of the
 * requested data.
 */
public class PublisherSharedDataManager {

	/**
	 * The current Android application id that has been added to this partner.
	 */
	private volatile int appId;

	/**
	 * The human-readable application name (like "MyApp Free")
	 */
	private volatile String applicationName;

	/**
	 * The Android application package name (without any part of the ActivityFile name
	 * appended)
	 */
	private volatile String packageName;

	/**
	 * The context of the publisher's application
	 */
	private volatile Context contextInstance;

	/**
	 * Stores the last balance returned from the server.
	 */
	private volatile GetDeviceBalanceResponseData availableBalances = null;

	/**
	 * Holds the currently listener that the host app has assigned to the SDK. This field
	 * is null if no listener is currently assigned.
	 */
	private volatile W3iListener currencyListener;

	/**
	 * The listener that should perform callback on featured offer.
	 */
	private volatile ResponseListener featuredAlertListener;

	/**
	 * Holds the unique id that the publisher has assigned to the user in their database.
	 */
	private volatile String publisherUserId;

	/**
	 * Holds the featured offer value retrieved from server
	 * */
	private volatile GetFeaturedOfferResponseData featuredOffer;

	/**
	 * Listener that is notified after a user has performed an SDK action.
	 */
	private volatile OnW3iSDKResult onSDKResultListener = null;

	/**
	 * Determines if a dialog for featured offer should be shown to end user.
	 * */
	private volatile boolean showFeaturedOfferDialog = true;

	/**
	 * Private constructor -- kept private in order to prevent direct instantiation
	 */
	private PublisherSharedDataManager() {
	}

	/**
	 * Fires the onSDKActionResult event on the appropriate delegate
	 * 
	 * @param sdkResultValue
	 *            The result value.
	 * @param actionCode
	 *            The position number assigned to the action.
	 */
	public static void fireOnW3iSDKResult(final W3iSDKResult sdkResultValue, final Integer actionCode) {

		// The listener is read once into a local so a concurrent reset to null between the check
		// and the call cannot cause a NullPointerException.
		final OnW3iSDKResult delegateVar = getInstance().onSDKResultListener;
		if (delegateVar != null) {
			delegateVar.onResult(sdkResultValue, actionCode);
		}
	}

	/**
	 * @returns The current Android application id that has been added to this partner
	 *          application.
	 */
	public static int getAppId() {

		return getInstance().appId;
	}

	/**
	 * @return The human-readable application name (like "MyApp Free")
	 */
	public static String getApplicationName() {

		return getInstance().applicationName;
	}

	/**
	 * @return The cached currency data on this device, or null if no currency data exists
	 *         on the device.
	 */
	public static GetDeviceBalanceResponseData getCachedBalances() {

		return getInstance().availableBalances;
	}

	/**
	 * Returns null until setContext has been called.
	 */
	public static Context getContext() {

		return getInstance().contextInstance;
	}

	/**
	 * @return The currently listener that the host app has assigned to the SDK. The
	 *         listener is null if the host app has not assigned any listener.
	 */
	public static W3iListener getCurrencyListener() {

		return getInstance().currencyListener;
	}

	/**
	 * @return the listener that handles featured offer calls
	 */
	public static ResponseListener getFeaturedAlertListener() {

		return getInstance().featuredAlertListener;
	}

	/**
	 * @return The featured offer returned from server or null if none supplied
	 */
	public static GetFeaturedOfferResponseData getFeaturedOffer() {

		return getInstance().featuredOffer;
	}

	/**
	 * Builds a new manager if none exists yet in the ManagementService, or else returns
	 * the existing manager.
	 * 
	 * @return The manager which holds all the shared data
	 */
	private static synchronized PublisherSharedDataManager getInstance() {

		// The single instance lives in ManagementService, so every static accessor here goes
		// through this synchronized lookup and shares that one object.
		ManagementService service = ManagementService.getInstance();
		PublisherSharedDataManager manager = service.getPublisherSharedDataManager();

		// The first caller creates and stores the manager; synchronization keeps two threads from
		// each creating one.
		if (manager == null) {

			manager = new PublisherSharedDataManager();
			service.setPublisherSharedDataManager(manager);
		}
		return manager;
	}

	/**
	 * Returns the SDK result listener that has been set by the parent application.
	 * 
	 * @return The onSDKActionResult callback for SDKAction callbacks.
	 */
	public static OnW3iSDKResult getOnSDKActionResult() {

		return getInstance().onSDKResultListener;
	}

	/**
	 * @return The Android application package name
	 */
	public static String getPackageName() {

		return getInstance().packageName;
	}

	/**
	 * @return The unique id that the publisher has assigned to the user in their
	 *         database.
	 */
	public static String getPublisherUserId() {

		return getInstance().publisherUserId;
	}

	/**
	 * @return True if the app id, context and package name are set and the advertiser
	 *         data is initialized, and false otherwise.
	 */
	public static boolean isPublisherInstantiated() {

		// Every instantiation check logs all fields, including the publisher user id.
		printFields();

		boolean instantiated = true;

		// An app id of 0 or below counts as not set.
		if (getInstance().appId <= 0 || getInstance().contextInstance == null || getInstance().packageName == null || !AdvertiserSharedData.isInitialized()) {
			instantiated = false;
		}

		return instantiated;
	}

	/**
	 * Determines if dialog for featured offer should be show to end user.
	 * 
	 * @return the current value of the flag.
	 */
	public static boolean isShowFeaturedOfferDialog() {
		return getInstance().showFeaturedOfferDialog;
	}

	/**
	 * Logs the field values of the current instance.
	 */
	private static void printFields() {

		// Each field read calls getInstance again, so the values logged are not taken from a
		// single consistent snapshot.
		Log.w("PublisherSharedDataManager: appId = " + getInstance().appId);
		Log.d("PublisherSharedDataManager: publisherUserId = " + getInstance().publisherUserId);
		Log.w("PublisherSharedDataManager: contextInstance = " + getInstance().contextInstance);
		Log.d("PublisherSharedDataManager: applicationName = " + getInstance().applicationName);
		Log.w("PublisherSharedDataManager: packageName = " + getInstance().packageName);
		Log.d("PublisherSharedDataManager: currencyListener = " + getInstance().currencyListener);
	}

	/**
	 * @param appId
	 *            The current Android application id that has been added to this partner
	 *            application.
	 */
	public static void setAppId(final int appId) {

		getInstance().appId = appId;
	}

	/**
	 * @param applicationName
	 *            The human-readable application name (like "MyApp Free")
	 */
	public static void setApplicationName(final String applicationName) {

		getInstance().applicationName = applicationName;
	}

	/**
	 * Sets available balance as cached locally on this device.
	 * 
	 * @param cachedBalance
	 *            The balance of available currencies
	 */
	public static void setCachedBalances(final GetDeviceBalanceResponseData cachedBalance) {

		getInstance().availableBalances = cachedBalance;
	}

	/**
	 * Without a context doc comment: the same context is also handed to the advertiser shared
	 * data, so both stay in step.
	 */
	public static void setContext(final Context context) {

		// Both the publisher and advertiser sides must receive the context for
		// isPublisherInstantiated to return true.
		getInstance().contextInstance = context;
		AdvertiserSharedData.setContext(context);
	}

	/**
	 * @param currencyListener
	 *            the listener that the partner application has assigned to the SDK.
	 */
	public static void setCurrencyListener(final W3iListener currencyListener) {

		getInstance().currencyListener = currencyListener;
	}

	/**
	 * Sets the listener that will handle featured offer alert
	 * 
	 * @param featuredAlertListener
	 *            the featured offer alert callback
	 */
	public static void setFeaturedAlertListener(final ResponseListener featuredAlertListener) {

		getInstance().featuredAlertListener = featuredAlertListener;
	}

	/**
	 * Sets the featured offer returned back from server
	 * 
	 * @param featuredOffer
	 *            the featured offer retrieved from server
	 */
	public static void setFeaturedOffer(final GetFeaturedOfferResponseData featuredOffer) {

		getInstance().featuredOffer = featuredOffer;
	}

	/**
	 * Saves the delegate that should be called after the user has performed an SDK
	 * action.
	 * 
	 * @param onW3iSDKResultdelegate
	 *            The delegate variable that will be used to fire SDK event
	 */
	public static void setOnSDKActionResult(final OnW3iSDKResult onW3iSDKResultdelegate) {

		getInstance().onSDKResultListener = onW3iSDKResultdelegate;
	}

	/**
	 * @param packageName
	 *            The Android application package name (without any part of the
	 *            ActivityFile name appended)
	 */
	public static void setPackageName(final String packageName) {

		getInstance().packageName = packageName;
	}

	/**
	 * @param publisherUserId
	 *            the publisher's unique user id.
	 */
	public static void setPublisherUserId(final String publisherUserId) {

		getInstance().publisherUserId = publisherUserId;
	}

	/**
	 * Sets the flag that determines if dialog for featured offer should be shown.
	 * 
	 * @param showFeaturedOfferDialog
	 *            if "true", dialog may be displayed to end user for a valid featured
	 *            offer.
	 */
	public static void setShowFeaturedOfferDialog(final boolean showFeaturedOfferDialog) {
		getInstance().showFeaturedOfferDialog = showFeaturedOfferDialog;
	}

}
