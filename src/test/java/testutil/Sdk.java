package testutil;

import com.w3i.advertiser.DeviceManager;
import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.offerwall.communication.BaseAsyncTask;
import com.w3i.offerwall.manager.ManagementService;
import com.w3i.offerwall.manager.OfferClickManager;
import com.w3i.offerwall.manager.OfferManager;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SessionManager;

/** Lets go of the SDK's process-wide state through its own release calls, as a new process would start. */
public final class Sdk {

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
}
