/*
 * Receives the banner view that MAAPManager.createBanner delivers for
 * W3iPublisher.createNonIncentedBanner(ViewGroup, ...) and inserts it into the parent group fixed
 * at construction. A NonIncentedBanner gets the stored layout params and parent, then is added
 * unless the parent already resolves ID_BANNER to it. Any other view type, or an exception while
 * attaching, is logged and reported through SDKResultManager.actionFailed.
 */
package com.w3i.offerwall;

import android.view.View;
import android.view.ViewGroup;

import com.w3i.common.Log;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.maap.BannerCreated;
import com.w3i.offerwall.maap.NonIncentedBanner;
import com.w3i.offerwall.manager.SDKResultManager;

class NonIncentedBannerAttacher implements BannerCreated
{
    final W3iPublisher outerPublisher;
    private final ViewGroup.LayoutParams params;
    private final ViewGroup              parentView;
    /**
     * Position passed to addView; a negative value appends the banner after the parent's existing
     * children.
     */
    private final int                    index;

    NonIncentedBannerAttacher(final W3iPublisher outerPublisher, final ViewGroup.LayoutParams params, final ViewGroup parentView, final int index)
    {
        this.outerPublisher = outerPublisher;
        this.params = params;
        this.parentView = parentView;
        this.index = index;
    }

    @Override
    public final void onBannerCreated(View result)
    {
        // A null result is ignored without reporting any failure.
        if (result != null) {
            try
            {
                if (result instanceof NonIncentedBanner) {
                    // With null params the banner keeps whatever layout params it already has.
                    if (params != null) {
                        result.setLayoutParams(params);
                    }
                    ((NonIncentedBanner) result).setParent(parentView);

                    // Only add the banner if it is not already the current banner view of the parent
                    View currentBannerView = parentView.findViewById(NonIncentedBanner.ID_BANNER);
                    // Identity check, so a different view already carrying ID_BANNER does not stop
                    // this one from being added.
                    if (currentBannerView != result) {
                        if (index >= 0) {
                            parentView.addView(result, index);
                        } else {
                            parentView.addView(result);
                        }
                    }
                } else {
                    SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_BANNER);
                }
            } catch (Exception exc) {
                Log.e("W3iPublisher: Exception caught in createNonIncentedBanner listener", exc);
                SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_BANNER);
            }
        }
    }
}
