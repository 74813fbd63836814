/*
 * Static helpers that launch the SDK's screens and market links. Each one wraps the start in a try
 * block, so a failed launch is logged and reported through SDKResultManager instead of being
 * thrown. When a caller's context equals its own application context, FLAG_ACTIVITY_NEW_TASK is
 * set, because Android requires it to start an activity from a non-activity context. The offer
 * description and market starts always set this flag. Where an offer type is passed, it decides
 * whether a failure or outcome is reported at all.
 */
package com.w3i.offerwall.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.w3i.common.Log;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.ui.ComplexVideoOfferActivity;
import com.w3i.offerwall.ui.HistoryActivity;
import com.w3i.offerwall.ui.OfferDescriptionActivity;
import com.w3i.offerwall.ui.OfferwallActivity;
import com.w3i.offerwall.ui.WebOfferwallActivity;

public class ActivityManager {

    public static void startHistoryActivity(final Context context) {
        try {
            final Intent intent = new Intent(context, HistoryActivity.class);
            // This is true only for the application context itself; an Activity context starts the
            // screen in its own task.
            if (context == context.getApplicationContext()) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("ActivityManager: Unexpected exception caught in startHistoryActivty()", e);
            // Whoever called, a failure here is reported as done with the native offerwall type.
            SDKResultManager.userDoneWithSDK(W3iSDKResult.TYPE_INCENTED_NATIVE_OFFERWALL);
        }
    }

    public static void startOfferDescriptionActivity(final Context context,
                                                     final OfferBasic transitOffer,
                                                     final Integer offerType) {
        try {
            final Intent intent = new Intent(context, OfferDescriptionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("offerType", offerType);
            // Put offer into transit
            OfferDescriptionActivity.transitOffer = transitOffer;
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("ActivityManager: Unexpected exception caught in startOfferDescriptionActivity()", e);
            // A null type, or a type outside these three, sends no report at all.
            if (offerType != null && (offerType == W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT || offerType == W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT || offerType == W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL)) {
                SDKResultManager.userDoneWithSDK(offerType);
            }
        }
    }

    public static void moveToMarket(final Context context, final String marketURL, final Integer offerType) {
        // LEAVING_APPLICATION on a successful start, ACTION_COMPLETE on failure; the same
        // reporting step follows either path.
        W3iSDKResult sdkResult;
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(marketURL));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            sdkResult = W3iSDKResult.LEAVING_APPLICATION;
        } catch (Exception e) {
            Log.e("ActivityManager: Unexpected exception caught in moveToMarket()", e);
            sdkResult = W3iSDKResult.ACTION_COMPLETE;
        }
        // The result is sent only for these five types, so a null type or any other value leaves
        // both success and failure unreported.
        if (offerType != null && (offerType == W3iSDKResult.TYPE_INCENTED_BANNER || offerType == W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT || offerType == W3iSDKResult.TYPE_NON_INCENTED_BANNER || offerType == W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT || offerType == W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL)) {
            SDKResultManager.sendResult(sdkResult, offerType);
        }
    }

    public static void startComplexVideoOffer(Context context, String videoURL, String actionURL, String currencyId, long parentOfferId, Integer actionType) {

        try {
            Intent intent = new Intent(context, ComplexVideoOfferActivity.class);
            if (context.getApplicationContext() == context) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("VideoURL", videoURL);
            intent.putExtra("ActionURL", actionURL);
            intent.putExtra("ParentOfferId", parentOfferId);
            intent.putExtra("CurencyId", currencyId);
            intent.putExtra("IsFeatured", actionType);
            context.startActivity(intent);
        } catch (Exception e) {

            Log.e("ActivityManager: Unexpected exception caught in startComplexVideoOffer()", e);
            // As in moveToMarket, only these five types are reported, here as done with the SDK.
            if (actionType != null && (actionType == W3iSDKResult.TYPE_INCENTED_BANNER || actionType == W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT || actionType == W3iSDKResult.TYPE_NON_INCENTED_BANNER || actionType == W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT || actionType == W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL)) {
                SDKResultManager.userDoneWithSDK(actionType);
            }
        }
    }

    public static void startOfferwallActivity(final Context context) {
        try {
            final Intent intent = new Intent(context, OfferwallActivity.class);
            if (context == context.getApplicationContext()) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // Unlike the history path, a failure here is reported as a failed action, not as done.
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_NATIVE_OFFERWALL);
            Log.e("ActivityManager: Unexpected exception caught in startOfferwallActivity()", e);
        }
    }

    /**
     * Despite the parameter name, any context works; the new-task flag is set only when it is the
     * application context.
     */
    public static void startWebOfferwallActivity(final Context applicationContext, final String actionURL, Integer actionType) {
        try {
            final Intent intent = new Intent(applicationContext, WebOfferwallActivity.class);
            intent.putExtra("WebOfferwallUrl", actionURL);
            intent.putExtra("actionType", actionType);

            if (applicationContext == applicationContext.getApplicationContext()) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            applicationContext.startActivity(intent);
        } catch (Exception e) {
            // actionType is passed through unchecked, even when it is null.
            SDKResultManager.actionFailed(actionType);
            Log.e("ActivityManager: Unexpected exception caught in startWebOfferwallActivity()", e);
        }
    }

}
