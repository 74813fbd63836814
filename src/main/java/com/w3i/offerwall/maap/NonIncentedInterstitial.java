/*
 * A web view for a full-screen ad that installs its own web view client, so that page navigation
 * reaches two optional listeners. A URL starting with "w3imaap:dismissView" fires the dismiss
 * listener and is consumed. Any other URL fires the proceed listener and is then handled by the
 * base client. destroy clears the dismiss listener before the base teardown.
 */
package com.w3i.offerwall.maap;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.w3i.offerwall.enums.W3iSDKResult;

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

    /**
     * These fields are package-private so the nested client can read them, and null means no
     * callback.
     */
    OnDismiss listener = null;

    OnProceed onProceedListener = null;

    private void init() {
        type = W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL;
    }



    /**
     * Replaces the base client so that dismiss and proceed links reach the listeners.
     */
    @Override
    protected void _setWebViewClient() {
        setWebViewClient(new InterstitialWebViewClient(this));
    }

    @Override
    public void destroy() {
        listener = null;
        super.destroy();
    }

    public void setOnDismissListener(OnDismiss listener) {
        this.listener = listener;
    }

    public void setOnProceedListener(OnProceed listener) {
        this.onProceedListener = listener;
    }

    static class InterstitialWebViewClient extends MAAPWebView.CustomWebViewClient
    {
        final NonIncentedInterstitial interstitial;

        InterstitialWebViewClient(
                final NonIncentedInterstitial interstitial)
        {
            super(interstitial);
            this.interstitial = interstitial;
        }



        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url)
        {
            boolean returnType;
            // This is a prefix match, so anything after the dismiss marker still counts as a
            // dismiss.
            if (url.startsWith("w3imaap:dismissView"))
            {
                if (interstitial.listener != null)
                {
                    interstitial.listener.onDismiss();
                }
                returnType = true;
            }
            else
            {
                // The proceed listener fires for every URL that is not a dismiss, before the base
                // client decides whether to override it.
                if (interstitial.onProceedListener != null)
                {
                    interstitial.onProceedListener.onProceed();
                }
                returnType = super.shouldOverrideUrlLoading(view, url);
            }
            return returnType;
        }
    }

    public interface OnDismiss
    {

        public void onDismiss();

    }

    public interface OnProceed
    {

        public void onProceed();

    }
}
