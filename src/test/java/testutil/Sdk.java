package testutil;

import android.app.Activity;

import com.w3i.advertiser.DeviceManager;
import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.offerwall.ApplicationInputs;
import com.w3i.offerwall.W3iPublisher;
import com.w3i.offerwall.communication.BaseAsyncTask;
import com.w3i.offerwall.manager.ManagementService;
import com.w3i.offerwall.manager.OfferClickManager;
import com.w3i.offerwall.manager.OfferManager;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SessionManager;

/** Lets go of the SDK's process-wide state through its own release calls, as a new process would start. */
public final class Sdk {

	/**
	 * These are process-wide, so without this call one test's session, offers, preferences or
	 * disabled clicks carry into the next.
	 */
	public static void reset() {
		ManagementService.getInstance().release();
		BaseAsyncTask.status = BaseAsyncTask.STATUS.PENDING;
		SessionManager.clearSession();
		OfferManager.getInstance().clear();
		PublisherSharedDataManager.setFeaturedOffer(null);
		com.w3i.offerwall.manager.SharedPreferenceManager.release();
		com.w3i.advertiser.SharedPreferenceManager.release();
		DeviceManager.release();
		NetworkConnectionManager.release();
		OfferClickManager.enableClick();
	}

	/** A publisher for the app with this id, made in the host activity as the game makes one. */
	public static W3iPublisher publisher(Activity host, int appId) {
		ApplicationInputs inputs = new ApplicationInputs();
		inputs.setAppId(appId);
		inputs.setPublisherUserId("player-1");
		inputs.setApplicationName("Orc Game");
		inputs.setPackageName(host.getPackageName());
		return new W3iPublisher(host, inputs);
	}

	/** A publisher for the stand-in's registered app, with its session open. */
	public static W3iPublisher publisherInSession(Activity host) {
		W3iPublisher publisher = publisher(host, 1234);
		publisher.createSession();
		Await.until("the session", () -> publisher.getSessionId() > 0);
		return publisher;
	}
}
