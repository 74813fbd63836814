package com.w3i.offerwall.maap;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.w3i.common.Log;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.SDKResultManager;

/**
 * Handles the user action in the MAAP WebView instance.  
 */
public class MAAPWebView extends WebView {

	/**
	 * Assigned in init, so it is set once any constructor returns.
	 */
	ActivityManager activityManager;
	
	/**
	 * Calls the init method to set the WebView client and javascript support.
	 * @param context The Context the view is running in, through which it can 
	 *        access the current theme, resources, etc.
	 */
	public MAAPWebView(Context context) {
		super(context);
		init();
	}

	/**
	 * Calls the init method to set the WebView client and javascript support.
	 * @param context The Context the view is running in, through which it can 
	 *        access the current theme, resources, etc.
	 */
	public MAAPWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Calls the init method to set the WebView client and javascript support.
	 * @param context The Context the view is running in, through which it can 
	 *        access the current theme, resources, etc.
	 */
	public MAAPWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/** Save the type of view.*/
	protected int type = W3iSDKResult.TYPE_INVALID;
	
	/**
	 * Sets custom web view client for handling url intercepts.
	 */
	protected void _setWebViewClient() {
		// Called from init during construction, so an override runs before the subclass's own
		// fields are initialised.
		this.setWebViewClient(new CustomWebViewClient(this));
	}

	/**
	 * Sets the javascript support and web view client for the MAAP WebView.
	 */
	private void init() {
		_setWebViewClient();	
		getSettings().setJavaScriptEnabled(true);
		// The same user agent string that the download thread sends.
		getSettings().setUserAgentString("Apache-HttpClient/UNAVAILABLE (java 1.4)");
		
		activityManager = new ActivityManager();
	}
	
	/**
	 * The argument is unboxed, so passing null throws a NullPointerException.
	 */
	public void setType(Integer type) {
		this.type = type;
	}

	public static class CustomWebViewClient extends WebViewClient {
		final MAAPWebView webView;

		protected CustomWebViewClient(MAAPWebView maapwebview) {
			super();
			webView = maapwebview;
		}

		/**
		 * Returning true keeps every link out of this view. Each one goes to the market handler
		 * and is reported as the user leaving the app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView wv, String url) {
			Log.i("MAAPWebView: Intercepted url - " + url);
			webView.activityManager.moveToMarket(webView.getContext(), url, webView.type);
			SDKResultManager.userLeavesApp(webView.type);
			return true;
		}

	}
}
