/*
 * Shows the web offerwall in a full-screen activity, with a web view filling a relative layout and
 * a thin horizontal progress bar laid over its top edge. A static flag allows one live instance.
 * onCreate builds the views and gives the web view its URL, action type and listeners. onDestroy
 * tears them down, reports the user done for the action type and starts a new session. onPause
 * ends a session and onResume creates one, so sessions follow the activity in the foreground.
 */
package com.w3i.offerwall.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.w3i.offerwall.custom.views.WebOfferwallWebView;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.interfaces.OnWebOfferwallEvent;
import com.w3i.offerwall.listeners.OnWebViewProgressChanged;
import com.w3i.offerwall.manager.SDKResultManager;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.util.SupportMailData;

public class WebOfferwallActivity extends Activity {
	// The Constant PROGRESS_BAR_HEIGHT.
	public static final int PROGRESS_BAR_HEIGHT = 7;
	
	public static final int LAYOUT_WEBVIEW_ID = 344324;
	
	public static final String EXTRA_ACTION_TYPE = "actionType";
	
	private RelativeLayout layout;
	
	ProgressBar progressBar;
	
	/**
	 * Static, so it is shared by every instance; only the instance that builds its layout sets it,
	 * and only that instance's onDestroy clears it.
	 */
	private static boolean instantiated = false;
	
	private String url;
	
	/**
	 * Read from the EXTRA_ACTION_TYPE extra in onCreate; it stays TYPE_INVALID when the intent
	 * lacks that extra.
	 */
	private int actionType = W3iSDKResult.TYPE_INVALID;
	
	/**
	 * The webview for offerwall
	 */
	private WebOfferwallWebView webView;
	
	/**
	 * Close finishes this activity; open sends a support mail through mailOpenCallback.
	 */
	private OnWebOfferwallEvent onOfferwallCloseListener = new OnWebOfferwallEvent() {

		@Override
		public final void onClose() {
			finish();
		}

		@Override
		public final void onOpen() {
			mailOpenCallback();
		}
	};
	
	private OnWebViewProgressChanged onProgressChanged = new OnWebViewProgressChanged()
	{
		@Override
		public final void onProgressChanged(int value) {
			// Only values strictly between 0 and 100 show the bar; for example 45 shows it at 45,
			// while 0 or 100 resets it to 0 and hides it.
			if(value > 0 && value < 100) {
				// Show progress bar and set the progress of it
				if(progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(value);
				}
			}
			else {
				// Hide the progress bar
				if(progressBar != null) {
					progressBar.setProgress(0);
					progressBar.setVisibility(View.GONE);
				}
			}
		}
	};
	
	/**
	 * Sends a support mail
	 */
	private void mailOpenCallback() {
		new SupportMailData().sendEmail(WebOfferwallActivity.this);
	}
	
	@Override
    public void onBackPressed() {
        // super is not called, so the activity finishes only when the web view has no back
        // history; otherwise this method takes no action on the press.
        if (!webView.canGoBack()) this.finish();
    }
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This flag is set before the duplicate check; a duplicate instance leaves it set in its
		// own onDestroy.
		SDKResultManager.setWebOfferwallOpen(true);
		super.onCreate(savedInstanceState);
		
		// Get the action type
		actionType = getIntent().getIntExtra(EXTRA_ACTION_TYPE, W3iSDKResult.TYPE_INVALID);
		
		// Clear the callback for action type
		SDKResultManager.cancelCallback(actionType);
		
		// Check if currently opening
		if(instantiated) {
			// A second instance finishes at once; its onDestroy leaves the first one's state alone.
			finish();
			return;
		}
		
		// Set the instantiated to true
		instantiated = true;
		
		url = getIntent().getStringExtra("WebOfferwallUrl");
		
		layout = new RelativeLayout(this);
		webView = new WebOfferwallWebView(this);
		// The horizontal style draws setProgress values against the maximum of 100 as a filled
		// bar.
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);	
		
		// Set layout params
		RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(webViewParams);
		webView.setId(LAYOUT_WEBVIEW_ID);
		webView.setBackgroundColor(Color.WHITE);
		
		// Set params
		RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PROGRESS_BAR_HEIGHT);
		// Needs the web view id set above so the bar lines up with the web view's top edge; its
		// height of 7 is in raw pixels.
		progressBarParams.addRule(RelativeLayout.ALIGN_TOP, LAYOUT_WEBVIEW_ID);
		progressBar.setLayoutParams(progressBarParams);
		
		layout.addView(webView);
		layout.addView(progressBar);
		
		android.view.WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		setContentView(layout, params);

		webView.setOnProgressChangedListener(onProgressChanged);
		webView.setOfferwallUrl(url);
		webView.setActionType(actionType);
		webView.setOnCloseOfferwall(onOfferwallCloseListener);
			
	}
	
	@Override
	protected void onDestroy() {
		// Only an instance that finished early as a duplicate has no layout, so this path skips
		// all teardown.
		if(layout == null) {
			super.onDestroy();
			return;
		}
		instantiated = false;
		if(webView != null) {
			// Release the webview
			webView.setOnCloseOfferwall(null);
			webView.destroy();
			webView = null;
		}
		
		if(layout != null) {
			layout.removeAllViews();
			layout = null;
		}		
		
		// Reported after the web view is released; the open flag is cleared only after
		// super.onDestroy.
		SDKResultManager.userDoneWithSDKStandardDelay(actionType, true);
		SessionManager.createSession();
		
		super.onDestroy();
		SDKResultManager.setWebOfferwallOpen(false);
	}	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();	
		// Paired with createSession in onResume and in onDestroy.
		SessionManager.endSession();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SessionManager.createSession();
		if(webView != null)
			webView.onActivityResume();
	}
}
