/*
 * An activity that hosts the game's full-screen layout and forwards its lifecycle events, back
 * presses, activity results and focus gains to the BaseApplication singleton. It also exposes
 * entry points for banner ads, offer walls, alerts and offer callbacks. Most of these post a
 * runnable with runOnUiThread, so they can be called from any thread. mOfferStyle chooses between
 * the Tapjoy and W3i paths. SetGLView must run before banner sizing or onDestroy, because both use
 * fullScreenLayout.
 */
package com.garritro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.tapjoy.TapjoyConnect;
import com.w3i.advertiser.W3iConnect;
import com.w3i.offerwall.ApplicationInputs;
import com.w3i.offerwall.W3iPublisher;

public class BaseActivity extends Activity
{

	/**
	 * Dialog ids that onCreateDialog understands.
	 */
	protected static final int DIALOG_CANNOT_CONNECT_ID = 1;
	protected static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	
	private AppGLSurfaceView mGLView;
	RelativeLayout fullScreenLayout;
	
	/**
	 * Set in onCreate to the most recently created instance.
	 */
	static protected BaseActivity globalActivity;
	
	// Banner ads
	View bannerAdView = null;
	/**
	 * ShowDisplayAdResponse does nothing while this is true.
	 */
	boolean showingBanner = false;
	
	//OFFERS
	W3iPublisher w3iInstance = null;

	/**
	 * Tapjoy is used until SetOfferStyle changes it.
	 */
	OfferStyle mOfferStyle = OfferStyle.TAPJOY_OFFER_STYLE;
	
    /**
     * Posts work only once an ad view has been received.
     */
    public void HideBannerInternal() {
    	if (bannerAdView != null )
        	runOnUiThread(new HideBannerRunnable(this));
    }    

	// Minimize App.
    public void OnCloseApplication() {
    		// Sends the task to the background without finishing the activity.
    		moveTaskToBack(true);    	
    }
	
    public void RedeemOfferCurrency()
    {
    	// Any exception is logged, by its text, since one without a message has a null message.
    	try
    	{
	    	// The W3i branch needs initW3i to have created a publisher. Otherwise nothing is
	    	// redeemed.
	    	if(mOfferStyle == OfferStyle.TAPJOY_OFFER_STYLE)
	    	{
	    		TapjoyConnect.getTapPoints(BaseApplication.getInstance());
	    	}
	    	else if (mOfferStyle == OfferStyle.W3I_OFFER_STYLE && w3iInstance != null)
	    	{ 
	    		RedeemCurrencyListener callback = new RedeemCurrencyListener(this);
	    	 	w3iInstance.redeemCurrency(this, callback);
	    	}
    	}
    	catch(Exception e)
    	{
    		Log.e("w3i", e.toString());
    	}
    } 
    
	/**
	 * Both ShowDisplayAdResponse and onDestroy read fullScreenLayout, so this must be called
	 * first.
	 */
	public void SetGLView(RelativeLayout glSurfaceViewLayout) {
		fullScreenLayout = glSurfaceViewLayout;
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setContentView(fullScreenLayout, params);	
	}
	
	public void SetOfferStyle(OfferStyle offerStyle) {
		mOfferStyle = offerStyle;
	}
    
    public void ShowBannerInternal() {
    	
    	if (bannerAdView != null) {    		
    		runOnUiThread(new ShowBannerRunnable(this));    		
    	}
    }
    
    /**
     * Handles only the first ad while no banner is shown, and needs the ad view to carry layout
     * params. Portrait scales the ad to 90%. If it is still wider than the layout, the width
     * becomes 88% of the layout and the height keeps the ratio. For example, 320x50 becomes
     * 288x45; on a 240-pixel-wide layout it becomes 211x33.
     */
    public void ShowDisplayAdResponse(View adView) {
    	
        if (!showingBanner && !isFinishing())
        {  
        	
		    int orientation = BaseApplication.getInstance().getOrientation();
		    if (orientation == BaseApplication.kPortraitOrientation) {
		    	bannerAdView = adView;
		    	
		    	int adWidth = bannerAdView.getLayoutParams().width;
		        int adHeight = bannerAdView.getLayoutParams().height;
		        
		        int adWidthScale = (int)(adWidth * 0.90);
		        int adHeightScale = (int)(adHeight * 0.90);
			        		        
		    	// Measured width is 0 before the first layout pass, which makes the computed
		    	// banner 0x0.
		    	int screenWidth = fullScreenLayout.getMeasuredWidth();
		    	
		    	LayoutParams adViewLayoutParams;
		    	if (adWidthScale > screenWidth) {
		    		int bannerWidth = (int)(screenWidth * 0.88);
		    		int bannerHeight = (int) (screenWidth * 0.88 * adHeightScale / adWidthScale);
		    		adViewLayoutParams = new LayoutParams(bannerWidth, bannerHeight);
		    	}
		    	else {
		    		adViewLayoutParams = new LayoutParams(adWidthScale, adHeightScale);
		    	}
		    	
		    	// Pins the banner to the bottom edge, centred.
		    	adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		        adViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		    	
		    	bannerAdView.setLayoutParams(adViewLayoutParams);
		    }
		    else
		    {
		    	bannerAdView = adView;
		    	
		    	// Landscape keeps the ad's own size unless it is wider than the layout. In that
		    	// case the width becomes the layout width and the height is scaled by integer
		    	// division. For example, 728x90 on 480 pixels gives 480x59.
		    	int adWidth = bannerAdView.getLayoutParams().width;
		        int adHeight = bannerAdView.getLayoutParams().height;
			        		        
		    	int screenWidth = fullScreenLayout.getMeasuredWidth();
		    	
		    	LayoutParams adViewLayoutParams;
		    	if (adWidth > screenWidth) {
		    		int bannerWidth = screenWidth;
		    		int bannerHeight = adHeight * screenWidth / adWidth;		    		
		    		adViewLayoutParams = new LayoutParams(bannerWidth, bannerHeight);
		    	}
		    	else {
		    		adViewLayoutParams = new LayoutParams(adWidth, adHeight);
		    	}
		    	
		    	adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		        adViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		    	
		    	bannerAdView.setLayoutParams(adViewLayoutParams);
		    }	        
        }
    }    
    
    public void getDisplayAdResponseFailed(String errorMessage) {
     	   
    }
    
    public void ShowFacebookLogin() {
    	
    }
    
    /**
     * The Tapjoy path needs a Tapjoy connect instance, while the W3i path is posted to the UI
     * thread.
     */
    public void ShowFeaturedAd() {
    	if(mOfferStyle == OfferStyle.TAPJOY_OFFER_STYLE)
    	{
	    	if(TapjoyConnect.getTapjoyConnectInstance() != null) {
	    		TapjoyConnect.showFeaturedApp();
	    	}
    	}
    	else if(mOfferStyle == OfferStyle.W3I_OFFER_STYLE)
    	{
    		runOnUiThread(new ShowFeaturedOfferRunnable(this, this));
    	}
    }

    protected void ShowMissingNetworkAlert(){
    	// Skipped once the activity is finishing.
    	if (!isFinishing())
    	{
	    	runOnUiThread(new MissingNetworkAlertRunnable(this));
    	}    	
    }

	public void ShowOffersMenu() {
		
		if(mOfferStyle == OfferStyle.TAPJOY_OFFER_STYLE)
    	{
	    	if(TapjoyConnect.getTapjoyConnectInstance() != null) {
	    		TapjoyConnect.showOffers();
	    	}
    	}
		else if(mOfferStyle == OfferStyle.W3I_OFFER_STYLE)
		{
			runOnUiThread(new ShowOfferWallRunnable(this));
		}
	}
	
	
	public void ShowSystemAlert(String message) {
		
		if (!isFinishing())
    	{
			runOnUiThread(new SystemAlertRunnable(this, message));    	
    	}
	}

	/**
	 * Creates the W3i publisher and its session, then reports the app run. A failure is logged
	 * with fixed text only. If the failure comes after the publisher is constructed, w3iInstance
	 * stays set.
	 */
	public void initW3i(int appId, String no, String title, String packageName) {
		try
		{
			ApplicationInputs appInfoProvider = new ApplicationInputs();
			appInfoProvider.setAppId(appId);
			appInfoProvider.setPublisherUserId(no);
			appInfoProvider.setApplicationName(title);
			appInfoProvider.setPackageName(packageName);
			
			w3iInstance = new W3iPublisher(this, appInfoProvider);
			
			w3iInstance.createSession();
			
			W3iConnect connectBegin = new W3iConnect(this, false);
            connectBegin.appWasRun(appId);
		}
		catch (Exception e)
		{
			Log.e("initW3i", "initW3i");
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("BaseActivity", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // BaseApplication gets the result first, and only results it does not handle reach the
        // default handling.
        if (!BaseApplication.getInstance().handleActivityResult(requestCode, resultCode, data)) {
        	// not handled, so let's pass it on to super class
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("BaseActivity", "onActivityResult handled by IABUtil.");
        }
    }
	
	@Override
    public void onBackPressed() {
		
		// super is not called, so the default finishing of the activity does not happen here.
		BaseApplication.getInstance().onBackPressed();
    }

	@Override
    public void onConfigurationChanged(Configuration newConfig) { 
        super.onConfigurationChanged(newConfig);
    } 

	/**
	 * The dialogs shown by id: the store cannot be reached, or it does not support in-app billing.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids other than the two known ones fall through to the default, which gives no dialog.
		String message;
		switch (id) {
		case DIALOG_CANNOT_CONNECT_ID:
			message = "Could not connect to the Google Play Store. Please check your connection and try again.";
			break;
		case DIALOG_BILLING_NOT_SUPPORTED_ID:
			message = "In-app purchases are not supported on this device.";
			break;
		default:
			return super.onCreateDialog(id);
		}
		// A null listener on OK means the button only dismisses the dialog.
		return new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", null).create();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Set before onBaseActivityCreated, so the static is already valid during that call.
		globalActivity = this;
		BaseApplication.getInstance().onBaseActivityCreated(this);
		
	}
		
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		//clean up
		ViewGroup parent = (ViewGroup)fullScreenLayout.getParent(); 
		// Detaches the game layout from this activity's view tree.
		if (parent != null) { 
			parent.removeView(fullScreenLayout);
	    } 		
		
		
		// Terminate W3I
		if (w3iInstance != null)
		w3iInstance.endSession();
		
		// Called after the W3i session has ended.
		BaseApplication.getInstance().onQuit();
	}

	@Override
	protected void onPause() {
		
		super.onPause();
		BaseApplication.getInstance().onPause();

	}

	@Override
	protected void onRestart() {
		
		super.onRestart();
		BaseApplication.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		BaseApplication.getInstance().onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Only gaining focus is forwarded, never losing it.
		if (hasFocus)
			BaseApplication.getInstance().onFocusReceived();
	}

	public void w3iActionComplete(final int action) {
	
        // Posted so the W3i follow-up runs on the UI thread.
        runOnUiThread(new W3iTakeActionRunnable(this, this, action));
		
	}
	
	public void actionComplete(final String decision, final int action) {
		
		// Any UI changes must be run on the UI thread
        runOnUiThread(new W3iActionRunnable(this, decision, this, action));
		
	}
	
	public void tapjoyActionComplete(final String action) {
		
		// Any UI changes must be run on the UI thread
        runOnUiThread(new TapjoyActionRunnable(this, action));
		
	}	
}
