/*
 * Shows a NonIncentedInterstitial full screen, filled with the HTML and base URL taken from the
 * intent extras. A dismiss link finishes the activity. A proceed link clears userDoneWithApp,
 * finishes the activity and reports that the user is leaving the app. onPause reports the user as
 * done with the SDK only while userDoneWithApp is still true, so leaving through the ad is not
 * also reported as done. onResume, onPause and onDestroy each call SessionManager.createSession.
 */
package com.w3i.offerwall.maap;

import android.app.Activity;
import android.os.Bundle;

import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.manager.SDKResultManager;
import com.w3i.offerwall.manager.SessionManager;

public class NonIncentedInterstitialActivity extends Activity {

    public static final String INTENT_EXTRA_URL = "InterstitialUrl";

    public static final String INTENT_EXTRA_HTML_DATA = "InterstitialHtmlData";

    private NonIncentedInterstitial interstitial;

    private String url;

    private String htmlData;

    boolean userDoneWithApp = true;

    private NonIncentedInterstitial.OnDismiss onDismissListener = new NonIncentedInterstitial.OnDismiss() {

        @Override
        public void onDismiss() {
            NonIncentedInterstitialActivity.this.finish();
        }
    };
    private NonIncentedInterstitial.OnProceed onProceedListener = new NonIncentedInterstitial.OnProceed() {

		@Override
		public void onProceed()
		{
			// The flag is cleared before finish, so the onPause that follows skips the done
			// report.
			userDoneWithApp = false;
			NonIncentedInterstitialActivity.this.finish();
			SDKResultManager
					.userLeavesApp(W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL);
		}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any callback still pending for the interstitial type is cancelled before the new one is
        // shown.
        SDKResultManager.cancelCallback(W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL);
        interstitial = new NonIncentedInterstitial(this);
        url = getIntent().getStringExtra(INTENT_EXTRA_URL);
        htmlData = getIntent().getStringExtra(INTENT_EXTRA_HTML_DATA);
        setContentView(interstitial);
        interstitial.setOnDismissListener(onDismissListener);
        interstitial.setOnProceedListener(onProceedListener);
        // The url extra is the base URL for resolving relative links, htmlData is the page
        // content, and there is no history URL.
        interstitial.loadDataWithBaseURL(url, htmlData, "text/html", "UTF-8", null);
    }

    @Override
    protected void onDestroy() {
        // The view is torn down before the activity's own onDestroy.
        interstitial.destroy();
        super.onDestroy();
        SessionManager.createSession();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SessionManager.createSession();

		if (userDoneWithApp)
		{
			SDKResultManager.userDoneWithSDKStandardDelay(
					W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL, true);

		}

    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionManager.createSession();
    }
}
