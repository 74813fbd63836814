package com.w3i.offerwall.maap;

import android.content.Context;
import android.util.AttributeSet;

import com.w3i.offerwall.enums.W3iSDKResult;

/**
 * A web view for the non-incented interstitial that reports dismiss and proceed link clicks to its
 * listeners.
 */
public class NonIncentedInterstitial extends MAAPWebView {

    public NonIncentedInterstitial(Context context) {
        super(context);
        init();
    }

    public NonIncentedInterstitial(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NonIncentedInterstitial(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    NonIncentedInterstitial$OnDismiss listener = null;

    NonIncentedInterstitial$OnProceed onProceedListener = null;

    private void init() {
        type = W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL;
    }



    /**
     * Replaces the default client so that link clicks reach the dismiss and proceed listeners.
     */
    @Override
    protected void _setWebViewClient() {
        setWebViewClient(new NonIncentedInterstitial$InterstitialWebViewClient(this));
    }

    @Override
    public void destroy() {
        listener = null;
        super.destroy();
    }

    public void setOnDismissListener(NonIncentedInterstitial$OnDismiss listener) {
        this.listener = listener;
    }

    public void setOnProceedListener(NonIncentedInterstitial$OnProceed listener) {
        this.onProceedListener = listener;
    }


}
