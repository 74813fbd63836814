package com.w3i.offerwall.maap;

import android.content.Intent;
import android.os.Handler;

import com.w3i.common.Log;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.manager.SDKResultManager;
import com.w3i.offerwall.manager.SharedPreferenceManager;

/**
 * Handles the download results posted by the banner and interstitial download thread.
 *
 */

class MAAPManager$HttpThread$1 extends Handler {

				/**
				 * The no-argument Handler binds to the Looper of the thread that builds
				 * MAAPManager$HttpThread, so that thread needs one, and messages are handled
				 * there.
				 */
				MAAPManager$HttpThread$1(MAAPManager$HttpThread httpthread) {
					super();
					thread = httpthread;
				}
				
				@Override
				public void handleMessage(android.os.Message msg) {
					// The cases use literal values that must match the MAAPManager message
					// constants.
					switch (msg.what) {
						// banner downloaded, not displayed yet
						case 342332:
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
						case 663242:			
							// Every failure is reported for its request type; known types also
							// notify their listener.
							Integer requestTypeToSend = W3iSDKResult.TYPE_INVALID;
							switch (thread.requestType) {
								case 342332:
								case 3424222:
									requestTypeToSend = W3iSDKResult.TYPE_NON_INCENTED_BANNER;
									if(MAAPManager.bannerListener != null) {
										MAAPManager.bannerListener.onBannerCreated(null);
									}
									break;
								case 32133:
								case 3424332:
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
						case 32133:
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
						case 3424332:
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
						case 3424222:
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
				
				final MAAPManager$HttpThread thread;
			}
