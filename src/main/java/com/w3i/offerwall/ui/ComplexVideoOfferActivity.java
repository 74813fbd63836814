/*
 * Plays a video offer full-screen in landscape and, once it finishes, shows a call-to-action
 * dialog with follow-up offers and the user's redeemed balance. onCreate reads the intent extras,
 * resolves the video URL through HttpRedirectResolver and starts playback with the resolved
 * address. onResume attaches the completion listener, and each completion builds a fresh dialog.
 * The first completion also reports the action, and that response triggers a device balance fetch
 * whose result fills the dialog. The session is ended in onPause and created again in onResume and
 * onDestroy.
 */
package com.w3i.offerwall.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.w3i.common.Log;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.W3iCurrencyListener;
import com.w3i.offerwall.W3iCurrencyListenerV2;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.communication.HttpRedirectResolver;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.custom.views.CustomVideoViewLayout;
import com.w3i.offerwall.dialogs.custom.CTADialog;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.listeners.OnGetCTAOffersCompletedListener;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.DensityManager;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SDKResultManager;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.util.Unbinder;

import java.util.List;

public class ComplexVideoOfferActivity extends Activity {

	CustomVideoViewLayout video = null;

	String videoUrl = null;

	long parentOfferId;

	String actionUrl = null;

	/**
	 * Becomes true only after actionTaken returns a non-null result, so a replayed video does not
	 * report the action a second time.
	 */
	boolean isActionTaken = false;

	boolean isBalanceRedeemed = false;

	/**
	 * Cached after the first successful fetch so later completions reuse the list without a new
	 * request; it stays null if the fetch failed or returned no offers.
	 */
	List<CTAOffer> ctaOffers;
	private boolean urlRedirectExecuted = false;
	String selectedCurrencyId = null;
	private Integer actionType = W3iSDKResult.TYPE_INVALID;

	/**
	 * Kept in fields so a dialog rebuilt after a replay can show the balance without fetching it
	 * again.
	 */
	String redeemedBalanceName;
	String redeemedBalanceAmount;

	CTADialog ctaDialog;

	/**
	 * Close cta dialog.
	 */
	private void closeCTADialog() {
		// Nulling the field makes the callbacks that check ctaDialog != null skip a dismissed
		// dialog.
		if (ctaDialog != null) {
			ctaDialog.dismiss();
			ctaDialog = null;
		}
	}

	OnTaskCompletedListener onActionTakenResponse = new OnTaskCompletedListener() {

		@Override
		public void onTaskCompleted(String result) {
			// A null result leaves isActionTaken false, so the next completion retries the report
			// and no balance is fetched.
			if (result != null) {
				isActionTaken = true;
				ServerRequestManager.getInstance().getDeviceBalance(
						ComplexVideoOfferActivity.this, onRedeemCurrencyResponse, null, false);
			}
		}
	};

	View.OnClickListener onCTADialogClosed = new View.OnClickListener() {
		public void onClick(View view) {
			finish();
		}
	};

	private CustomVideoViewLayout.OnVideoCompleted onVideoFinished = new CustomVideoViewLayout.OnVideoCompleted() {

		@Override
		public void onCompleted(boolean error) {

			Log.d("ComplexVideoOfferActivity: in OnCompletionListener()");

			boolean showCtaDialog = !error;

			if (showCtaDialog) {
				Log.d("ComplexVideoOfferActivity: Action taken -> " + actionUrl);

				ctaDialog = new CTADialog(ComplexVideoOfferActivity.this);

				// Progress shows until onGetCTAOffersResponse stops it.
				if (ctaOffers == null) {
					ServerRequestManager.getInstance().getCTAOffers(parentOfferId, onGetCTAOffersResponse);
					ctaDialog.startProgress();
				} else {
					ctaDialog.addOffers(ctaOffers);
				}

				// The action is reported only until it succeeds; after that, a completion shows
				// the stored balance if one was captured.
				if (isActionTaken == false) {
					ServerRequestManager.getInstance().actionTaken(actionUrl,
							ComplexVideoOfferActivity.this, onActionTakenResponse);
				} else if (isBalanceRedeemed && redeemedBalanceAmount != null && redeemedBalanceName != null) {
					ctaDialog.setRedeemedBalance(redeemedBalanceName, redeemedBalanceAmount);
				}

				ctaDialog.setOnOfferClickedListener(onCTAOfferClicked);
				ctaDialog.setOnCloseListener(onCTADialogClosed);

				ctaDialog.show();
			} else {
				// An error occurred
				finish();
			}

		}
	};

	W3iCurrencyListenerV2 onRedeemCurrencyResponse = new W3iCurrencyListenerV2() {

		@Override
		public void onBalancesReceivedV2(String currencyID, List<Balance> results) {
			// Set before results are checked, so the balance appears on a later dialog only if a
			// matching name and amount were also captured.
			isBalanceRedeemed = true;
			W3iListener l = PublisherSharedDataManager.getCurrencyListener();
			if (l != null) {
				// V2 listeners also receive the currency ID; plain W3iCurrencyListener
				// implementations get only the list.
				if (l instanceof W3iCurrencyListenerV2) {
					((W3iCurrencyListenerV2) l).onBalancesReceivedV2(currencyID, results);
				} else if (l instanceof W3iCurrencyListener) {
					((W3iCurrencyListener) l).onBalancesReceived(results);
				}
			}

			if (ctaDialog != null && results != null && results.size() > 0) {
				Log.d("ComplexVideoOfferActivity: Selected Currency ID = " + selectedCurrencyId);
				for (Balance balance : results) {
					// Only the balance whose id equals the intent's currency id is shown; if
					// several match, the last one wins.
					if (balance.getId().equals(selectedCurrencyId)) {
						redeemedBalanceName = balance.getDisplayName();
						redeemedBalanceAmount = balance.getAmount();

						ctaDialog.setRedeemedBalance(redeemedBalanceName, redeemedBalanceAmount);
					}
				}
			}
		}
	};

	OnTaskCompletedListener onCTAOffersClickResponse = new OnTaskCompletedListener() {

		@Override
		public void onTaskCompleted(String result) {

			if (ctaDialog != null) {
				ctaDialog.stopProgress();
			}

			if (result != null) {
				new ActivityManager().moveToMarket(ComplexVideoOfferActivity.this, result, null);
			}
		}
	};

	OnGetCTAOffersCompletedListener onGetCTAOffersResponse = new OnGetCTAOffersCompletedListener() {

		@Override
		public void onCTAOffersCompleted(boolean result, List<CTAOffer> offers) {

			// The negative offer id marks this entry as Replay; offerClicked checks the sign to
			// tell it apart from real offers.
			CTAOffer replayOffer = new CTAOffer();
			replayOffer.setDisplayName("Replay");
			replayOffer.setShortMessage("Replay the video");
			replayOffer.setSmallIconUrl("http://images.example/images_2011/ap-new/replay.png");
			replayOffer.setOfferId(-1L);

			// A successful but empty response adds nothing, not even Replay, so the dialog only
			// stops its progress.
			if (result) {
				if (offers != null && offers.size() > 0) {
					offers.add(replayOffer);

					ctaOffers = offers;

					if (ctaDialog != null) {
						ctaDialog.addOffers(ctaOffers);
					}
				}
			} else {
				// On failure only Replay is offered, if the dialog is still open.
				if (ctaDialog != null) {
					ctaDialog.addOffer(replayOffer);
				}
			}

			if (ctaDialog != null) {
				ctaDialog.stopProgress();
			}
		}
	};

	CTADialog.OnOfferClickedListener onCTAOfferClicked = new CTADialog.OnOfferClickedListener() {

		@Override
		public void offerClicked(CTAOffer offer) {
			// Replay restarts the video and drops the dialog; the next completion builds a new one
			// from the cached offers.
			if (offer.getOfferId() < 0) {
				video.replay();
				ctaDialog.dismiss();
				ctaDialog = null;
			} else {
				// parentOfferId defaults to 0 when the extra is missing, and in that case clicks
				// on real offers do nothing.
				if (parentOfferId > 0) {
					offer.setParentOfferId(parentOfferId);
					// The clicked offer is removed from both the cache and the dialog, so it is
					// not offered again after a replay.
					ctaOffers.remove(offer);
					ctaDialog.removeOffer(offer);
					ctaDialog.startProgress();
					ServerRequestManager.getInstance()
							.ctaOfferClick(offer, onCTAOffersClickResponse);
				}
			}

		}
	};

	/**
	 * Back is ignored, so the activity finishes only through the close listeners or a playback
	 * error.
	 */
	@Override
	public void onBackPressed() {
		// no implementation
	}

	@Override
	protected void onCreate(Bundle incomingIntent) {
		// Set before anything else and cleared in onDestroy, marking the whole life of this
		// activity.
		SDKResultManager.setComplexVideoOpen(true);
		super.onCreate(incomingIntent);
		this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		DeviceScreenSize screenSize = DensityManager.getDeviceScreenSize(this);
		this.video = new CustomVideoViewLayout(this, screenSize);
		this.setContentView(video);

		videoUrl = this.getIntent().getStringExtra("VideoURL");
		actionUrl = this.getIntent().getStringExtra("ActionURL");
		parentOfferId = this.getIntent().getLongExtra("ParentOfferId", 0);
		selectedCurrencyId = this.getIntent().getStringExtra("CurencyId");
		this.actionType = this.getIntent().getIntExtra("IsFeatured", W3iSDKResult.TYPE_INVALID);

		// Uses the action type taken from the intent, which is also the type checked in onPause.
		SDKResultManager.cancelCallback(actionType);

		HttpRedirectResolver redirectResolver = new HttpRedirectResolver(
				"Opera/9.80 (Linux; en) Presto/2.7.81 Version/11.00",
				new OnTaskCompletedListener() {

					@Override
					public void onTaskCompleted(String result) {

						try {
							videoUrl = result;
							video.setVideoSource(videoUrl);
							video.start();
						} catch (Exception ex) {
							Log.d("ActivityManager: Unexpected exception caught in "
									+ "startComplexVideoOffer() onTaskCompleted()");
							ex.printStackTrace();
						}
					}
				});

		redirectResolver.execute(Uri.parse(videoUrl));
		Log.d("ComplexVideoOfferActivity: VideoURL = " + videoUrl + ", ActionURL = " + actionUrl);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeCTADialog();
		// The dialog is closed before the video view is released and its listeners unbound.
		video.release();
		Unbinder.releaseViewListeners(video);
		// A new session is started as the activity goes away, balancing the endSession in onPause.
		SessionManager.createSession();
		SDKResultManager.setComplexVideoOpen(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// endSession saves the current session id and end time as the previous session before
		// ending it; onResume creates a new one.
		SessionManager.endSession();
		// Only these five action types get the delayed done-with-SDK notice.
		if (actionType == W3iSDKResult.TYPE_INCENTED_BANNER
				|| actionType == W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT
				|| actionType == W3iSDKResult.TYPE_NON_INCENTED_BANNER
				|| actionType == W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT
				|| actionType == W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL) {
			SDKResultManager.userDoneWithSDKStandardDelay(actionType, true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		PublisherSharedDataManager.setContext(this.getApplicationContext());
		ServerRequestManager.getInstance().createSession();
		// Listeners are attached only when no dialog is showing, so resuming over an open dialog
		// does not restart playback.
		if (ctaDialog == null) {
			video.setOnCompletionListener(onVideoFinished);
			video.setOnCloseListener(new View.OnClickListener() {

				public void onClick(View view) {
					finish();

				}

			}
			);

			if (this.urlRedirectExecuted == true) {
				video.setVideoSource(videoUrl);
				video.start();
			}
		}

	}
}
