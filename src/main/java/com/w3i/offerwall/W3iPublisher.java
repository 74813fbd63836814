package com.w3i.offerwall;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.common.Log;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.business.RedeemDeviceBalanceResponseData;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.dialogs.custom.MessageDialog;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.listeners.OnInterstitialDownloadComplete;
import com.w3i.offerwall.listeners.OnW3iSDKResult;
import com.w3i.offerwall.listeners.ResponseListener;
import com.w3i.offerwall.listeners.W3iSessionListener;
import com.w3i.offerwall.maap.BannerCreated;
import com.w3i.offerwall.maap.MAAPManager;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.BannerManager;
import com.w3i.offerwall.manager.DialogManager;
import com.w3i.offerwall.manager.JsonParserFactory;
import com.w3i.offerwall.manager.ManagementService;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SDKResultManager;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.manager.SharedPreferenceManager;
import com.w3i.offerwall.ui.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the interface to interact with the W3i SDK. It contains
 * public methods that are the only way to access the Native OfferWall, the
 * Web OfferWall, the Featured Offer and the Currency Dialog.
 */
public class W3iPublisher
{
    /** Helper constant, sets the rating action to Rate type. */
    public static final int ACTION_RATE_APP = 100;

    /** Helper constant, sets the rating action to Upgrade type. */
    public static final int ACTION_UPGRADE_APP = 101;

    /**
     * {@link W3iPublisher} Constructor.
     *
     * @param appContext the application context of the calling activity
     * @param applicationId the application id
     * @param applicationName the application name
     * @param packageID the Android package id
     * @param userID the publisher user id
     */
    public W3iPublisher(Context appContext, int applicationId, String applicationName, String packageID, String userID)
    {
        // This constructor always starts a session, unlike the ApplicationInputs one, which passes
        // false.
        initialize(appContext, applicationId, applicationName, packageID, userID, true);
    }

    /**
     * {@link W3iPublisher} Constructor.
     *
     * @param appContext the application context of the calling activity
     * @param configInputs the inputs for the W3iPublisher configuration
     */
    public W3iPublisher(Context appContext, ApplicationInputs configInputs)
    {
        // Null inputs are rejected before any getter is called, so the failure is an
        // IllegalArgumentException rather than a NullPointerException.
        if (configInputs == null) {
            Log.e("Inputs cannot be null in W3iPublisher.intialize().");
            throw new IllegalArgumentException("Inputs cannot be null in W3iPublisher.intialize().");
        }
        // No session is started here; callers of this constructor must call createSession
        // themselves before the web offerwalls can open.
        initialize(
                appContext,
                configInputs.getAppId(),
                configInputs.getApplicationName(),
                configInputs.getPackageName(),
                configInputs.getPublisherUserId(),
                false);
    }

    /**
     * Handles the construction and opens a rate/upgrade alert dialogs.
     *
     * @param activity The activity calling the rate/upgrade method.
     * @param icon The icon to be used in the rate/upgrade dialog.
     * @param packageName The package id.
     * @param title The title to be used in the rate/upgrade dialog.
     * @param body The body to be used in the rate/upgrade dialog.
     * @param buttonText The text for the button in the rate/upgrade dialog.
     * @param listener The listener that will handle the click on the ok button.
     * @param actionCode Helper value that can be ACTION_RATE_APP or ACTION_UPGRADE_APP
     */
    protected static void showRateUpgradeDialog(Activity activity, Drawable icon, final String packageName, String title, String body, String buttonText, final W3iClickListenerBase listener, final int actionCode)
    {
        // Any action code other than ACTION_RATE_APP is treated as an upgrade, so the result type
        // is never left unset.
        final Integer eventSourceCode = (actionCode == ACTION_RATE_APP) ? W3iSDKResult.TYPE_RATE_APP : W3iSDKResult.TYPE_UPGRADE_APP;

        try {
            // When there is no connection, no dialog is shown and the caller only receives an
            // actionFailed result.
            boolean isConnected = NetworkConnectionManager.getInstance(activity).isConnected();
            if (isConnected) {
                // Build the dialog
                final MessageDialog dialog = (MessageDialog) DialogManager.getInstance().showRateUpgradeDialog(activity, title, body, buttonText, null);
                dialog.setDialogIcon(icon);

                // The button listener sets the dialog's clicked-ok flag, and the dismiss listener
                // later reads that flag to decide which result to report.
                View.OnClickListener onClickButtonListener = new RateUpgradeOkClickListener(dialog, packageName, activity, listener, actionCode);

                View.OnClickListener onClickCloseListener = new RateUpgradeCloseClickListener(listener, actionCode, dialog);

                // The listeners are attached after show(); a dismiss that happens before they are
                // set would report no result.
                dialog.show();

                // Every way of closing the dialog ends here, so the SDK result is reported exactly
                // once per dismissal.
                dialog.setOnDismissListener(new RateUpgradeDismissListener(dialog, eventSourceCode));
                dialog.setOnButtonClickListener(onClickButtonListener);
                dialog.setOnCloseListener(onClickCloseListener);
            } else {
                SDKResultManager.actionFailed(eventSourceCode);
            }
        } catch(Exception exc) {
            // Exceptions are caught and turned into an actionFailed result, so this method never
            // throws to the caller.
            Log.e("W3iPublisher: Exception caught in showRateUpgradeDialog()", exc);
            SDKResultManager.actionFailed(eventSourceCode);
        }
    }

    /**
     * Creates a non-incented banner that does not reward the user.
     * This method takes the view with the viewIndex provided and parents the banner view.
     * It also sets the params to the banner view and adds it to the parent view at the
     * index provided.
     *
     * @param activity the visible activity that contains the expected ad placeholders
     * @param viewIndex identifies the parent that will contain the banner view
     * @param params the layout params for the banner view
     * @param index the index of the banner view in the parent panel
     * @return true if the process was successful or false if it failed.
     */
    public boolean createNonIncentedBanner(Activity activity, int viewIndex, final ViewGroup.LayoutParams params, final int index)
    {
        // Argument errors are thrown before the try block, so they reach the caller as exceptions
        // instead of being reported as failed results.
        if (activity == null) {
            throw new IllegalArgumentException("The activity is null");
        }

        // viewIndex is used as a view id passed to findViewById, not as a child position.
        View parentView = activity.findViewById(viewIndex);

        if (parentView == null) {
            throw new IllegalArgumentException("The index for the parent ViewGroup of the banner provided is invalid.");
        }
        // Only a ViewGroup can hold the banner as a child, so any other view type is rejected.
        if (!(parentView instanceof ViewGroup)) {
            throw new IllegalArgumentException("The view with index " + viewIndex + " is not an instance of ViewGroup.");
        }

        boolean isCreated = false;

        try
        {
            ViewGroup parentGroup = (ViewGroup) parentView;
            // This delegates to the ViewGroup overload, which adds the banner asynchronously once
            // it has been created.
            isCreated = createNonIncentedBanner(parentGroup, params, index);
        } catch (Exception exc) {
            Log.e("W3iPublisher: Exception caught in createNonIncentedBanner");
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_BANNER);
        }
        // A true result only means the request was started; the banner is attached later in the
        // callback.
        return isCreated;
    }

    /**
     * Creates a non-incented banner that does not reward the user.
     *
     * @param appContext a valid application context
     * @param callback a callback to be executed when the view request is complete
     * @return true if the process was successful or false if it failed.
     */
    public boolean createNonIncentedBanner(Context appContext, BannerCreated callback)
    {
        boolean isCreated = false;
        try {
            // The returned flag comes straight from MAAPManager; any exception is reported as a
            // failed banner result and false is returned.
            isCreated = MAAPManager.createBanner(appContext, callback);
        } catch (Exception exc) {
            Log.e("W3iPublisher: Exception caught in createNonIncentedBanner");
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_BANNER);
        }
        return isCreated;
    }

    /**
     * Creates a non-incented banner that does not reward the user.
     *
     * @param appContext a valid application context
     * @param callback a callback to be executed when the view request is complete
     * @param useMAAPCache flag to define whether the banner will come from the MAAPCache
     * @return true if the process was successful or false if it failed.
     */
    public boolean createNonIncentedBanner(Context appContext, BannerCreated callback, boolean useMAAPCache)
    {
        boolean isCreated = false;
        try {
            // Unlike the overload without the flag, this one lets the caller choose whether the
            // MAAP cache is used.
            isCreated = MAAPManager.createBanner(appContext, callback, useMAAPCache);
        } catch (Exception exc) {
            Log.e("W3iPublisher: Exception caught in createNonIncentedBanner");
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_BANNER);
        }
        return isCreated;
    }

    /**
     * Creates a non-incented banner that does not reward the user.
     * It sets the params to the banner view and adds it to the parent view at the
     * index provided.
     *
     * @param parentView the parent view containing the existing banner to be replace
     * @param params the layout params for the banner view
     * @param index the index of the banner view in the parent panel
     * @return true if the process was successful or false if it failed.
     */
    public boolean createNonIncentedBanner(final ViewGroup parentView, final ViewGroup.LayoutParams params, final int index)
    {
        boolean isCreated = false;

        try
        {
            // check that the parent view is not null
            if (parentView != null) {
                // The callback keeps the parent, the layout params and the index, so the banner
                // can be attached whenever creation finishes.
                BannerCreated callback = new NonIncentedBannerAttacher(this, params, parentView, index);
                Context appContext = parentView.getContext();
                // This overload always uses the MAAP cache.
                isCreated = MAAPManager.createBanner(appContext, callback, true);
            } else {
                // A null parent is reported as a failure instead of throwing, and false is
                // returned.
                SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_BANNER);
            }
        } catch(Exception exc) {
            Log.e("W3iPublisher: Exception caught in createNonIncentedBanner");
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_BANNER);
        }
        return isCreated;
    }

    /**
     * Creates a W3i AFPP session.
     */
    public void createSession()
    {
        createSession(null);
    }

    /**
     * Creates a W3i AFPP session.
     *
     * @param listener callback that will be notified of the session creation result
     */
    public void createSession(W3iSessionListener listener)
    {
        try {
            // Exceptions are only logged; no SDK result is reported when session creation fails.
            SessionManager.createSession(listener);
        } catch (Exception exc) {
            Log.e("W3iPublisher: Exception caught in createSession()", exc);
        }
    }

    /**
     * Destroys the non-incented banner that was previously created.
     */
    public void destroyNonIncentedBanner()
    {
        MAAPManager.destroyBanner();
    }

    /**
     * Requests to dismiss the Featured Offer labelled area.
     */
    public void dismissFeaturedOfferBanner()
    {
        BannerManager.release();
    }

    /**
     * Set the logging flag.
     *
     * @param enable Flag indicating whether the logging is enabled or disabled.
     */
    public void enableLogging(boolean enable)
    {
        Log.enableLogging(enable);
    }

    /**
     * Ends the current W3i AFPP session.
     */
    public void endSession()
    {
        try {
            // Exceptions are only logged, so ending a session never throws to the caller.
            SessionManager.endSession();
        } catch (Exception exc) {
            Log.e("W3iPublisher: Exception caught in endSession()", exc);
        }
    }

    /**
     * Requests the currently available Featured Offer to cache it from the server.
     * The observer is stored as the Featured Offer listener.
     */
    public void getAndCacheFeaturedOffer(Context appContext, ResponseListener observer)
    {
        // The listener is stored even when the device is offline and the request is never sent.
        try
        {
            // Store listener
            PublisherSharedDataManager.setFeaturedAlertListener(observer);

            // check Internet connection
            boolean isConnected = NetworkConnectionManager.getInstance(appContext).isConnected();
            if (isConnected) {
                // The flag is set to false so the fetched offer is only cached, not shown;
                // showFeaturedOffer sets it to true instead.
                PublisherSharedDataManager.setShowFeaturedOfferDialog(false);
                ServerRequestManager.getInstance().getFeaturedOffer(appContext);
            } else {
                SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
            }
        } catch(Exception exc) {
            Log.e("W3iPublisher: Exception caught in getAndCacheFeaturedOFfer", exc);
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
        }
    }

    /**
     * Queries the server for the available balances of the current user and caches them,
     * unless balances are already stored. This method does NOT reward the user.
     */
    public void getAvailableBalances(Context appContext, ResponseListener observer)
    {
        try {
            // The redeem-balance data is checked first; when it parses, the server is not queried.
            String lastServerResult = (new SharedPreferenceManager(appContext)).loadRedeemBalance();
            RedeemDeviceBalanceResponseData lastServerResponse = JsonParserFactory.parseRedeemDeviceBalanceResponse(lastServerResult);
            if (lastServerResponse == null) {
                Log.d("W3iPublisher.getAvailableBalances(): There are no stored balances. Running GetDeviceBalance call");
                // A null parse result, such as missing or unreadable stored data, triggers a fresh
                // balance request that caches its result.
                ServerRequestManager.getInstance().getDeviceBalanceAndCache(appContext, observer);
            } else {
                // When stored balances already exist, this path reports that the user is done and
                // calls the observer right away, without contacting the server.
                SDKResultManager.userDoneWithSDK(W3iSDKResult.TYPE_CURRENCY_DIALOG);
                if (observer != null) {
                    observer.onResponse();
                }
                Log.e("W3iPublisher.getAvailableBalances() -> There are balances already available. Please call W3iPublisher.transferBalances().");
            }
        } catch (Exception exc) {
            Log.e("W3iPublisher: Exception caught in getAvailableBalances", exc);
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);
        }
    }

    /**
     * Returns the current W3i AFPP session id.
     *
     * @return the session id of the current session or a negative value if the session id is not initialized.
     */
    public long getSessionId()
    {
        // -1 is returned when there is no session; a real session id is read only after
        // hasSession() is true.
        long sessionId = -1;
        boolean isSessionAvailable = SessionManager.hasSession();
        if (isSessionAvailable) {
            sessionId = SessionManager.getSessionId();
        }
        return sessionId;
    }

    /**
     * Retrieves the manager responsible for the themes.
     */
    public ThemeManager getThemeManager()
    {
        return ThemeManager.getInstance();
    }

    /**
     * Initializes the W3iPublisher.
     *
     * @param appContext the application context of the calling activity
     * @param applicationId the application id
     * @param applicationName the application name
     * @param publisherPackageId the Android package id
     * @param publisherUserId the publisher user id
     * @param startSession boolean flag indicating if we should start an AFPP session
     */
    protected void initialize(Context appContext, int applicationId, String applicationName, String publisherPackageId, String publisherUserId, boolean startSession)
    {
        // The context is checked first because it is the only argument that cannot be replaced
        // with a default.
        if (appContext == null) {
            Log.e("Context cannot be null in W3iPublisher.intialize().");
            throw new IllegalArgumentException("Context cannot be null in W3iPublisher.intialize().");
        }
        // A null application name or user id is replaced with an empty string, while a missing app
        // id or package name is rejected.
        if (applicationName == null) {
            applicationName = "";
        }
        if (publisherUserId == null) {
            publisherUserId = "";
        }
        // Zero and negative ids are rejected; for example, 0 gives the message "0 is not a valid
        // application id.".
        if (applicationId <= 0) {
            String errorMessage = applicationId + " is not a valid application id.";
            Log.e(errorMessage);
            throw new IllegalArgumentException(errorMessage);
        }
        // A package name made only of whitespace counts as empty, because it is trimmed before the
        // check.
        if ((publisherPackageId == null) || (publisherPackageId.trim()).equals("")) {
            Log.e("Package name cannot be empty or null.");
            throw new IllegalArgumentException("Package name cannot be empty or null.");
        }

        // Initialize the managers
        PublisherSharedDataManager.setContext(appContext.getApplicationContext());
        // The shared data is stored before the session starts, because the session code reads
        // these values.
        PublisherSharedDataManager.setAppId(applicationId);
        PublisherSharedDataManager.setApplicationName(applicationName);
        PublisherSharedDataManager.setPublisherUserId(publisherUserId);
        PublisherSharedDataManager.setPackageName(publisherPackageId);

        // Ensure that the shared preferences are properly loaded
        new SharedPreferenceManager(appContext);

        // The session is created only after all shared data and preferences have been set.
        if (startSession) {
            createSession();
        }
    }

    /**
     * This method shows an alert window which prompts the user to rate the application in the Android Market.
     *
     * @param caller the activity that calls the rateMyApp method
     * @param inputs object containing the currency name and currency amount
     *               as well as an icon to display in the dialog
     * @param btnListener the listener that will be applied to button
     */
    public void rateMyApp(Activity caller, DialogInputs inputs, W3iClickListenerBase btnListener)
    {
        final Integer eventSourceCode = W3iSDKResult.TYPE_RATE_APP;

        try
        {
            String packageName = PublisherSharedDataManager.getPackageName();
            String applicationName = PublisherSharedDataManager.getApplicationName();
            // The package name is read from shared data, not from the inputs; a blank value is
            // turned into an exception and then reported as a failed result.
            if ((packageName != null) && !packageName.trim().equals("")) {
                // Build and show appropriate dialog.
                String currencyName = (inputs.getCurrencyName()     == null)  ? "Currency"      : inputs.getCurrencyName();
                // A custom currency name is used exactly as given.
                String currencyInText = (inputs.getCurrencyName()     == null)  ? "currency"      : inputs.getCurrencyName();
                // An amount of 0 is shown as "free"; for example, 50 with the name "Gold" reads
                // "earn 50 Gold.".
                String currencyAmt  = (inputs.getCurrencyAmount()  == 0)     ? "free"          : "" + inputs.getCurrencyAmount();
                String dialogTitle  = "Earn FREE " + currencyName;
                // A null or empty application name falls back to "this app", as in upgradeMyApp.
                String dialogBody   = "If you like " + ((applicationName == null || applicationName.trim().equals("")) ? "this app" : applicationName) + ", please rate it and earn " + currencyAmt + " " + currencyInText + ".";

                showRateUpgradeDialog(caller, inputs.getIcon(), packageName, dialogTitle, dialogBody, "Rate", btnListener, ACTION_RATE_APP);

            } else {
                // This exception is caught below and reported as a failed rate-app result, so it
                // never reaches the caller.
                throw new NullPointerException("Package name cannot be empty or null in dialog inputs.");
            }
        } catch(Exception exc) {
            Log.e("W3iPublisher: Exception caught in rateMyApp()", exc);
            SDKResultManager.actionFailed(eventSourceCode);
        }
    }

    /**
     * Displays the currency redeemed window dialog to redeem the reward currency.
     *
     * @param activity the activity from which this API was called
     * @param observer the listener to be notified when the the balances have been redeemed
     */
    public void redeemCurrency(Activity activity, W3iListener observer)
    {
        // This overload shows the server messages by default.
        redeemCurrency(activity, observer, true);
    }

    /**
     * Initiates and displays the devices balance. This will call the server to get the latest balance
     * and display the dialog.
     *
     * @param activity the activity from which this API was called
     * @param observer the listener to be notified of the result
     * @param showMessages flag indicating if we should show the associated messages from the server
     */
    public void redeemCurrency(Activity activity, W3iListener observer, boolean showMessages)
    {
        final Integer eventSourceCode = W3iSDKResult.TYPE_CURRENCY_DIALOG;

        try
        {
            // Store the listener. If it is null, use the one already stored.
            if (observer != null) {
                // A non-null observer replaces the stored one; a null observer reuses the listener
                // that was stored earlier, which may also be null.
                PublisherSharedDataManager.setCurrencyListener(observer);
            } else {
                observer = PublisherSharedDataManager.getCurrencyListener();
            }

            // Determine if there is Internet connection.
            boolean isConnected = NetworkConnectionManager.getInstance(activity).isConnected();
            if (isConnected) {

                // Request the device balance
                ServerRequestManager requestManager = ServerRequestManager.getInstance();
                // The request runs asynchronously and its result is delivered to the observer.
                requestManager.getDeviceBalance(activity, observer, showMessages);
            } else {
                SDKResultManager.actionFailed(eventSourceCode);
            }
        } catch (Exception exc) {
            Log.e("W3iPublisher: Exception caught in redeemCurrency()", exc);
            SDKResultManager.actionFailed(eventSourceCode);
        }
    }

    /**
     * Internally used to release the managers.
     */
    public void release()
    {
        try {
            // Prepare end session request.
            ServerRequestManager requestManager = ServerRequestManager.getInstance();
            // The end-session request is sent first, while the managers it depends on are still
            // available.
            requestManager.endSession(null, true);

            // Release the management service
            ManagementService service = ManagementService.getInstance();
            // The management service is released before the stored interstitial data is cleared
            // and the preference manager is released.
            service.release();

            // Clear stored information
            (new SharedPreferenceManager()).clearInterstitialData();

            // This is called last because the line before it still creates and uses a
            // SharedPreferenceManager.
            SharedPreferenceManager.release();
        } catch (Exception exc) {
            Log.e("W3iPublisher: Exception caught while releasing the managers", exc);
        }
    }

    /**
     * Sets the Layout parameters of the Featured Offer banner
     * @param params The Layout / Parameters to be set.
     */
    public void setFeaturedOfferBannerLayoutParams(ViewGroup.LayoutParams params)
    {
        BannerManager.setBannerLayoutParams(params);
    }

    /**
     * Sets the visibility of the Featured Offer banner.
     * @param visibility the visibility value for the banner.
     */
    public void setFeaturedOfferBannerVisibility(int visibility)
    {
        BannerManager.setBannerVisibility(visibility);
    }

    /**
     * Sets the theme of a non incented banner.
     *
     * @param resourceId the theme resource id from which the banner builder will extract the drawable
     */
    public void setNonIncentedBannerThemeId(int resourceId)
    {
        MAAPManager.setBannerTheme(resourceId);
    }

    /**
     * Sets the theme of a non incented interstitial.
     *
     * @param resourceId the theme resource id from which the interstitial builder will extract the drawable
     */
    public void setNonIncentedInterstitialThemeId(int resourceId)
    {
        MAAPManager.setInterstitialTheme(resourceId);
    }

    /**
     * Sets the result listener from the SDK.
     *
     * @param resultListener the object notified of any result from the SDK's actions
     */
    public void setSDKResultListener(OnW3iSDKResult resultListener)
    {
        PublisherSharedDataManager.setOnSDKActionResult(resultListener);
    }

    /**
     * Shows the cached Featured Offer.
     *
     * @param activity the calling activity
     */
    public void showCachedFeaturedOffer(Activity activity)
    {
        try {
            GetFeaturedOfferResponseData featuredOfferData = PublisherSharedDataManager.getFeaturedOffer();
            // Nothing is fetched here; if getAndCacheFeaturedOffer has not cached an offer yet,
            // the call is reported as failed.
            if (featuredOfferData != null) {
                DialogManager.getInstance().showFeaturedOfferDialog(activity, featuredOfferData);
            } else {
                SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
            }
        } catch (Exception exc) {
            Log.e("W3iPublisher: Exception caught in showCachedFeaturedOffer", exc);
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
        }
    }

    /**
     * Requests the currently available Featured Offer to be pulled from the server
     * and presented to the user in a dialog.
     *
     * @param activity the calling activity
     */
    public void showFeaturedOffer(Activity activity)
    {
        try {
            boolean isConnected = NetworkConnectionManager.getInstance(activity).isConnected();

            // Process the request if we have Internet connection
            if (isConnected) {
                // Setting this flag to true makes the fetched offer open as a dialog, not just get
                // cached.
                PublisherSharedDataManager.setShowFeaturedOfferDialog(true);
                ServerRequestManager.getInstance().getFeaturedOffer(activity);
            } else {
                SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
            }
        } catch (Exception exc) {
            Log.e("There was a problem calling GetFeaturedOffer", exc);
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
        }
    }

    /**
     * Shows the Featured Offer banner.
     * @param container is the ViewGroup that will contain the banner.
     */
    public void showFeaturedOfferBanner(ViewGroup container, ViewGroup.LayoutParams bannerLayoutParams, int index)
    {
        try {
            // Determine if there is Internet connection.
            boolean isConnected = NetworkConnectionManager.getInstance(container.getContext()).isConnected();

            if (isConnected) {
                // Create/Get the banner.
                BannerManager.createBanner(container, bannerLayoutParams, index);
                ServerRequestManager.getInstance().getFeaturedOfferBanner();
            } else {
                Log.e("No Internet Connectivity");
                SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_BANNER);
            }
        } catch (Exception exc) {
            Log.e("There was a problem calling GetFeaturedOfferBanner", exc);
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_BANNER);
        }
    }

    /**
     * Shows the Web OfferWall allowing the user to accumulate points and
     * obtain virtual currency in the publisher's games and applications.
     *
     * @return true if the web offerwall is successfully shown or if false if not
     */
    public boolean showIncentOfferWall()
    {
        boolean isSuccess = false;
        try {
            // Prepare sessionId
            boolean isSessionAvailable = SessionManager.hasSession();
            // The connection is checked only when a session exists, because of the short-circuit
            // &&.
            boolean isConnected = isSessionAvailable && NetworkConnectionManager.getInstance().isConnected();
            if (isSessionAvailable && isConnected) {
                // Create the url based on the sessionId
                String url = ServerConfig.applyConfiguration("Afpp?SessionId=") + SessionManager.getSessionId();

                // Start the Incented WebOfferwall Activity
                Context context = PublisherSharedDataManager.getContext();
                (new ActivityManager()).startWebOfferwallActivity(context, url, W3iSDKResult.TYPE_INCENTED_WEB_OFFERWALL);
                Log.d("In W3iPublisher: Showing AFPP Web OfferWall");
                isSuccess = true;
            } else {
                // With no session or no connection, a new session is requested so that a later
                // call can succeed; this call still returns false.
                SessionManager.createSession();
                Log.d("In W3iPublisher: Cannot show AFPP Web Offerwall - No Session");
            }
        } catch (Exception exc) {
            Log.e("W3iPublisher: Exception caught while showing AFPP Web Offerwall", exc);
        }

        // All failure paths, including exceptions, report the failure exactly once here.
        if (isSuccess == false) {
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_WEB_OFFERWALL);
        }
        return isSuccess;
    }

    /**
     * Shows the non-reward Web OfferWall for the current session.
     *
     * @return true if the web offerwall is successfully shown or if false if not
     */
    public boolean showNonIncentOfferWall()
    {
        boolean isSuccess = false;
        try {
            // Prepare sessionId
            boolean isSessionAvailable = SessionManager.hasSession();
            // The same session and connection rule as the incented offerwall applies, but this
            // uses the Maap path.
            boolean isConnected = isSessionAvailable && NetworkConnectionManager.getInstance().isConnected();
            if (isSessionAvailable && isConnected) {
                // Create the url based on the sessionId
                String url = ServerConfig.applyConfiguration("Maap?SessionId=") + SessionManager.getSessionId();

                // Start the Web Offerwall Activity
                Context context = PublisherSharedDataManager.getContext();
                (new ActivityManager()).startWebOfferwallActivity(context, url, W3iSDKResult.TYPE_NON_INCENTED_WEB_OFFERWALL);
                Log.d("In W3iPublisher: Showing non-reward Web OfferWall");
                isSuccess = true;
            } else {
                // A session is requested here even when the only problem was a lost connection.
                SessionManager.createSession();
                Log.d("In W3iPublisher: Cannot show non-reward Web Offerwall - No Session");
            }
        } catch (Exception exc) {
            Log.e("W3iPublisher: Exception caught while showing non-reward Web Offerwall", exc);
        }

        // Any path that did not succeed reports the non-incented failure once.
        if (isSuccess == false) {
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_WEB_OFFERWALL);
        }
        return isSuccess;
    }

    /**
     * Shows the non-incented Featured Offer.
     *
     * @param activity the calling activity
     */
    public void showNonIncentedFeaturedOffer(Activity activity)
    {
        try {
            // Determine if there is Internet connection.
            boolean isConnected = NetworkConnectionManager.getInstance(activity).isConnected();

            if (isConnected) {
                // MAAPManager handles showing the offer; only the offline and exception cases are
                // reported from here.
                MAAPManager.showFeaturedOffer(activity);
            } else {
                SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT);
            }
        } catch (Exception exc) {
            Log.e("Unexpected exception caught in showNonIncentedFeaturedOffer()", exc);
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT);
        }
    }

    /**
     * Creates an interstitial that does not reward the user.
     * @param applicationContext is the non-null application context.
     * @return true if the process was successful or false if it failed.
     */
    public boolean showNonIncentedInterstitial(Context applicationContext)
    {
        // The default behaviour is to use MAAPCache
        return MAAPManager.createInterstitial(applicationContext, null, true);
    }

    /**
     * Creates an interstitial that does not reward the user.
     *
     * @param applicationContext a valid application context
     * @param listener an object to be notified when the object is downloaded
     * @param useMAAPCache defines whether the interstitial is obtained from the MAAPCache
     * @return true if the process was successful or false if it failed.
     */
    public boolean showNonIncentedInterstitial(Context applicationContext, OnInterstitialDownloadComplete listener, boolean useMAAPCache)
    {
        // Exceptions from MAAPManager are passed through to the caller without being caught.
        return MAAPManager.createInterstitial(applicationContext, listener, useMAAPCache);
    }

    /**
     * Attempts to show a pending interstitial.
     *
     * @param parentContext the context associated with an activity.
     */
    public boolean showNonIncentedPendingInterstitial(Context parentContext)
    {
        // The context should belong to an activity, because the interstitial is shown on top of
        // it.
        return MAAPManager.showPendingInterstitial(parentContext);
    }

    /**
     * Launches the Native OfferWall view to allow the user to earn virtual currency.
     */
    public void showOfferWall()
    {
        // These debug lines are logged on every call, before the offerwall is started.
        Log.d( "SDK version: 3.2.2");
        Log.d( "Sub Id: 00000000-0000-0000-0000-000000000000");

        try {
            // The stored application context is used, so initialize must have run first.
            Context context = PublisherSharedDataManager.getContext();
            (new ActivityManager()).startOfferwallActivity(context);
            Log.d("In W3iPublisher: Showing OfferWall");
        } catch (Exception exc) {
            Log.e("There was an unexpected exception while showing the OfferWall.", exc);
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_NATIVE_OFFERWALL);
        }
    }

    /**
     * Retrieves the list of stored balances that are ready to be redeemed.
     *
     * @param appContext the application context
     * @param showMessages flag indicating if the server messages should be shown
     * @return a list of {@link Balance} objects, empty if there are none.
     */
    public List<Balance> transferBalances(Context appContext, boolean showMessages)
    {
        // Both stored values must parse, and the device list must be non-empty, before any
        // balances are returned.
        List<Balance> balances = null;

        try {
            // Load current balances
            String storedBalances = (new SharedPreferenceManager(appContext)).loadBalances();
            String redeemBalances = (new SharedPreferenceManager(appContext)).loadRedeemBalance();

            GetDeviceBalanceResponseData deviceBalanceResponse = JsonParserFactory.parseDeviceBalanceResponse(storedBalances);
            RedeemDeviceBalanceResponseData redeemBalanceResponse = JsonParserFactory.parseRedeemDeviceBalanceResponse(redeemBalances);

            if ((redeemBalanceResponse != null) && (deviceBalanceResponse != null)) {
                // A null list and an empty list are both treated as having no balances, and both
                // lead to the stored data being cleared.
                if ((deviceBalanceResponse.getBalances() != null) && (deviceBalanceResponse.getBalances().size() > 0)) {
                    Log.d("W3iPublisher.trasferBalance: There are balances to be redeemed");
                    // The stored data is cleared as the balances are handed out, so each balance is
                    // transferred once.
                    balances = deviceBalanceResponse.getBalances();
                    SharedPreferenceManager transferred = new SharedPreferenceManager(appContext);
                    transferred.storeRedeemBalance(null);
                    transferred.storeBalances(null);

                    if (showMessages) {
                        // Show messages dialog
                        DialogManager.getInstance().showMessagesDialog(appContext, redeemBalanceResponse.getMessages(), redeemBalanceResponse.getViolations(), W3iSDKResult.TYPE_CURRENCY_DIALOG);
                        // The early return skips the failure report below;
                        // the messages dialog reports the result.
                        return balances;
                    } else {
                        // Still notify result
                        SDKResultManager.userDoneWithSDK(W3iSDKResult.TYPE_CURRENCY_DIALOG);
                        return balances;
                    }
                } else {
                    Log.d("W3iPublisher.trasferBalance: There are no balances to redeemed");
                }
            } else {
                Log.d("W3iPublisher.trasferBalance: There are no balances to redeemed");
            }

            // Clear the stored balances
            SharedPreferenceManager prefManager = new SharedPreferenceManager(appContext);
            // Both stored values are cleared, so the next getAvailableBalances call goes back to
            // the server.
            prefManager.storeRedeemBalance(null);
            prefManager.storeBalances(null);

        } catch (Exception exc) {
            Log.e("W3iPublisher: Exception caught in transferBalances", exc);
        }

        // This line is reached on the empty path and after an exception, and it always reports a
        // failure.
        SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);

        // Return an empty list
        balances = new ArrayList<Balance>(1);
        return balances;
    }

    /**
     * This method shows an alert window which prompts the user to upgrade the application in the Android Market.
     *
     * @param caller the activity that calls the upgradeMyApp method
     * @param inputs object containing the currency name and currency amount
     *               as well as an icon to display in the dialog
     * @param btnListener the listener that will be applied to button
     */
    public void upgradeMyApp(Activity caller, DialogInputs inputs, W3iClickListenerBase btnListener)
    {
        final Integer eventSourceCode = W3iSDKResult.TYPE_UPGRADE_APP;

        try
        {
            String packageName = PublisherSharedDataManager.getPackageName();
            String applicationName = PublisherSharedDataManager.getApplicationName();
            if ((packageName != null) && !packageName.trim().equals("")) {
                // Build and show appropriate dialog.
                String currencyName = (inputs.getCurrencyName()     == null)  ? "Currency"                          : inputs.getCurrencyName();
                String currencyInText = (inputs.getCurrencyName()     == null)  ? "currency"                          : inputs.getCurrencyName();
                String currencyAmt  = (inputs.getCurrencyAmount()  == 0)     ? "free"                              : "" + inputs.getCurrencyAmount();
                // Unlike rateMyApp, a blank name also falls back to "this app" here.
                String appName      = (applicationName == null || applicationName.trim().equals("")) ? "this app"  : applicationName;
                String dialogTitle  = "Earn FREE " + currencyName;
                String dialogBody   = "Enable automatic updating of "
                        + appName
                        +" at Android Market and earn "
                        + currencyAmt
                        +" "
                        +currencyInText
                        +".";

                showRateUpgradeDialog(caller, inputs.getIcon(), packageName, dialogTitle, dialogBody, "Upgrade", btnListener, ACTION_UPGRADE_APP);

            } else {
                // This is caught below and reported as a failed upgrade result.
                throw new NullPointerException("Package name cannot be empty or null in dialog inputs.");
            }
        } catch(Exception exc) {
            Log.e("W3iPublisher: Exception caught in upgradeMyApp()", exc);
            SDKResultManager.actionFailed(eventSourceCode);
        }
    }
}
