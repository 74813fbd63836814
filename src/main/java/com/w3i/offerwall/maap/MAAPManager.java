package com.w3i.offerwall.maap;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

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

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

/**
 * manager class for storing and manipulating the Featured 
 * Offers, banners and interstitials for the MAAP. 
 */
public class MAAPManager {

	public static final String EXTRA_URL = "url";
	/**
	 * These codes are also the request types, which HttpThread.ResultHandler switches on.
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
			new HttpThread(generateUrl(SessionManager.getSessionId(), "Banner", bannerTheme),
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
			new HttpThread(generateUrl(SessionManager.getSessionId(), "Interstitial", interstitialTheme),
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

	/**
	 * HTTP thread for the banner and interstitial download.
	 * MSG_FAIL tells the handler that the download failed.
	 */
	static class HttpThread implements Runnable {
		Context context;

		String url;

		String content;

		int requestType;

		/**
		 * Created during construction, on the caller's thread, not inside run().
		 */
		private Handler handler = new ResultHandler(this);
		private static String streamToString(InputStream is) {
			// Returns an empty string for a null stream or on any read error, never null.
			String result = "";
			if (is != null) {
				try {
					Writer writer = new StringWriter();

					char[] buffer = new char[1024];
					try {
						// The body is decoded as UTF-8 whatever charset the response headers
						// declare.
						Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
						int n;
						while ((n = reader.read(buffer)) != -1) {
							writer.write(buffer, 0, n);
						}
					} finally {
						// The stream is closed even if reading fails part way.
						is.close();
					}
					result = writer.toString();
				} catch (Exception e) {
					Log.e("MAAPManager.convertStreamToString(): exception caught.", e);
				}
			}
			return result;
		}

		HttpThread(String url, int type, Context ctx) {
			this.url = url;
			context = ctx;
			requestType = type;
			// The thread starts inside the constructor, so every field must be assigned before
			// this line.
			Thread thread = new Thread(this);
			thread.start();
		}

		/**
		 * Clears the static listener of the kind of request this thread served; a download of the
		 * other kind may still be waiting for its own.
		 */
		final void clearReferences() {
			handler = null;
			context = null;
			if (requestType == MSG_BANNER_SUCCESS || requestType == MSG_BANNER_SUCCESS_SHOW)
				MAAPManager.bannerListener = null;
			else
				MAAPManager.interstitialListener = null;
		}

		@Override
		public void run() {
			// Each download has its own client, so downloads running at once do not share one.
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				HttpGet httpGet = new HttpGet(url);
				client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "Apache-HttpClient/UNAVAILABLE (java 1.4)");
				HttpResponse response = client.execute(httpGet);

				// Any status of 400 or above counts as a failure, and the body is only logged.
				if (response.getStatusLine().getStatusCode() >= 400) {
					String errorMessage = "HttpThread: Error while downloading the Banner content. Status code "
							+ response.getStatusLine().getStatusCode();
					Log.e(errorMessage);
					errorMessage = "HttpThread: Content - " + streamToString(response.getEntity().getContent());
					Log.e(errorMessage);
					handler.sendEmptyMessage(MSG_FAIL);
					return;
				}

				String contentType = null;
				for( final Header header : response.getAllHeaders() ) {
					// Header names are compared ignoring case, as HTTP defines them.
					if( header.getName().equalsIgnoreCase("Content-Type") ) {
						contentType = header.getValue();
						break;
					}
				}
				if(contentType.contains("text/plain")){
					String errorMessage = "HttpThread: The content is plain text.";
					Log.e(errorMessage);
					String infoMessage = "HttpThread: content - " + streamToString(response.getEntity().getContent());
					Log.i(infoMessage);
					handler.sendEmptyMessage(MSG_FAIL);
					return;
				} else if(contentType.contains("text/html")){
					//Read the content and send it to handler
					HttpEntity entity = response.getEntity();
					content = streamToString(entity.getContent());
					// content is assigned before the message is sent, so the handler can read it.
					handler.sendEmptyMessage(requestType);
					entity.consumeContent();
					String infoMessage = "HttpThread: The content is html.";
					Log.i(infoMessage);
					infoMessage = "HttpThread: content - " + content;
					Log.i(infoMessage);	
				} else {
					String errorMessage = "HttpThread: The content is in invalid format. " + contentType;
					Log.e(errorMessage);
					handler.sendEmptyMessage(MSG_FAIL);
				}
			} catch(Exception e) {
				Log.e("HttpThread: Unexpected exception caught while trying to download Banner content", e);
				if( handler != null ) {
					handler.sendEmptyMessage(MSG_FAIL);
				}
			} finally {
				// The client's connections are closed after every run.
				client.getConnectionManager().shutdown();
			}
		}

		/**
		 * Handles the download results posted by the banner and interstitial download thread.
		 */
		static class ResultHandler extends Handler {

			/**
			 * The no-argument Handler binds to the Looper of the thread that builds
			 * HttpThread, so that thread needs one, and messages are handled
			 * there.
			 */
			ResultHandler(HttpThread httpthread) {
				super();
				thread = httpthread;
			}

			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
					// banner downloaded, not displayed yet
					case MSG_BANNER_SUCCESS:
						try {
							// With no listener waiting, no banner is built and nothing is
							// cached.
							if(MAAPManager.bannerListener != null) {
								NonIncentedBanner bannerView = new NonIncentedBanner(thread.context);
								bannerView.loadDataWithBaseURL(thread.url, thread.content, "text/html", "UTF-8", null);
								// The only difference from the displayed-banner case below is
								// this loaded flag being false.
								bannerView.setLoaded(false);
								MAAPManager.bannerInstance = bannerView;
								MAAPManager.bannerListener.onBannerCreated(bannerView);
							}
							thread.clearReferences();
						} catch(Exception e) {
							Log.e("MAAPManager: Exception caught in bannerSuccess", e);
							SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_BANNER);
						}
						break;

					// download failed
					case MSG_FAIL:			
						// Every failure is reported for its request type; known types also
						// notify their listener.
						Integer requestTypeToSend = W3iSDKResult.TYPE_INVALID;
						switch (thread.requestType) {
							case MSG_BANNER_SUCCESS:
							case MSG_BANNER_SUCCESS_SHOW:
								requestTypeToSend = W3iSDKResult.TYPE_NON_INCENTED_BANNER;
								if(MAAPManager.bannerListener != null) {
									MAAPManager.bannerListener.onBannerCreated(null);
								}
								break;
							case MSG_INTERSTITIAL_SUCCESS_SHOW:
							case MSG_INTERSTITIAL_SUCCESS_STORE:
								requestTypeToSend = W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL;
								if(MAAPManager.interstitialListener != null) {
									// The interstitial listener gets the same callback on
									// failure as on success.
									MAAPManager.interstitialListener.onInterstitialDownloadComplete();
								}
								break;
							default:
								break;
						}
						SDKResultManager.actionFailed(requestTypeToSend);
						thread.clearReferences();
						break;

					// interstitial downloaded, show it now
					case MSG_INTERSTITIAL_SUCCESS_SHOW:
						try {
							Intent i = new Intent(thread.context, NonIncentedInterstitialActivity.class);
							i.putExtra("InterstitialUrl", thread.url);
							i.putExtra("InterstitialHtmlData", thread.content);
							// The listener is notified only after the activity starts. An
							// exception skips both the notification and clearReferences.
							thread.context.startActivity(i);
							if(MAAPManager.interstitialListener != null) {
								MAAPManager.interstitialListener.onInterstitialDownloadComplete();
							}
							thread.clearReferences();
						} catch(Exception e) {
							Log.e("MAAPManager: Exception caught in interstitialSuccess", e);
							SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL);
						}
						break;

					// interstitial downloaded, store it for later
					case MSG_INTERSTITIAL_SUCCESS_STORE:
						try {
							SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager();
							// The listener is notified only after the interstitial has been
							// stored.
							sharedPreferenceManager.storeInterstitial(thread.url, thread.content);
							if(MAAPManager.interstitialListener != null) {
								MAAPManager.interstitialListener.onInterstitialDownloadComplete();
							}
							thread.clearReferences();
						} catch(Exception e) {
							Log.e("MAAPManager: Exception caught in storeInterstitial", e);
							SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL);
						}
						break;

					// banner downloaded and displayed
					case MSG_BANNER_SUCCESS_SHOW:
						try {
							if(MAAPManager.bannerListener != null) {
								NonIncentedBanner bannerView = new NonIncentedBanner(thread.context);
								bannerView.loadDataWithBaseURL(thread.url, thread.content, "text/html", "UTF-8", null);
								bannerView.setLoaded(true);
								MAAPManager.bannerInstance = bannerView;
								MAAPManager.bannerListener.onBannerCreated(bannerView);
							}
							thread.clearReferences();
						} catch(Exception e) {
							Log.e("MAAPManager: Exception caught in bannerSuccess", e);
							SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_BANNER);
						}
						break;

					default:
						break;
				}
			}

			final HttpThread thread;
		}
	}
}
