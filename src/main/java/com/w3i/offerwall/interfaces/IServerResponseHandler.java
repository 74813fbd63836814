/*
 * Declares one method for each reply that ServerRequestManager can receive. Each method takes the
 * Response, plus whatever that reply needs to report its result: a Context, a listener, the offer
 * that was clicked, or the earlier balance data.
 */
package com.w3i.offerwall.interfaces;

import android.content.Context;

import com.w3i.common.OnTaskCompletedListener;
import com.w3i.common.Response;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.listeners.OnGetCTAOffersCompletedListener;

/**
 * Handles the server's reply to each kind of request that ServerRequestManager sends.
 */
public interface IServerResponseHandler {

	void handleActionTaken(Response response, Context context);

	void handleCTAOfferClick(Response response, OnTaskCompletedListener listener);

	void handleCreateSession(Response response);

	void handleEndSession(Response response);

	void handleGetCTAOffers(Response response, OnGetCTAOffersCompletedListener listener);

	/**
	 * The meaning of the returned boolean is set by the implementation; showMessageDialog lets the
	 * caller turn the user-facing dialog on or off.
	 */
	boolean handleGetDeviceBalance(Response response, Context context, W3iListener listener, boolean showMessageDialog);

	void handleGetFeaturedOffer(Response response, Context context);

	void handleGetFeaturedOfferBanner(Response response);

	void handleGetHistory(Response response);

	void handleGetQualifiedOffers(Response response, Context context);

	/**
	 * Context comes first here but second in handleActionTaken and handleGetQualifiedOffers; match
	 * the order when calling.
	 */
	void handleMAAPFeaturedOfferResponse(Context context, Response response);

	/**
	 * resultType and offer are in the opposite order from handleSaveOfferClick, so check the order
	 * when calling either one.
	 */
	void handleMAAPSaveOfferClick(Context context, Response response, Integer resultType, OfferBasic offer);

	void handleRedeemCurrency(Response jsonMessages, Context context, W3iListener listener,
			GetDeviceBalanceResponseData getDeviceBalanceResponseData, boolean showMessageDialog);

	void handleSaveOfferClick(Context context, Response response, OfferBasic offer, Integer resultType);
}
