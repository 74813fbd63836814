package com.w3i.offerwall;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.w3i.common.Log;
import com.w3i.common.billingtracking.BillingInputs;
import com.w3i.common.billingtracking.W3iBillingCallback;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.listeners.OnInterstitialDownloadComplete;
import com.w3i.offerwall.listeners.OnW3iSDKResult;
import com.w3i.offerwall.listeners.ResponseListener;
import com.w3i.offerwall.listeners.W3iSessionListener;
import com.w3i.offerwall.maap.BannerCreated;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.ui.ThemeManager;

import java.util.List;

/**
 * This is the entry point to the W3ISDK. All interaction with offer walls must go through this class.
 * 
 */
public class PublisherManager
{
	/**
	 * This is set only by initialize, right after the constructor stores the instance.
	 */
	private W3iPublisher publisher;
	/**
	 * This is the single live manager. It is null before initialize and again after release.
	 */
	private static PublisherManager instance;

	/**
	 * Storing this in the constructor is what makes the static instance visible. The publisher is
	 * assigned afterwards, so there is a brief moment where instance exists but publisher is null.
	 */
	private PublisherManager()
	{
		instance = this;
	}

	/**
	 * Every call that needs the publisher goes through this guard, so using the manager before
	 * initialize fails fast with a message.
	 */
	private static void checkInstance()
	{
		if( instance == null )
		{
			throw new NullPointerException( "Publisher Manager not initialized. Please call PublishetManager.initialize() first." );
		}
	}

	/**
	 * Create a session with our end points and cache the session ID.
	 * */
	public static void createSession()
	{
		createSession( null );
	}

	/**
	 * Create a session with our end points and cache the session ID.
	 * 
	 * @param sessionListener the session listener, may be null
	 * */
	public static void createSession( W3iSessionListener sessionListener )
	{
		checkInstance();
		instance.publisher.createSession( sessionListener );
	}

	/**
	 * Destroy the non-incented banner.
	 */
	public static void destroyNonIncentedBanner()
	{
		checkInstance();
		instance.publisher.destroyNonIncentedBanner();
	}

	/**
	 * Dismiss offer wall banner.
	 */
	public static void dismissFeaturedOfferBanner()
	{
		checkInstance();
		instance.publisher.dismissFeaturedOfferBanner();
	}

	/**
	 * Enables/Disables the output of logs for debugging purposes
	 * 
	 * @param isEnable enable/disable flag
	 */
	public static void enableLogging( boolean isEnable )
	{
		// This needs no instance, so logging can be turned on before initialize.
		Log.enableLogging( isEnable );
	}

	/**
	 * Ends the current session, if the manager is initialized.
	 */
	public static void endSession()
	{
		// Unlike most calls, this quietly does nothing when the manager is not initialized.
		if( instance != null )
		{
			instance.publisher.endSession();
		}
	}

	/**
	 * Gets and caches the next available featured offer.
	 *
	 * @param context the calling context
	 * @param requestListener a request listener
	 */
	public static void getAndCacheFeaturedOffer( Context context, ResponseListener requestListener )
	{
		checkInstance();
		instance.publisher.getAndCacheFeaturedOffer( context, requestListener );
	}

	/**
	 * Gets the available balances that is currently in the user's account
	 *
	 * @param context the calling context
	 * @param currencyListener the listener that receives the response
	 */
	public static void getAvailableBalances( Context context, ResponseListener currencyListener )
	{
		checkInstance();
		instance.publisher.getAvailableBalances( context, currencyListener );
	}
	
	/**
	 * Gets the session id that is currently used in the current session.
	 * @return the current session id
	 */
	public static long getSessionId()
	{
		checkInstance();
		return instance.publisher.getSessionId();
	}

	/**
	 * Gets the ThemeManager for the current instance of the offer wall API.
	 *
	 * @return ThemeManager object
	 */
	public static ThemeManager getThemeManager()
	{
		checkInstance();
		return instance.publisher.getThemeManager();
	}

	/**
	 * Call this method when the main activity of the calling application is started. In the UI thread.
	 * 
	 * @param context the context of the calling activity (the activity).
	 * @param applicationName the name of the application.
	 * @param applicationId the id of the application.
	 * @param userId the publisher user id.
	 * @param packageName the application package name.
	 */
	public static void initialize( Context context, String applicationName, int applicationId, String userId, String packageName )
	{
		ApplicationInputs ai = new ApplicationInputs();
		ai.setApplicationName( applicationName );
		ai.setAppId( applicationId );
		ai.setPublisherUserId( userId );
		ai.setPackageName( packageName );
		
		// Calling initialize again replaces the previous instance without releasing its publisher.
		new PublisherManager().publisher = new W3iPublisher( context, ai );
	}

	/**
	 * Call this method when the main activity of the calling application is started. In the UI thread.
	 * 
	 * @param context the context of the calling activity (the activity).
	 * @param ai the ApplicationInputs instance that contains the inputs
	 */
	public static void initialize( Context context, ApplicationInputs ai )
	{
		// The caller supplies the inputs object, and its empty-string defaults apply to any fields
		// it did not set.
		new PublisherManager().publisher = new W3iPublisher( context, ai );
	}

	/**
	 * Gets whether or not this class is initialized
	 * 
	 */
	public static boolean isInitialized()
	{
		return instance != null;
	}

	/**
	 * Displays the "Rate my app" dialog.
	 */
	public static void rateMyApp( Activity activity, DialogInputs dialogInputs, W3iClickListenerBase clickListener )
	{
		checkInstance();
		instance.publisher.rateMyApp( activity, dialogInputs, clickListener );
	}

	/**
	 * Displays a list of available currencies and balances and transfers the selected balance, using the shared currency listener.
	 *
	 * @param activity the parent activity
	 */
	public static void redeemCurrency( Activity activity )
	{
		// The shared listener may still be null if setCurrencyListener was never called.
		redeemCurrency( activity, PublisherSharedDataManager.getCurrencyListener() );
	}

	/**
	 * Displays a list of available currencies and balances and transfers the selected balance.
	 *
	 * @param activity the parent activity
	 * @param redeemListener a listener that is called with updated balances
	 */
	public static void redeemCurrency( Activity activity, W3iListener redeemListener )
	{
		checkInstance();
		instance.publisher.redeemCurrency( activity, redeemListener );
	}

	/**
	 * Displays a list of available currencies and balances and transfers the selected balance.
	 *
	 * @param activity the parent activity
	 * @param redeemListener a listener that is called with updated balances
	 * @param shouldTransferAutomatically set to true if the balances should be transferred automatically
	 */
	public static void redeemCurrency( Activity activity, W3iListener redeemListener, boolean shouldTransferAutomatically )
	{
		checkInstance();
		instance.publisher.redeemCurrency( activity, redeemListener, shouldTransferAutomatically );
	}

	/**
	 * Releases the publisher and clears the manager instance.
	 */
	public static void release()
	{
		// Release can be called repeatedly. After it runs, calls that check the instance throw
		// until initialize is called again.
		if( instance != null )
		{
			instance.publisher.release();
			// The instance is cleared after publisher release, so release still has a valid
			// publisher to call.
			instance = null;
		}
	}

	/**
	 * Sets the shared currency listener. It is used by redeemCurrency(Activity).
	 *
	 * @param currencyListener the currency listener
	 */
	public static void setCurrencyListener( W3iListener currencyListener )
	{
		// This is stored apart from the instance, so it survives release and can be set before
		// initialize.
		PublisherSharedDataManager.setCurrencyListener( currencyListener );
	}
	
	/**
	 * Sets the layout params for the featured offer banner view.
	 * 
	 * @param params Layout parameters for the banner view.
	 */
	public static void setFeaturedOfferBannerLayoutParams( LayoutParams params )
	{
		checkInstance();
		instance.publisher.setFeaturedOfferBannerLayoutParams( params );
	}

	/**
	 * Sets the visibility of the wrapping view of the featured offer banner.
	 *
	 * @param visibility the view visibility
	 */
	public static void setFeaturedOfferBannerVisibility( int visibility )
	{
		checkInstance();
		instance.publisher.setFeaturedOfferBannerVisibility( visibility );
	}

	/**
	 * Sets the theme id of the banner's ad view.
	 *
	 * @param themeId the theme id as an integer
	 */
	public static void setNonIncentedBannerThemeId( int themeId )
	{
		checkInstance();
		instance.publisher.setNonIncentedBannerThemeId( themeId );
	}

	/**
	 * Sets the theme id of the interstitial's ad view.
	 *
	 * @param themeId the theme id as an integer
	 */
	public static void setNonIncentedInterstitialThemeId( int themeId )
	{
		checkInstance();
		instance.publisher.setNonIncentedInterstitialThemeId( themeId );
	}

	/**
	 * Sets the SDK result listener.
	 *
	 * @param onSDKResult the SDK result callback
	 */
	public static void setSDKResultListener( OnW3iSDKResult onSDKResult )
	{
		checkInstance();
		instance.publisher.setSDKResultListener( onSDKResult );
	}

	/**
	 * Shows the featured offer dialog if available.
	 *
	 * @param parentActivity the calling Android Activity
	 */
	public static void showCachedFeaturedOffer( Activity parentActivity )
	{
		checkInstance();
		instance.publisher.showCachedFeaturedOffer( parentActivity );
	}

	/**
	 * Shows a dismissible/clickable banner on the parent view which links directly to the featured offer.
	 *
	 * See {@link #getAndCacheFeaturedOffer(Context, ResponseListener)} to retrieve the featured offer.
	 *
	 * @param parentView the view to attach the banner to
	 * @param params the layout parameters for the banner view
	 * @param themeId the theme ID as an integer
	 */
	public static void showFeaturedOfferBanner( ViewGroup parentView, LayoutParams params, int themeId )
	{
		checkInstance();
		instance.publisher.showFeaturedOfferBanner( parentView, params, themeId );
	}

	/**
	 * Shows the incented featured offer dialog if available.
	 * 
	 * @param parentActivity the calling Android Activity
	 */
	public static void showFeaturedOfferDialog( Activity parentActivity )
	{
		checkInstance();
		// This forwards to showFeaturedOffer, the incented variant.
		instance.publisher.showFeaturedOffer( parentActivity );
	}
	
	/**
	 * Shows the offer wall and rewards users with currency on completion. Make sure you have assigned a listener before calling this method
	 * - {@link #setCurrencyListener(W3iListener)}
	 */
	public static boolean showIncentOfferWall()
	{
		checkInstance();
		return instance.publisher.showIncentOfferWall();
	}
	
	/**
	 * Shows the non-incentivized offer wall.
	 */
	public static boolean showNonIncentOfferWall()
	{
		checkInstance();
		return instance.publisher.showNonIncentOfferWall();
	}

	/**
	 * Creates a non-incented banner with the given ID and the given layout params.
	 *
	 * @param activity the calling activity
	 * @param bannerId the ID for this banner
	 * @param params the layout parameters for the parent banner view
	 * @param themeId the theme id of the banner view
	 *
	 * @return true if there was a banner created, false otherwise.
	 */
	public static boolean showNonIncentedBanner( Activity activity, int bannerId, LayoutParams params, int themeId )
	{
		checkInstance();
		// This method and the other showNonIncentedBanner overloads all forward to
		// createNonIncentedBanner.
		return instance.publisher.createNonIncentedBanner( activity, bannerId, params, themeId );
	}

	/**
	 * Creates a non-incented banner and a callback when it has been rendered.
	 *
	 * @param delegate a delegate to catch the callback of the view being rendered
	 *
	 * @return true if there was a banner created, false otherwise.
	 */
	public static boolean showNonIncentedBanner( Context context, BannerCreated delegate )
	{
		checkInstance();
		return instance.publisher.createNonIncentedBanner( context, delegate );
	}
	
	/**
	 * Creates a non-incented banner and a callback when it has been rendered.
	 *
	 * @param delegate a delegate to catch the callback of the view being rendered
	 * @param isPrecached set this to true if pre-caching a non-incented banner
	 *
	 * @return true if there was a banner created, false otherwise.
	 */
	public static boolean showNonIncentedBanner( Context context, BannerCreated delegate, boolean isPrecached )
	{
		checkInstance();
		return instance.publisher.createNonIncentedBanner( context, delegate, isPrecached );
	}
	
	/**
	 * Creates a non-incented banner at the given parent view with the given layout params.
	 *
	 * @param parentView the parent view to present the non-incented banner on top of
	 * @param params the layout parameters for the parent banner view
	 * @param themeId the theme id of the banner view
	 * @return true if there was a banner created, false otherwise.
	 */
	public static boolean showNonIncentedBanner( ViewGroup parentView, LayoutParams params, int themeId )
	{
		checkInstance();
		return instance.publisher.createNonIncentedBanner( parentView, params, themeId );
	}

	/**
	 * Shows a non-incented interstitial featured offer dialog if available.
	 *
	 * @param parentContext the parent context to show the dialog on
	 */
	public static void showNonIncentedFeaturedOffer( Activity parentContext )
	{
		checkInstance();
		instance.publisher.showNonIncentedFeaturedOffer( parentContext );
	}

	/**
	 * Shows a non-incented interstitial.
	 *
	 * @param parentContext the parent context of the interstitial
	 * @return <code>true</code> if there was an interstitial that was found and showed, <code>false</code> otherwise
	 */
	public static boolean showNonIncentedInterstitial( Context parentContext )
	{
		checkInstance();
		return instance.publisher.showNonIncentedInterstitial( parentContext );
	}

	/**
	 * Shows a non-incented interstitial or downloads it and notifies the callback.
	 *
	 * @param parentContext the parent context of the interstitial
	 * @param delegate the callback notified when the interstitial is downloaded
	 * @param downloaded whether the interstitial is expected to be pre-cached
	 * @return <code>true</code> if there was an interstitial that was found and showed, <code>false</code> otherwise
	 */
	public static boolean showNonIncentedInterstitial( Context parentContext, OnInterstitialDownloadComplete delegate, boolean downloaded )
	{
		checkInstance();
		return instance.publisher.showNonIncentedInterstitial( parentContext, delegate, downloaded );
	}

	/**
	 * Shows a non-incented pending interstitial.
	 *
	 * @param parentContext the parent context of the interstitial
	 * @return <code>true</code> if there was a pending interstitial that was found and showed, <code>false</code>
	 * otherwise
	 */
	public static boolean showNonIncentedPendingInterstitial( Context parentContext )
	{
		checkInstance();
		return instance.publisher.showNonIncentedPendingInterstitial( parentContext );
	}
	
	/**
	 * Shows the offer wall.
	 */
	public static void showOfferWall()
	{
		checkInstance();
		instance.publisher.showOfferWall();
	}
	
	/**
	 * Tracks an in-app purchase.
	 *
	 * @param storeProductId the product id
	 * @param storeTransactionId the transaction id
	 * @param storeTransactionTimeUTC the transaction time
	 * @param costPerItem the price
	 * @param currencyLocale the currency locale
	 * @param quantity the quantity
	 * @param productTitle the title of the product
	 */
	public static void trackInAppPurchase(final String storeProductId, final String storeTransactionId, final String storeTransactionTimeUTC,
			final float costPerItem, final String currencyLocale, final int quantity, final String productTitle)
	{
		// This skips checkInstance, so purchases can be reported without initializing the manager.
		W3iBillingCallback.reportInAppPurchase(storeProductId, storeTransactionId, storeTransactionTimeUTC, costPerItem, currencyLocale, quantity, productTitle );
	}
	
	/**
	 * Tracks an in-app purchase.
	 *
	 * @param billingInputs the billing inputs object
	 */
	public static void trackInAppPurchase( final BillingInputs billingInputs )
	{
		// A null billingInputs throws here. Its fields are passed through unchanged.
		W3iBillingCallback.reportInAppPurchase( billingInputs.getStoreProductId(),
		        billingInputs.getStoreTransactionId(),
		        billingInputs.getStoreTransactionTimeUTC(),
		        billingInputs.getCostPerItem(),
		        billingInputs.getCurrencyLocale(),
		        billingInputs.getQuantity(),
		        billingInputs.getProductTitle() );
	}
	
	/**
	 * Transfers the current balances.
	 *
	 * @param context the calling context
	 * @param useDefaultCurrencyForBillingPrompt whether the default currency is used for the billing prompt
	 */
	public static List<Balance> transferBalances( Context context, boolean useDefaultCurrencyForBillingPrompt )
	{
		checkInstance();
		// The balances are returned directly from the publisher, with no copy made here.
		return instance.publisher.transferBalances( context, useDefaultCurrencyForBillingPrompt );
	}
	
	/**
	 * Displays the "Upgrade my app" dialog.
	 */
	public static void upgradeMyApp( Activity activity, DialogInputs dialogInputs, W3iClickListenerBase clickListener )
	{
		checkInstance();
		instance.publisher.upgradeMyApp( activity, dialogInputs, clickListener );
	}
}
