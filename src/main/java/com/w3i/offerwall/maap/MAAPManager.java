package com.w3i.offerwall.maap;

import android.content.Context;
import android.content.Intent;

import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.common.Log;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.listeners.OnInterstitialDownloadComplete;
import com.w3i.offerwall.manager.SDKResultManager;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.manager.SharedPreferenceManager;

import org.apache.http.client.HttpClient;

/**
 * manager class for storing and manipulating the Featured 
 * Offers, banners and interstitials for the MAAP. 
 */
public class MAAPManager {

	public static final String EXTRA_URL = "url";
	/**
	 * These codes are also the request types, and MAAPManager$HttpThread$1 switches on the same
	 * literal values. Renumbering them here breaks dispatch.
	 */
	private static final int MSG_BANNER_SUCCESS = 342332;
	private static final int MSG_BANNER_SUCCESS_SHOW = 3424222;
	private static final int MSG_FAIL = 663242;
	private static final int MSG_INTERSTITIAL_SUCCESS_SHOW = 32133;
	private static final int MSG_INTERSTITIAL_SUCCESS_STORE = 3424332;

	/**
	 * Only one listener of each kind is held at a time. A later request overwrites an earlier one,
	 * and every finished download clears both.
	 */
	static BannerCreated bannerListener;

	static OnInterstitialDownloadComplete interstitialListener;

	/** Save the interstitial theme.*/
	private static int interstitialTheme = -1;
	/** Save the banner theme.*/
	private static int bannerTheme = -1;
	
	private static OfferFull  featuredOffer = null;
	
	static NonIncentedBanner bannerInstance = null;
	
	/**
	 * Shared by the download threads. Each run creates it when it is null and sets it back to null
	 * when it finishes.
	 */
	static HttpClient client = null;
	
	/**
	 * Creates and displays non-incented banner. If this method is called twice then  
	 * same banner instance will be passed back to second onBannerCreated callback.  
	 * You can even retrieve the banner later by MAAPManager.getBanner call.
	 * @param context
	 * @param listener
	 * @return true - for successful request, false - otherwise.
	 */
	public static boolean createBanner(Context context, BannerCreated listener) {
		return createBanner(context, listener, true);
	}
	
	/**
	 * Creates non-incented banner. If this method is called twice then same banner instance 
	 * will be passed to second onBannerCreated callback.  
	 * You can even retrieve the banner later by MAAPManager.getBanner call. 
	 * @param context
	 * @param bannerListener
	 * @param shouldDisplayIt
	 * @return true - for successful request, false - otherwise.
	 */
	public static boolean createBanner(Context context, BannerCreated bannerListener, boolean shouldDisplayIt) {		
		// A cached banner is handed back at once, with no session or network check.
		if( bannerInstance != null ) {
			if( bannerListener != null ) {
				bannerListener.onBannerCreated(bannerInstance);
			}
			return true;
		}
			
		// If either check fails, session creation is started but failure is still reported, so the
		// caller has to retry later.
		if(SessionManager.hasSession() && NetworkConnectionManager.getInstance(context).isConnected()) {
			MAAPManager.bannerListener = bannerListener;
			// The constructor starts the download thread itself, and the result arrives through
			// its handler.
			new MAAPManager$HttpThread(generateUrl(SessionManager.getSessionId(), "Banner", bannerTheme),
						shouldDisplayIt ? MSG_BANNER_SUCCESS_SHOW : MSG_BANNER_SUCCESS, context);
			return true;
		} else {
			SessionManager.createSession();
			if( bannerListener != null ) {
				bannerListener.onBannerCreated(null);
			}
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_BANNER);
		}
		
		return false;
	}
	
	/**
	 * Creates interstitial and either displays it or stores it for
	 * MAAPManager.showPendingInterstitial. Use onInterstitialDownloadComplete method
	 * from interstitialListener instance to know download complete status. 
	 * @param context
	 * @param interstitialListener
	 * @param showImmediately
	 * @return true - for successful request, false - otherwise.
	 */
	public static boolean createInterstitial(Context context, OnInterstitialDownloadComplete interstitialListener, boolean showImmediately) {
		// The listener is stored before the session check, so the failure path below also notifies
		// it and then clears it.
		MAAPManager.interstitialListener = interstitialListener;
		// Unlike createBanner, network connectivity is not checked here.
		if(SessionManager.hasSession()) {
			new MAAPManager$HttpThread(generateUrl(SessionManager.getSessionId(), "Interstitial", interstitialTheme),
				showImmediately ? MSG_INTERSTITIAL_SUCCESS_SHOW : MSG_INTERSTITIAL_SUCCESS_STORE, context);
			return true;
		} else {
			SessionManager.createSession();
			if( interstitialListener != null ) {
				MAAPManager.interstitialListener.onInterstitialDownloadComplete();
				MAAPManager.interstitialListener = null;
			}
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL);
			return false;
		}
	}
	
	/**
	 * Destroys the Banner.
	 *
	 */
	public static void destroyBanner() {
		if( bannerInstance != null ) {
			bannerInstance.destroy();
			bannerInstance = null;
		}
	}
	
	/**
	 * Generates and returns the URL for downloading a MAAP ad unit
	 * for the given session, ad unit and theme.
	 */
	private static String generateUrl(long sessionId, String adUnitId, int themeId) {
		// Example: session 42, unit "Banner" and the default theme -1 give
		// "MaapApi/GetFeaturedOffer.aspx?SessionId=42&AdUnitId=Banner&ThemeId=-1" before the
		// server configuration is applied.
		String url = ServerConfig.applyConfiguration("MaapApi/GetFeaturedOffer.aspx?SessionId=" + sessionId + "&AdUnitId="
							+ adUnitId + "&ThemeId=" + themeId);
		Log.i("MAAPManager: generated url = " + url);
		return url;
	}
	
	/**
	 * Returns the non-incented banner instance.
	 * @return
	 */
	public static NonIncentedBanner getBanner() {
		return bannerInstance;
	}
	
	/**
	 * Returns the MAAP Featured Offer set in the MAAP Manager.
	 * @return
	 */
	public static OfferFull getFeaturedOffer() {
		return featuredOffer;
	}
	
	/**
	 * Sets the banner theme number.
	 * @param bannerTheme
	 */
	public static void setBannerTheme(int bannerTheme) {
		MAAPManager.bannerTheme = bannerTheme;
	}
	
	/**
	 * Stores the MAAP Featured Offer for further use.
	 * @param offer
	 */
	public static void setFeaturedOffer(OfferFull offer) {
		featuredOffer = offer;
	}
	
	/**
	 * Sets the interstitial theme number.
	 * @param interstitialTheme
	 */
	public static void setInterstitialTheme(int interstitialTheme) {
		MAAPManager.interstitialTheme = interstitialTheme;
	}

	/**
	 * Issues show MAAP Featured Offer request to the server.
	 * @param context
	 */
	public static void showFeaturedOffer(Context context) {
		ServerRequestManager.getInstance().getMAAPFeaturedOffer(context);
	}

	/**
	 * Shows the interstitial stored in the Shared Preferences. 
	 * @param context
	 * @return true - for successful request, false - otherwise.
	 */
	public static boolean showPendingInterstitial(Context context) {
		boolean shownSuccssfully = false;
		try {
			SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager();
			String url = sharedPreferenceManager.loadInterstitialUrl();
			String htmlData = sharedPreferenceManager.loadInterstitialBody();
			
			if(url != null && htmlData != null) {
				Intent i = new Intent(context, NonIncentedInterstitialActivity.class);
				i.putExtra("InterstitialUrl", url);
				i.putExtra("InterstitialHtmlData", htmlData);
				context.startActivity(i);
				// The stored data is cleared only after startActivity returns, so an exception
				// keeps it for another attempt.
				sharedPreferenceManager.clearInterstitialData();
				shownSuccssfully = true;
			} else {
				Log.w("MAAPManager: No interstitial data stored.");
			}
		} catch(Exception e) {
			Log.e("MAAPManager: Exception caught in showPendingInterstitial", e);
			shownSuccssfully = false;
		}
		
		// Failure is reported both when nothing was stored and when an exception occurred.
		if( !shownSuccssfully ) {
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL);
		}
		
		return shownSuccssfully;
	}
}
