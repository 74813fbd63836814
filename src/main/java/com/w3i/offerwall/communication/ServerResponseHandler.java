/*
 * Turns the server's raw replies to offerwall requests into app state, dialogs and callbacks. Each
 * handler parses the JSON with JsonParserFactory, then either stores the result in shared managers
 * (session, currencies, offers, history, banner), shows it in a dialog, or passes it to a caller's
 * listener. Failure paths usually report SDKResultManager.actionFailed or userDoneWithSDK with a
 * W3iSDKResult type so the calling flow can end. The device balance reply starts a redeem request
 * through ServerRequestManager, whose reply is handled by handleRedeemCurrency. Both offer-click
 * handlers hand their URLs to saveOfferClick, which picks a video offer, a market redirect, or
 * ending the flow.
 */
package com.w3i.offerwall.communication;

import android.content.Context;
import android.view.View;

import com.w3i.advertiser.AdvertiserSessionManager;
import com.w3i.advertiser.DeviceManager;
import com.w3i.advertiser.SharedPreferenceManager;
import com.w3i.common.Log;
import com.w3i.common.Message;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.common.Response;
import com.w3i.common.Violation;
import com.w3i.offerwall.W3iCurrencyListener;
import com.w3i.offerwall.W3iCurrencyListenerV2;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.business.CTAOfferClickResponseData;
import com.w3i.offerwall.business.DeviceHistoryResponseData;
import com.w3i.offerwall.business.GetCTAOffersResponseData;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.business.GetOfferHistoryResponseData;
import com.w3i.offerwall.business.GetQualifiedOffersResponseData;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.business.PublisherCurrency;
import com.w3i.offerwall.business.RedeemDeviceBalanceResponseData;
import com.w3i.offerwall.business.SaveOfferClickResponseData;
import com.w3i.offerwall.business.SessionResponseData;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.interfaces.IServerResponseHandler;
import com.w3i.offerwall.listeners.OnGetCTAOffersCompletedListener;
import com.w3i.offerwall.listeners.ResponseListener;
import com.w3i.offerwall.maap.MAAPFeaturedOfferResponseData;
import com.w3i.offerwall.maap.MAAPSaveOfferClickResponseData;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.BannerManager;
import com.w3i.offerwall.manager.DialogManager;
import com.w3i.offerwall.manager.HistoryManager;
import com.w3i.offerwall.manager.ItemManager;
import com.w3i.offerwall.manager.JsonParserFactory;
import com.w3i.offerwall.manager.OfferManager;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SDKResultManager;
import com.w3i.offerwall.manager.SelectedCurrencyManager;
import com.w3i.offerwall.manager.SessionManager;

import java.util.List;

public class ServerResponseHandler implements IServerResponseHandler {
    /**
     * Used only by saveOfferClick, to start the video offer activity or open the market redirect.
     */
    private ActivityManager activityManager = new ActivityManager();

    @Override
    public void handleActionTaken(Response response, Context context) {
        try {
            Log.d("Action Taken is success");
        } catch (Exception e) {
            Log.d("ServerResponseHandler: Unexpected exception caught while handling ActionTaken request.");
            e.printStackTrace();
        }
    }

    @Override
    public void handleCTAOfferClick(Response response, OnTaskCompletedListener listener) {
        // Nothing is parsed when the listener is null. Otherwise the listener gets the redirect
        // URL on success, or null when the response, its body or the parsed data is missing.
        try {
            if (listener != null) {
                // Checking for a missing response or body first keeps a null from ever reaching
                // the parser.
                if (response == null || response.getResponse() == null) {
                    listener.onTaskCompleted(null);
                    return;
                }

                CTAOfferClickResponseData ctaOfferClickResponseData = JsonParserFactory
                        .parseCTAOfferClickResponse(response.getResponse());

                if (ctaOfferClickResponseData != null) {
                    listener.onTaskCompleted(ctaOfferClickResponseData.getRedirectUrl());
                } else {
                    listener.onTaskCompleted(null);
                }

            }
        } catch (Exception e) {
            Log.d("ServerResponseHandler: Unexpected exception caught while handling CTAOfferClick request.", e);
        }
    }

    @Override
    public void handleCreateSession(Response response) {
        try {
            // A null response throws here and lands in the catch, so nothing is stored. Session
            // state changes only when both the parsed data and its session are non-null.
            SessionResponseData sessionResponse = JsonParserFactory.parseSessionResponse(response.getResponse());

            if (sessionResponse != null && sessionResponse.getSession() != null) {
                // Steps run in this order: the session is stored, the advertiser side gets the
                // session id, and the device id is saved to preferences. Only after that is
                // DeviceManager.updateW3iDeviceId called.
                SessionManager.setSessionResponse(sessionResponse);
                AdvertiserSessionManager.setPublisherSession(sessionResponse.getSessionId());
                new SharedPreferenceManager().storeW3iDeviceId(sessionResponse.getDeviceId());
                DeviceManager.updateW3iDeviceId();
            }
        } catch (Exception e) {
            Log.d("ServerResponseHandler: Unexpected exception caught while handling CreateSession request.");
            e.printStackTrace();
        }

    }

    @Override
    public void handleEndSession(Response response) {
        // Clears the stored session whatever the response holds. The response argument is not
        // read.
        SessionManager.setSessionResponse(null);

    }

    /**
     * Parse and process get CTA offers
     */
    @Override
    public void handleGetCTAOffers(Response response, OnGetCTAOffersCompletedListener listener) {
        // Reports success only with a non-empty offer list. A null response or body, a null parse
        // result, or a null or empty list all give (false, null). A null listener throws here,
        // which is caught and logged, and no callback is made.
        try {
            // Parse JSON
            if (response != null && response.getResponse() != null) {
                GetCTAOffersResponseData ctaOffers = JsonParserFactory.parseCTAOffersResponse(response.getResponse());

                if (ctaOffers == null) {
                    listener.onCTAOffersCompleted(false, null);
                } else {
                    List<CTAOffer> offers = ctaOffers.getOffers();
                    if (offers != null && offers.size() != 0) {
                        listener.onCTAOffersCompleted(true, offers);
                    } else {
                        listener.onCTAOffersCompleted(false, null);
                    }
                }

            } else {
                listener.onCTAOffersCompleted(false, null);
            }
        } catch (Exception e) {
            Log.d("ServerResponseHandler: Unexpected exception caught while handling GetCTAOffers request.");
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleGetDeviceBalance(Response response, Context context, W3iListener listener, boolean showMessageDialog) {
        // The message dialog, when asked for, is shown before the redeem request starts.
        // showMessageDialog is passed on so handleRedeemCurrency makes the same dialog choice. It
        // returns true once the redeem request is issued.
        try {
            GetDeviceBalanceResponseData getDeviceBalanceResponseData = JsonParserFactory
                    .parseDeviceBalanceResponse(response.getResponse());
            if (getDeviceBalanceResponseData != null) {
                if (showMessageDialog) {
                    DialogManager.getInstance().showMessagesDialog(context,
                            getDeviceBalanceResponseData.getMessages(),
                            getDeviceBalanceResponseData.getViolations());
                }

                ServerRequestManager.getInstance().redeemCurrency(getDeviceBalanceResponseData, listener, context, showMessageDialog);
                return true;
            }
        } catch (Exception e) {
            Log.d("ServerResponseHandler: Unexpected exception caught while handling GetDeviceBalance request.");
            e.printStackTrace();
        }

        // Reached when parsing gives null or any exception is caught. The currency dialog action
        // is then marked failed and false is returned.
        SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);

        return false;
    }

    @Override
    public void handleGetFeaturedOffer(Response response, Context context) {
        // The listener is read before the try so that every exit can notify it: no offer, success,
        // or the failure path after the catch.
        final ResponseListener featuredAlertListener = PublisherSharedDataManager.getFeaturedAlertListener();

        try {
            GetFeaturedOfferResponseData getFeaturedOfferResponseData = JsonParserFactory
                    .parseFeaturedOfferResponse(response.getResponse());

            if (getFeaturedOfferResponseData != null) {
                OfferFull offer = getFeaturedOfferResponseData.getOfferFull();

                // Parsed data without an offer still notifies the listener, then records the
                // featured alert as failed and returns early.
                if (offer == null) {
                    if (featuredAlertListener != null) {
                        featuredAlertListener.onResponse();
                    }

                    SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);

                    Log.e("No featured offer data to display!");
                    return;
                }

                // Currencies come from this offer, and the selection is reset to the default
                // index. This happens before the dialog is shown or the offer is stored, so either
                // one sees the new currencies.
                SelectedCurrencyManager currencyManager = SelectedCurrencyManager.getInstance();
                currencyManager.setCurrencies(offer.getPublisherCurrencies());
                currencyManager.setSelectedCurrencyIndex(currencyManager.getDefaultCurrencyIndex());

                // The offer is either shown now or kept in PublisherSharedDataManager for later
                // display. In both cases the listener is called afterwards.
                if (PublisherSharedDataManager.isShowFeaturedOfferDialog()) {
                    DialogManager dialogManager = DialogManager.getInstance();
                    dialogManager.showFeaturedOfferDialog(context, getFeaturedOfferResponseData);

                } else {
                    PublisherSharedDataManager
                            .setFeaturedOffer(getFeaturedOfferResponseData);
                }

                if (featuredAlertListener != null) {
                    featuredAlertListener.onResponse();
                }

                return;
            }
        } catch (Exception e) {
            Log.d("ServerResponseHandler: Unexpected exception caught while handling GetFeaturedOffer request.");
            e.printStackTrace();
        }

        SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);

        if (featuredAlertListener != null) {
            featuredAlertListener.onResponse();
        }
    }

    @Override
    public void handleGetFeaturedOfferBanner(Response response) {
        // There is no try here, so a parse or null-response exception goes to the caller. When
        // there is no offer, the banner failure is reported and BannerManager is released instead
        // of being shown.
        GetFeaturedOfferResponseData getFeaturedOfferResponseData =
                JsonParserFactory.parseFeaturedOfferResponse(response.getResponse());

        if (getFeaturedOfferResponseData != null &&
                getFeaturedOfferResponseData.getOfferFull() != null) {
            BannerManager.setBannerOffer(getFeaturedOfferResponseData.getOfferFull());
            BannerManager.setBannerVisibility(View.VISIBLE);

        } else {
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_BANNER);

            BannerManager.release();
        }
    }

    @Override
    public void handleGetHistory(Response response) {
        // The inner catch handles only ClassCastException from parsing or iteration. Anything
        // else, such as a null history list, reaches the outer catch.
        try {
            HistoryManager historyManager = HistoryManager.getInstance();
            try {
                DeviceHistoryResponseData history = JsonParserFactory
                        .parseDeviceHistoryResponse(response.getResponse());

                if (history != null) {
                    List<GetOfferHistoryResponseData> offerHistories =
                            history.getOfferHistories();
                    for (GetOfferHistoryResponseData offer : offerHistories) {
                        // addUnique lets repeated or overlapping history pages add each entry only
                        // once. The reported total then sets how many items the manager may still
                        // expect.
                        historyManager.addUnique(offer);
                    }

                    historyManager.setMaxItemsAvailable(history.getTotalOfferCount());
                }
            }
            catch (ClassCastException e) {
                Log.e("Exception caught in Reward HistroyActivity:" + e);
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.d("ServerResponseHandler: Unexpected exception caught while handling GetHistory request.");
            e.printStackTrace();
        }
    }

    @Override
    public void handleGetQualifiedOffers(Response response, Context context) {
        // Messages are shown, the offers are added to OfferManager, and the currencies are set. A
        // null parse result returns at once with no dialog and no failure report.
        try {
            GetQualifiedOffersResponseData getOffersResponseData = JsonParserFactory
                    .parseQualifiedOffersResponse(response.getResponse());

            Log.d("In GetQualifiedOffersTask.getQualifiedOfferData");

            if (getOffersResponseData == null) {
                return;
            }

            for (OfferBasic offer : getOffersResponseData.getOffers()) {
                Log.d("OfferWallActivity: Offer:" + offer.getDisplayName());
            }

            DialogManager.getInstance().showMessagesDialog(context,
                    getOffersResponseData.getMessages(),
                    getOffersResponseData.getViolations());

            // Construct and populate offers object
            ItemManager offerManager = OfferManager.getInstance();

            try {
                // The total count arrives as a string. For example, "25" sets 25, while "abc" or
                // null makes Integer.parseInt throw NumberFormatException, so the maximum falls
                // back to 0.
                offerManager.setMaxItemsAvailable(
                        Integer.parseInt(getOffersResponseData.getTotalOfferCount()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                offerManager.setMaxItemsAvailable(0);
            }

            for (OfferBasic offer : getOffersResponseData.getOffers()) {
                offerManager.add(offer);
            }

            // Assuming that there will be the same set of Publisher Currencies
            // associated with each offer
            if (getOffersResponseData.getOffers().size() > 0) {
                // Currencies are taken from the first offer only. Unlike the featured offer path,
                // the selected currency index is not reset here. With no offers, the currency
                // manager is left unchanged.
                List<PublisherCurrency> publisherCurrencies = getOffersResponseData
                        .getOffers().get(0).getPublisherCurrencies();

                SelectedCurrencyManager currencyManager = SelectedCurrencyManager
                        .getInstance();

                currencyManager.setCurrencies(publisherCurrencies);

                for (PublisherCurrency publisherCurrency : publisherCurrencies) {
                    Log.d("Currency: " + publisherCurrency.getDisplayName());
                }

            } else {
                Log.e("No publisher currencies found.");
            }
        } catch (Exception e) {
            Log.d("ServerResponseHandler: Unexpected exception caught while handling GetQualifiedOffers request.");
            e.printStackTrace();
        }
    }

    @Override
    public void handleMAAPFeaturedOfferResponse(Context context, Response response) {
        MAAPFeaturedOfferResponseData responseData = JsonParserFactory.
                parseMAAPFeaturedOfferResponse(response.getResponse());

        // The MAAP dialog is shown only when an offer is present. Every other case falls through
        // to marking the non-incented featured alert as failed.
        if (responseData != null && responseData.getOfferFull() != null) {
            if (responseData.getOfferFull() != null) {
                DialogManager.getInstance().showMAAPFeaturedOfferDialog(context, responseData);

                return;
            } else {
                Log.e("No non-incented data to display!");
            }
        }

        SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT);
    }

    @Override
    public void handleMAAPSaveOfferClick(Context context, Response response, Integer resultType, OfferBasic offer) {
        // The MAAP reply carries no action or video URL, so saveOfferClick can only open the
        // market redirect or end the flow. A null parse result ends the flow at once with the
        // caller's resultType.
        MAAPSaveOfferClickResponseData getOffersResponseData = JsonParserFactory.
                parseMAAPSaveOfferClickResponse(response.getResponse());

        if (getOffersResponseData != null) {
            saveOfferClick(context, getOffersResponseData.getRedirectUrl(), null, null, getOffersResponseData.getMessages(), getOffersResponseData.getViolations(), offer, resultType);
        } else {
            SDKResultManager.userDoneWithSDK(resultType);
        }
    }

    @Override
    public void handleRedeemCurrency(Response jsonMessages, Context context, W3iListener listener,
                                     GetDeviceBalanceResponseData getDeviceBalanceResponseData,
                                     boolean showMessageDialog) {
        // On a successful parse, the flow ends either through the messages dialog, which gets
        // TYPE_CURRENCY_DIALOG, or directly through userDoneWithSDK. The listener is then
        // notified.
        try {
            RedeemDeviceBalanceResponseData redeemResponseData = JsonParserFactory
                    .parseRedeemDeviceBalanceResponse(jsonMessages.getResponse());
            if (redeemResponseData != null) {
                if (showMessageDialog) {
                    DialogManager.getInstance()
                            .showMessagesDialog(
                                    context, redeemResponseData.getMessages(),
                                    redeemResponseData.getViolations(), W3iSDKResult.TYPE_CURRENCY_DIALOG
                            );
                }
                else {
                    SDKResultManager.userDoneWithSDK(W3iSDKResult.TYPE_CURRENCY_DIALOG);
                }

                // The balances come from the earlier device balance response, not from the redeem
                // reply. W3iCurrencyListener is checked first, so an object that implements both
                // interfaces gets only the V1 callback. A listener of neither type gets no
                // callback.
                if (listener instanceof W3iCurrencyListener) {
                    W3iCurrencyListener currencyListener = (W3iCurrencyListener) listener;
                    currencyListener.onBalancesReceived(getDeviceBalanceResponseData.getBalances());
                }
                else if (listener instanceof W3iCurrencyListenerV2) {
                    W3iCurrencyListenerV2 currencyListenerV2 = (W3iCurrencyListenerV2) listener;
                    currencyListenerV2.onBalancesReceivedV2(redeemResponseData.getReceiptId(), getDeviceBalanceResponseData.getBalances());
                }

                return;
            }
        } catch (Exception e) {
            Log.d("ServerResponseHandler: Unexpected exception caught while handling RedeemCurrency request.");
            e.printStackTrace();
        }

        // Reached on a null redeem parse or any caught exception.
        SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);
    }

    @Override
    public void handleSaveOfferClick(Context context, Response response, OfferBasic offer, Integer resultType) {
        // Unlike the MAAP path, this one passes the redirect, action and video URLs, so a video
        // offer can be started. There is no try here, so parse exceptions go to the caller.
        SaveOfferClickResponseData getOffersResponseData = JsonParserFactory.
                parseSaveOfferClickResponse(response.getResponse());

        if (getOffersResponseData != null) {
            saveOfferClick(context, getOffersResponseData.getRedirectURL(), getOffersResponseData.getActionUrl(), getOffersResponseData.getVideoUrl(),
                    getOffersResponseData.getMessages(), getOffersResponseData.getViolations(), offer, resultType);
        } else {
            SDKResultManager.userDoneWithSDK(resultType);
        }
    }

    /**
     * Check what action to do on Offer Click response (move to market, start video activity)
     *
     * @param redirectUrl - url to market
     * @param actionUrl   - offer link
     * @param videoUrl    - video link
     */
    protected void saveOfferClick(Context context, String redirectUrl, String actionUrl, String videoUrl, List<Message> messages, List<Violation> violations, OfferBasic offer, Integer resultType) {
        // A null messages or violations list throws here, and the flow then ends through the catch
        // and userDoneWithSDK. The context argument is used only for the dialog. Activities are
        // started with PublisherSharedDataManager.getContext().
        try {
            if (!messages.isEmpty() || !violations.isEmpty()) {
                DialogManager.getInstance().showMessagesDialog(context, messages, violations);
            }

            if (offer != null && videoUrl != null && videoUrl.length() > 1) {
                if (actionUrl != null && actionUrl.length() > 1) {
                    // The video activity gets the id of the currently selected currency. That
                    // selection is set by the featured offer and qualified offers handlers.
                    String selectedCurrencyId = SelectedCurrencyManager
                            .getInstance().getSelectedCurrency().getId();
                    activityManager.startComplexVideoOffer(PublisherSharedDataManager.getContext(), videoUrl,
                            actionUrl, selectedCurrencyId, offer.getId(), resultType);
                    return;
                }
            } else if (redirectUrl != null) {
                // The market redirect is used only when the video condition fails: no offer, or a
                // video URL that is null or at most one character long.
                activityManager.moveToMarket(PublisherSharedDataManager.getContext(), redirectUrl, resultType);
                return;
            }
        } catch (Exception e) {
            Log.d("ServerResponseHandler: Unexpected exception caught while handling SaveOfferClick request.", e);
        }

        // Reached whenever no activity was started, including after a caught exception, so the
        // caller's result type always gets a completion.
        SDKResultManager.userDoneWithSDK(resultType);
    }
}
