package com.w3i.offerwall.manager;

import com.google.gson.Gson;
import com.w3i.advertiser.Device;
import com.w3i.advertiser.DeviceManager;
import com.w3i.advertiser.JsonRequestManager;
import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.common.Log;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.business.CTAOfferClickRequestData;
import com.w3i.offerwall.business.CreateSessionRequestData;
import com.w3i.offerwall.business.EndSessionRequestData;
import com.w3i.offerwall.business.GetCTAOffersRequestData;
import com.w3i.offerwall.business.GetDeviceBalanceRequestData;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetFeaturedOfferRequestData;
import com.w3i.offerwall.business.GetHistoryRequestData;
import com.w3i.offerwall.business.GetQualifiedOffersRequestData;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.business.RedeemDeviceBalanceRequestData;
import com.w3i.offerwall.business.SaveOfferClickRequestData;
import com.w3i.offerwall.business.Session;
import com.w3i.offerwall.enums.SortOrder;
import com.w3i.offerwall.maap.MAAPFeaturedOfferRequestData;
import com.w3i.offerwall.maap.MAAPSaveOfferClickRequestData;

import java.util.Date;

/**
 * Builds the JSON request bodies for the publisher APIs.
 */
public class PublisherJsonRequestManager extends JsonRequestManager {

	/**
	 * Instantiates a PublisherJsonRequestManager object for the device of the current
	 * publisher context.
	 */
	public PublisherJsonRequestManager() {

		// The device is looked up from the shared publisher context, so the context must be set
		// before this manager is created.
		super(DeviceManager.getDeviceInstance(PublisherSharedDataManager.getContext()));
	}

	/**
	 * @return The JSON body that ends the currently active session.
	 */
	public static String getEndSessionBody() {
		// Ending a session with no active session yields null, because the id is checked for being
		// positive in getEndSessionRequest.
		return getEndSessionRequest(SessionManager.getSessionId());
	}

	/**
	 * Builds and returns the JSON body of the qualified-offers request.
	 * 
	 * @return The request's JSON body, or null if it could not be built.
	 */
	private static String getQualifiedOffersRequest(final int start, final int stop, final SortOrder sortOrder, final long sessionId) {

		String json = null;
		try {
			GetQualifiedOffersRequestData reqData = new GetQualifiedOffersRequestData();
			reqData.setSession(buildSession(sessionId));
			// The trailing argument is always passed as 0 here; callers cannot change it.
			reqData.setGetQualifiedOffersInputs(start, stop, sortOrder.getSortOrderValue(),
					0);

			Gson gson = new Gson();
			json = gson.toJson(reqData);

		} catch (Exception e) {

			// Any failure while building the body, including a null sortOrder, is logged and turns
			// into a null return instead of an exception.
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getQualifiedOffersRequest()");
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * @return The request's JSON body, or null if there is no session.
	 */
	public static String getCTAOffersBody(final long offerId) {

		try {
			// Without a session no request is built and null is returned; callers must handle that
			// case.
			if (SessionManager.hasSession()) {
				return getCTAOffersRequest(SessionManager.getSessionId(), offerId);
			}
		} catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getCTAOffersBody(long).");
			e.printStackTrace();
		}

		return null;
	}

	private static String getCTAOffersRequest(final long sessionId, final long offerId) {

		String json = null;
		try {
			GetCTAOffersRequestData reqData = new GetCTAOffersRequestData();
			reqData.setOfferId(offerId);
			reqData.setSession(buildSession(sessionId));

			Gson gson = new Gson();
			json = gson.toJson(reqData);

		} catch (Exception e) {

			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getCTAOffersBody(long, long).");
			e.printStackTrace();
		}
		return json;
	}

	private static String getCTAOfferClickRequest(final long sessionId, final CTAOffer offer) {

		String json = null;
		try {
			CTAOfferClickRequestData reqData = new CTAOfferClickRequestData();
			// A null offer throws here; the exception is caught below and the method returns null.
			reqData.setOfferId(offer.getOfferId());
			reqData.setParentOfferId(offer.getParentOfferId());
			reqData.setSession(buildSession(sessionId));

			Gson gson = new Gson();
			json = gson.toJson(reqData);

		} catch (Exception e) {

			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getCTAOfferClickBody (long, CTAOffer).");
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * @return The request's JSON body, or null if there is no session.
	 */
	public static String getCTAOfferClickBody(final CTAOffer offer) {

		try {
			if (SessionManager.hasSession()) {

				return getCTAOfferClickRequest(SessionManager.getSessionId(), offer);
			}
		} catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getCTAOfferClickBody (CTAOffer).");
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Builds and returns the JSON body of the create-session request. The body includes
	 * the app id, the publisher user id, the device identifiers and various other
	 * information about the user's device.
	 * 
	 * @return The request's JSON body, or null if it could not be built.
	 */
	private String getCreateSessionRequest(final long appId, final String publisherUserId) {

		String json = null;
		try {
			// Preference storage is read only when a previous session exists, for its end time.
			SharedPreferenceManager sharedPrefManager = new SharedPreferenceManager();
			NetworkConnectionManager networkManager = NetworkConnectionManager.getInstance(PublisherSharedDataManager.getContext());
			Device device = getDevice();
			CreateSessionRequestData reqData = new CreateSessionRequestData();
			reqData.setUdids(generateUdidJsonCollection());
			reqData.setDeviceGenerationInfo(device.getDeviceName());
			reqData.setOsVersion(device.getOsVersion());
			reqData.setOnCellular(networkManager.isOnCellular());
			reqData.setHacked(device.isHacked());
			reqData.setUsingSDK(device.isUsingSdk());
			// The reported SDK version is fixed in code and must be updated by hand with each
			// release.
			reqData.setPublisherSDKVersion("3.2.2");
			reqData.setAppId(appId);
			reqData.setPublisherUserId(publisherUserId);
			// The previous session's id and end time are sent together, so the server can close or
			// link the earlier session.
			if (SessionManager.hasPreviousSessionId()) {

				reqData.setPreviousSessionId(SessionManager.getPreviousSessionId());
				reqData.setPreviousSessionEndTime(sharedPrefManager.getPreviousSessionEndTime());
			}

			Gson gson = new Gson();
			json = gson.toJson(reqData);

		} catch (Exception e) {

			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getCreateSessionRequest()");
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * @return The request's JSON body.
	 */
	public final String getCreateSessionBody() {

		// The int app id widens to the long parameter; an unset app id is sent as 0.
		return getCreateSessionRequest(PublisherSharedDataManager.getAppId(), PublisherSharedDataManager.getPublisherUserId());
	}

	/**
	 * @param currencyData
	 *            The device balance data as last seen by the caller.
	 * @return The request's JSON body.
	 */
	public static String getRedeemCurrencyBody(final GetDeviceBalanceResponseData currencyData) {

		return getRedeemCurrencyRequest(currencyData, SessionManager.getSessionId());
	}

	/**
	 * Builds and returns the JSON body of the redeem-currency request.
	 * 
	 * @return The request's JSON body, or null if it could not be built.
	 */
	private static String getRedeemCurrencyRequest(final GetDeviceBalanceResponseData currencyData, final long sessionId) {

		String json = null;
		try {
			CurrencyRedemptionManager redemptionManager = new CurrencyRedemptionManager();

			// A null currencyData is allowed: the redemption manager then uses whatever balance it
			// already stores.
			if (currencyData != null) {
				// If override data is given, update the stored balance with the given
				// values before calling the getter
				redemptionManager.setDeviceBalance(currencyData);
			}

			// The balance time must be read after any override is applied, or the request would
			// carry the stale timestamp.
			final String balanceDateTime = redemptionManager.getBalanceDateTime();

			// Collect request data and parameters
			RedeemDeviceBalanceRequestData reqData = new RedeemDeviceBalanceRequestData();
			reqData.setSession(buildSession(sessionId));
			reqData.setBalanceDateTime(balanceDateTime);

			Gson gson = new Gson();
			json = gson.toJson(reqData);

		} catch (Exception e) {

			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getRedeemCurrencyRequest()");
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * @param params
	 *            Various parameters for downloading history blocks via the API.
	 * 
	 * @return The request's JSON body.
	 */
	public static String getHistoryBody(final HistoryDownloadParams params) {
		// No session check is made, so the body may carry the current session id even when no
		// session exists.
		return getHistoryRequest(params, SessionManager.getSessionId());
	}

	/**
	 * Builds and returns the JSON body of the history request.
	 * 
	 * @param params
	 *            Various parameters for downloading history blocks via the API.
	 * 
	 * @return The request's JSON body, or null if it could not be built.
	 */
	private static String getHistoryRequest(final HistoryDownloadParams params, final long sessionId) {

		String json = null;
		try {
			// Collect request data and parameters
			GetHistoryRequestData reqData = new GetHistoryRequestData();
			reqData.setSession(buildSession(sessionId));
			reqData.setOfferIndexStart(params.getStart());
			reqData.setOfferIndexStop(params.getStop());
			// The start page is sent as the sort column and the page count as the sort direction;
			// both come from static getters, not from params.
			reqData.setSortColumn(HistoryDownloadParams.getStartPage());
			reqData.setSortDirection(HistoryDownloadParams.getPageCount());

			Gson gson = new Gson();
			json = gson.toJson(reqData);
		} catch (Exception e) {

			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getHistoryBody()");
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Get the JSON body of the offer-download request
	 * 
	 * @param params
	 *            Various parameters for downloading the latest batch of offers via the
	 *            API.
	 * 
	 * @return The request's JSON body.
	 */
	public static String getQualifiedOffersBody(final OfferDownloadParams params) {

		long sessionId = SessionManager.getSessionId();
		// A null params or a null sort direction ends in a null body, either from the caught
		// exception here or inside the builder.
		return getQualifiedOffersRequest(params.getStart(), params.getStop(), params.getSortDirection(), sessionId);
	}

	/**
	 * @return The requests's JSON body, or null if the session id is not positive.
	 */
	private static String getEndSessionRequest(final long sessionId) {

		String json = null;
		// Non-positive ids are treated as no session and produce null without building a body.
		if (sessionId <= 0) {
			return json;
		}

		try {
			EndSessionRequestData reqData = new EndSessionRequestData();
			reqData.setSessionID(sessionId);

			Gson gson = new Gson();
			json = gson.toJson(reqData);

		} catch (Exception e) {

			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getEndSessionRequest()");
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * @return The request's JSON body.
	 */
	public static String getSaveOfferClickBody(final OfferBasic offer) {
		return getSaveOfferClickRequest(offer, SessionManager.getSessionId());
	}

	private static String getSaveOfferClickRequest(final OfferBasic offer, final long sessionId) {

		String json = null;
		// Both a non-null offer and a positive session id are required, otherwise null is
		// returned.
		if ((offer != null) && (sessionId >= 1)) {

			try {
				// An offer with no selected currency produces no body, so the click is not sent.
				if (offer.getSelectedCurrency() != null) {

					long offerId = offer.getId();
					String currencyId = offer.getSelectedCurrency().getId();

					SaveOfferClickRequestData reqData = new SaveOfferClickRequestData();
					reqData.setSession((buildSession(sessionId)));
					reqData.setPublisherCurrencyId(currencyId);
					reqData.setOfferId(offerId);

					Gson gson = new Gson();
					json = gson.toJson(reqData);
				}

			} catch (Exception e) {

				Log.d("PublisherJsonRequestManager: Unexpected exception caught in getSaveOfferClickRequest()");
				e.printStackTrace();
			}
		}
		return json;
	}

	/**
	 * @return The request's JSON body, or null if there is no session.
	 */
	public static String getMAAPSaveOfferClickBody(final OfferBasic offer) {

		try {
			if (SessionManager.hasSession()) {

				MAAPSaveOfferClickRequestData reqData = new MAAPSaveOfferClickRequestData();
				reqData.setSession(buildSession(SessionManager.getSessionId()));
				reqData.setOfferId(offer.getId());

				Gson gson = new Gson();
				return gson.toJson(reqData);
			}
		} catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getMAAPSaveOfferClickBody()");
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * @return The request's JSON body.
	 */
	public static String getAvailableDeviceBalanceBody() {

		return getAvailableDeviceBalanceRequest(SessionManager.getSessionId());
	}

	/**
	 * Builds and returns the JSON body of the getDeviceBalance request. This request
	 * contains the current date and time and the last date and time that the contents of
	 * the user's wallet are known to the caller.
	 * 
	 * @return The request's JSON body, or null if it could not be built.
	 */
	private static String getAvailableDeviceBalanceRequest(final long sessionId) {

		String json = null;
		try {
			CurrencyRedemptionManager redemptionManager = new CurrencyRedemptionManager();
			// The stored balance time is sent as the previous time, while the current time comes
			// from Date.toString() in the default locale and time zone.
			final String balanceDateTime = redemptionManager.getBalanceDateTime();
			GetDeviceBalanceRequestData reqData = new GetDeviceBalanceRequestData();
			reqData.setSession(buildSession(sessionId));
			reqData.setBalanceDateTime(new Date().toString());
			reqData.setPreviousBalanceDateTime(balanceDateTime);

			Gson gson = new Gson();
			json = gson.toJson(reqData);
		} catch (Exception e) {

			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getAvailableDeviceBalanceRequest()");
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Internal method to build out a session for json payload
	 * 
	 * @param sessionId
	 *            the session's id
	 * @return a session object
	 */
	private static Session buildSession(final long sessionId) {

		// Only the session id is set; all other Session fields keep their defaults.
		Session session = new Session();
		session.setSessionId(sessionId);
		return session;
	}

	/**
	 * @return The request's JSON body.
	 */
	public static String getFeaturedOfferBody() {
		// No session check is made here, unlike getMAAPFeaturedOfferBody.
		return getFeaturedOfferRequest(SessionManager.getSessionId());
	}

	/**
	 * @return The request's JSON body, or null if there is no session.
	 */
	public static String getMAAPFeaturedOfferBody() {

		try {
			if (SessionManager.hasSession()) {
				long sessionId = SessionManager.getSessionId();

				MAAPFeaturedOfferRequestData requestData = new MAAPFeaturedOfferRequestData();
				requestData.setSession(buildSession(sessionId));

				Gson gson = new Gson();
				return gson.toJson(requestData);
			}
		} catch (Exception e) {

			// This log message reuses the CTA click text, so a failure here is logged under the
			// wrong method name.
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getCTAOfferClickBody (long, CTAOffer).");
			e.printStackTrace();
		}

		return null;
	}

	private static String getFeaturedOfferRequest(final long sessionId) {

		String json = null;
		try {
			GetFeaturedOfferRequestData featuredOfferRequestData = new GetFeaturedOfferRequestData();
			featuredOfferRequestData.setSession(buildSession(sessionId));

			Gson gson = new Gson();

			json = gson.toJson(featuredOfferRequestData);

		} catch (Exception e) {

			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getFeaturedOfferRequest()");
			e.printStackTrace();
		}
		return json;
	}
}
