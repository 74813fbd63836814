/*
 * Bridges a native game engine to Android services. onCreate stores the singleton and builds the
 * GL view, sound system, connectivity checker and a hardware-derived device id.
 * onBaseActivityCreated then attaches the GL view to each new activity and sets up in-app billing.
 * On its first run only, it also runs native setup and builds the loading overlay and the hidden
 * keyboard field. Native code calls the public OS_, Show, Play and Send methods, which forward to
 * SharedPreferences, the activity's UI thread, the sound system or the analytics and ad libraries;
 * results go back through the static native callbacks. onResume, onPause and onQuit are plain
 * methods, not Application callbacks, and they assume the GL view and activity are already set.
 */
package com.garritro;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.crittercism.app.Crittercism;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.parse.Parse;
import com.parse.ParseObject;
import com.garritro.billing.BillingHelper;
import com.garritro.billing.ConsumeFinishedListener;
import com.garritro.billing.GotInventoryListener;
import com.garritro.billing.Purchase;
import com.garritro.billing.PurchaseFinishedListener;
import com.garritro.billing.QuerySkusFinishedListener;
import com.garritro.billing.SkuDetails;
import com.garritro.orcgame.ReferrerReceiver;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyDisplayAdNotifier;
import com.tapjoy.TapjoyDisplayAdSize;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyFeaturedAppNotifier;
import com.tapjoy.TapjoyFeaturedAppObject;
import com.tapjoy.TapjoyNotifier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

/**
 * Registers itself as the Tapjoy listener; of these callbacks, only display-ad delivery and earned
 * points do any work.
 */
public class BaseApplication extends Application implements TapjoyDisplayAdNotifier, TapjoyEarnedPointsNotifier, TapjoyFeaturedAppNotifier, TapjoyNotifier
{

    /**
     * Assigned in onCreate, so getInstance returns null before the application object is created.
     */
    private static BaseApplication globalApplication;
    
    /**
     * A single preferences file holds app config values, the session and cookie tokens and the
     * daily-active timestamp.
     */
    public static final String PREFS_NAME = "GarriTroGame_Prefs";
    
    /**
     * Not final, so setApplicationTag can replace it; log calls made afterwards use the new tag.
     */
    static String TAG = "GarriTroGame";
    
    private static String LOG_TEXT_KEY = "GarriTroGame_Log_Text";
    
    // set by initMixpanel()
    private static String mMixpanelAPIToken = "";
    
    /**
     * Static, so initChartboost starts a session at most once per process, even if a new activity
     * calls it again.
     */
    private static boolean mChartboostNotified = false;

    // orientation defines:
    public static final int kLandscapeOrientation = 1;
    /**
     * The orientation codes used by mOrientation, which getOrientation reports.
     */
    public static final int kPortraitOrientation = 2;
    
    // BILLING ======================================================= 
    
    BillingHelper mBillingHelper = null;
    
    // (arbitrary) request code for the purchase flow
    static int requestCode = 10000;
    
    /**
     * These four listeners are created together in onBaseActivityCreated, right after the billing
     * helper starts setup; they stay null until then.
     */
    PurchaseFinishedListener mPurchaseFinishedListener = null;
    ConsumeFinishedListener mConsumeFinishedListener = null;
    GotInventoryListener mGotInventoryListener = null;
    QuerySkusFinishedListener mQuerySkusFinishedListener = null;
    
    // contains all available skus 
    Map<String,SkuDetails> mSkuMap = new HashMap<String,SkuDetails>();
    
    //contains all purchases
    List<Purchase> mPurchases = new ArrayList<Purchase>();

    /* 
     * For security, this public key should be transmitted over HTTPs from your server 
     * to the user's application at runtime, possibly using a custom key exchange 
     * protocol of your own design.
     * 
     * To make a long story short, when you deploy your apps, 
     * you should obfuscate this key. It is ok if someone replaces this value, 
     * because the public key is just used to eliminate the need for a server 
     * component to perform authentication. The trust model is that your application 
     * uses the token it receives from Google Play Store to determine if it has been purchased. 
     * If you are willing to host a server component, you may instead retrieve return 
     * JSON data strings from the Google Play Store server side and reject 
     * any that have malformed signatures or incorrect data.
     */
    private static String GetBillingPublicKey()
    {
        // The key is kept as Base64 text of gzip-compressed data; the steps below reverse the
        // Base64 and then the gzip layer.
        String base64EncryptedKey = 
        "H4sICJT0P1AAA2tleS50eHQADclLt0JAAADg/f0rLZJGWI6G"+
        "ydugop0yhgblUR6//rb7zvlc09TMJ/Q0xruSV1idBA0S3YD"+
        "QP0KiQPf3R2b/rMOq2j1xD56BUVPuiksYam+PlSeV6KXeHGZ"+
        "VxqUSGTQYZ7ejw+3okw32g8JHoEtQ4YtjE/Mv86qHuADWajw"+
        "dpanOcsxSfZ7i3r6Bs3fIzrf2MWHUbCRxEBky2PuYJVmLrqE"+
        "UWYE350R6DvePqdR2aF+cy84R+m27d++Rv2cZky9FDhBNwDs"+
        "qpJFiZXvusn7bDaCcNhEVNbupxG/dYdp5S6wmaXnrHrOiUmZ"+
        "BeGKu6htoza2gMHkTwJWO83JN0FlgzroRXnfkXPn3LTdN6Cb"+
        "kFc+FbR3CFAjt+JrXWp4+XFnJPXVD4eIEKaaTaHOVx7Y8WIJ"+
        "VlIfg0ZspwEWeUuLVoCImggRqf//dQsv5iQEAAA==";
        // Stays empty when decoding fails, so the billing helper is then built with an empty key.
        String plainTextKey = "";   
    	try 
    	{
			// NO_WRAP matches the single-line form the concatenated literal produces.
			byte[] arrayBuffer = Base64.decode( base64EncryptedKey, Base64.NO_WRAP);
			ByteArrayInputStream bais = new ByteArrayInputStream(arrayBuffer, 0, arrayBuffer.length );
			GZIPInputStream gzi = new GZIPInputStream(bais);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int res = 0;
			// Reads one byte at a time until the stream returns -1; the inner check keeps that end
			// marker from being written as a byte.
			while( res !=-1 )
				{
				  res = gzi.read();
				  if( res !=-1)
				   baos.write(res);
				}
			gzi.close();
			baos.close();
			// The bytes are read as UTF-8, and line breaks are then removed so the key reaches the
			// billing helper as one unbroken string.
			plainTextKey = new String(baos.toByteArray(), "UTF-8"); 
			plainTextKey = plainTextKey.replace("\n", "");
			plainTextKey = plainTextKey.replace("\r", "");	
		} 
    	catch (IOException e) 
		{
			e.printStackTrace();
		}
		return plainTextKey;
    }

    // native activity / gl 
	private AppGLSurfaceView mGLView;

    /**
     * Null until onBaseActivityCreated runs; many methods below dereference it without a check and
     * throw if native code calls them earlier.
     */
    protected BaseActivity mBaseActivity;

    /**
     * Rebuilt for every new activity, because the GL view is moved into a fresh layout each time.
     */
    private RelativeLayout fullScreenLayout;
	
	public static BaseApplication getInstance()
	{
		return globalApplication;
	}
    
	private SoundSystem mSoundSystem = null;
	
	/**
	 * Creates the objects shared for the application's whole life. The holder is built first
	 * because the GL view constructor takes it.
	 */
	public void InitApp() 
	{
		mSocialInterface = new ApplicationHolder( this );
	    mGLView = new AppGLSurfaceView( 
	    		this, 
	    		mSocialInterface
	    		);
	    mCheckConnectivityTask = new InternetChecker();
	    
	    // Generate a device unique id from the hardware identifiers
	    String m_szImei = null;
	    String m_szSimSerial = null;
	    String m_szAndroidID = null;
	    
		try
		{
		    // IMEI
		    TelephonyManager TelephonyMgr = 
		    		(TelephonyManager)getSystemService( TELEPHONY_SERVICE );
		    // Concatenating with "" turns a null id into the text "null", so the hashCode calls
		    // below cannot throw on a missing id.
		    m_szImei = "" + TelephonyMgr.getDeviceId();
		
		    // SIM serial number
		    m_szSimSerial = "" + TelephonyMgr.getSimSerialNumber();
		
		    // Android ID
		    m_szAndroidID = "" + 
		        Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID); 
		
		    // The UUID comes only from hashes of the Android ID, IMEI and SIM serial, so the same
		    // identifiers always give the same id string.
		    long mostSigBits = m_szAndroidID.hashCode();
		    long leastSigBits = (((long) m_szImei.hashCode()) << 32) | m_szSimSerial.hashCode();
		    deviceId = new UUID(mostSigBits, leastSigBits).toString();
		    // The raw telephony id, built as a string like the copies above, since the referrer
		    // record (a Parse object) refuses a null value.
		    androidDeviceId = "" + TelephonyMgr.getDeviceId();
		}
		catch (Exception ex)
		{
		    // Any failure here, such as the telephony service refusing access, leaves both ids at
		    // fixed placeholder strings rather than null.
		    deviceId = "EmptyDeviceId";
            androidDeviceId = "EmptyAndroidDeviceId";
		}
	    
	    // Created last; every sound method below assumes it exists, so they throw if called before
	    // InitApp.
	    mSoundSystem = new SoundSystem();

	}

	/**
	 * Passed to nativeSetup, to Mixpanel's identify and to the referrer record. It keeps this
	 * placeholder unless InitApp computes a real one.
	 */
	private String deviceId = "EmptyDeviceId";
    private String androidDeviceId = "Empty";

    private int mOrientation = kLandscapeOrientation;
    /**
     * Switched on once by onFinishedLoading; until then onResume skips currency redemption,
     * referrer upload and purchase refresh.
     */
    private boolean isFinishedLoading = false;
    
    /**
     * Measured once, during first setup. It is reused to size the GL view when an activity is
     * recreated and to size the loading overlay.
     */
    DisplayMetrics currentDisplayMetrics;
    
	/**
	 * Static, so it lasts for the whole process. Later activities then get nativeActivityRecreated
	 * instead of a second nativeSetup.
	 */
	static boolean isSetup = false;
	
	/**
	 * Passes the APK path, the private files directory, the derived device id and the screen size
	 * in pixels to the engine.
	 */
	private native void nativeSetup( 
            String soucePath, 
            String filePath, 
            String devIdShort, 
            int screenWidth, 
            int screenHeight
            );
    
 	public static native void nativeActivityRecreated();
    
 	/**
 	 * Amounts cross the native boundary as decimal strings, for example "2" for the review reward.
 	 */
 	private static native void nativeCurrencyWasEarned( 
            String currencyType, 
            String amount
            ); 

 	private static native void nativeGetUpdatedRMT( 
            String currencyType, 
            String amount
            ); 
    
    private static native void nativeResume();
    private static native void nativePause();
    private static native void nativeStop();
    private static native void nativeKeyboardUpdated(String text);
    private static native void nativeKeyboardReturn();
    private static native void nativeKeyboardDismissed();
    
    /**
     * Each purchase callback carries the same four values taken from a Purchase: sku, developer
     * payload, raw JSON and signature.
     */
    private static native void nativePurchaseContextCancelled( 
            String productName, 
            String payload, 
            String json, 
            String sig 
            );     

    private static native void nativePurchaseContextConsumed( 
            String productName, 
            String payload, 
            String json, 
            String sig 
            );     
    
    private static native void nativePurchaseContextFailed( 
            String productName, 
            String payload, 
            String json, 
            String sig 
            );     

    private static native void nativePurchaseContextVerify( 
            String productName, 
            String payload, 
            String json, 
            String sig 
            );     
    
    static native void nativeTextInputFinished(String text);
    
    private static native void nativeOnBackPressed();
    
    public static native void nativeOnSystemAlertDismissed();
	
	/**
	 * Grants a fixed 2 units of the "RMT" currency; the overload below lets the caller choose the
	 * resource and count.
	 */
	public void HandleReviewReward() 
	{
		nativeCurrencyWasEarned("RMT", new Integer(2).toString());		
	}

    public void HandleReviewReward(String resource, int count) 
    {
        nativeCurrencyWasEarned(resource, new Integer(count).toString());       
    }
	
	/**
	 * Returns "" both for a missing key and when reading preferences throws, so callers cannot
	 * tell the two apart.
	 */
	public String OS_GetAppConfig( String key )
	{
	    String configValue = "";
	    try 
	    {
	        SharedPreferences prefs = this.getSharedPreferences( PREFS_NAME , 0 );
	        configValue = prefs.getString( key, "" );
        } 
	    catch (Exception ex) 
	    {
            Log.e( "Exception", ex.toString() );
        }
	    return configValue;
	}
	
	/**
	 * commit writes synchronously on the calling thread; errors are only logged.
	 */
	void OS_SetAppConfig( String key, String value )
	{
	    try 
	    {
	        SharedPreferences prefs = this.getSharedPreferences( PREFS_NAME , 0 );
	        SharedPreferences.Editor editor = prefs.edit();
	        editor.putString( key, value );
	        editor.commit();
	    } 
	    catch (Exception ex) 
	    {
	        Log.e( "Exception", ex.toString() );
	    }
	}

	public String OS_GetSessionToken() 
	{
		return OS_GetAppConfig( "SessionToken" );
	}

	public void OS_SetSessionToken( String value )
	{
		OS_SetAppConfig("SessionToken", value);
	}
	
	/**
	 * Fractional seconds are truncated, so 90.7 schedules the alarm 90 seconds from now.
	 */
	public void OS_ScheduleUserNotification(
	        final String message, 
	        float timeOffsetInSeconds 
	        ) 
	{
	    try 
	    {         
            int secondsInt = (int)timeOffsetInSeconds;
        
            // The notification will be triggered at the specified time
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.SECOND, secondsInt);
            
            // We need our own broadcast receiver to create the notification
            Intent broadcastIntent = new Intent( this, ScheduledNotificationReceiver.class );
            broadcastIntent.setData( Uri.parse( new StringBuilder().append( "custom://" ).append( timeOffsetInSeconds ).toString() ) );
            broadcastIntent.setFlags( 0 );
            broadcastIntent.putExtra( "message", message );
            
            PendingIntent broadcast = PendingIntent.getBroadcast( 
                    this, 
                    0, 
                    broadcastIntent, 
                    PendingIntent.FLAG_CANCEL_CURRENT 
                    );
                      
            AlarmManager am = (AlarmManager)getSystemService( Context.ALARM_SERVICE );
            // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
            am.set( AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), broadcast );
                    
        } 
        catch ( Exception ex ) 
        {
            Log.e( TAG , ex.toString() );
        }
	}
	
	/**
	 * Clears notifications already posted by this app; alarms set by OS_ScheduleUserNotification
	 * stay pending.
	 */
	public void OS_CancelUserNotifications() 
    {
	    try 
	    {
            NotificationManager notificationManager;
            notificationManager = (NotificationManager)getSystemService( Context.NOTIFICATION_SERVICE );
            notificationManager.cancelAll();
        } 
	    catch ( Exception ex ) 
	    {
	        Log.e( "Exception", ex.toString() );
        }
    }
		
	/**
	 * Reads the same preferences file as OS_GetAppConfig, with the key "CookieToken"; it returns
	 * "" when the key is missing or reading fails.
	 */
	public String OS_GetCookieToken() 
    {
	    String configValue = "";
        try 
        {
            SharedPreferences prefs = this.getSharedPreferences( PREFS_NAME , 0 );
            configValue = prefs.getString( "CookieToken", "" );
        } 
        catch ( Exception ex )
        {
            Log.e( TAG , ex.toString() );
        }
        return configValue;        
    }
	
	public void OS_SetCookieToken( String theCookieToken ) 
    {
        try 
        {
            SharedPreferences prefs = this.getSharedPreferences( PREFS_NAME , 0 );
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString( "CookieToken", theCookieToken );
            editor.commit();
        } 
        catch ( Exception ex )
        {
            Log.e( TAG , ex.toString() );
        }        
    }

	
	/**
	 * Reports the SIM's country ISO code; it returns "" if the telephony lookup throws.
	 */
	public String OS_GetLocaleCountryCode()
	{
	    String sRet = "";
	    try
        {
            TelephonyManager TelephonyMgr = 
                    (TelephonyManager)getSystemService( TELEPHONY_SERVICE );
            sRet = TelephonyMgr.getSimCountryIso();
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
        return sRet;
	}
	
	/**
	 * Always returns false.
	 */
	public boolean OS_IsLocationRestricted()
	{
	    boolean isRestricted = false;
	    return isRestricted;
	}


	// OS_SystemAlert
	public void OS_SystemAlert( final String message )
	{
		// Does nothing when no activity has been attached yet.
		if(mBaseActivity != null) mBaseActivity.ShowSystemAlert( message );
	}

	
	// NotifyAppLovin

	/**
	 * The setting (a system property) that points the AppLovin ping at another server, such as a local
	 * one; unset, AppLovin's own address is used.
	 */
	public static final String APPLOVIN_URL_PROPERTY = "applovin.serverUrl";

	public void NotifyAppLovin( String packageName ) 
    { 
		try
		{
			// The three %s slots are filled in order with the Android ID, the telephony device id
			// and the package name. The base address comes from the system property when it is
			// set.
			String rootUrlString = System.getProperty(APPLOVIN_URL_PROPERTY, "https://a.applovin.com/") + "conv?aid=1000&did=%s&adid=%s&pkg=%s";
			
			String android_id = Settings.Secure.getString(BaseApplication.this.getContentResolver(), Settings.Secure.ANDROID_ID);
			String adid = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getDeviceId(); 
			String pkgid = packageName;
			// A null id is formatted as the text "null" instead of failing.
			String fullUrl = String.format(rootUrlString, android_id, adid, pkgid);
			
			// The request runs on a separate HttpRequestThread, so this method returns at once;
			// failures while building the URL are only printed.
			SendHTTPRequest( fullUrl );
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}        
    }
	
	private void SendHTTPRequest( String rootUrlString ) 
    {
	    // A new thread is started for every request.
	    new HttpRequestThread( this, rootUrlString ).start();
    }
	    
    // VerifyPurchase

    public void VerifyPurchase(Purchase purchase)
    {
        nativePurchaseContextVerify( 
                purchase.getSku(), // sku 
                purchase.getPayload(), // payload 
                purchase.getJson(), // jsonString 
                purchase.getSignature() // signature
                );
    }
    
    // GetIAPDisplayPrice
    
    public String GetIAPDisplayPrice(String sku)
    {
    	// Prices exist only for skus already loaded into mSkuMap; an unknown sku gives "".
    	if (mSkuMap == null)
    		return "";
    	else if ( mSkuMap.containsKey(sku) )
    		return mSkuMap.get(sku).getPrice();
    	else
    		return "";
    }
    
	// StartDeviceAcceptPurchase

	public void StartDeviceAcceptPurchase(final String param, final String sku) 
	  {
        // Consumption is started on the activity's UI thread through ConsumePurchaseRunnable,
        // which receives only the sku.
        mBaseActivity.runOnUiThread( new ConsumePurchaseRunnable(this, sku) );
	  }       
	
	// OnPurchaseCancelled
    
    public void OnPurchaseCancelled(final Purchase nextPendingConsumablePurchase)
    {
        // handle on native side
        nativePurchaseContextCancelled( 
                nextPendingConsumablePurchase.getSku(), // sku 
                nextPendingConsumablePurchase.getPayload(), // payload 
                nextPendingConsumablePurchase.getJson(), // jsonString 
                nextPendingConsumablePurchase.getSignature() // signature
                );
    }

    // OnPurchaseFailed
    
    public void OnPurchaseFailed(Purchase nextPendingConsumablePurchase)
    {
        // handle on native side
    	if (nextPendingConsumablePurchase == null)
    	{
    		// A missing purchase is still reported, with placeholder strings, so native code hears
    		// about every failure.
    		nativePurchaseContextFailed( 
        			"no sku available", // sku 
        			"no payload", // payload 
        			"no json", // jsonString 
        			"no sig" // signature
        			);
    	}
    	else
    	{
	        nativePurchaseContextFailed( 
	                nextPendingConsumablePurchase.getSku(), // sku 
	                nextPendingConsumablePurchase.getPayload(), // payload 
	                nextPendingConsumablePurchase.getJson(), // jsonString 
	                nextPendingConsumablePurchase.getSignature() // signature
	                );
    	}
    }
    
    public void OnPurchaseConsumed(final Purchase nextPendingConsumablePurchase)
    {
        // handle on native side
        nativePurchaseContextConsumed( 
                nextPendingConsumablePurchase.getSku(), // sku 
                nextPendingConsumablePurchase.getPayload(), // payload 
                nextPendingConsumablePurchase.getJson(), // jsonString 
                nextPendingConsumablePurchase.getSignature() // signature
                );
    }
    
    // OnKeyboardUpdated
    
    public void OnKeyboardUpdated(String text) 
    {
    	nativeKeyboardUpdated(text);
    }
    
    // OnKeyboardReturn
    
    public void OnKeyboardReturn()
    {
    	nativeKeyboardReturn();
    }
    
    public void OnConsumeFailed(Purchase purchase)
    {
    }
    
    public void OnConsumeSuccess(Purchase purchase)
    {
    	// A successful consume is reported to native code in the same way as OnPurchaseConsumed.
    	OnPurchaseConsumed(purchase);
    }
    
    /**
     * Returns false when billing has not been set up, so the caller treats the result as
     * unhandled; otherwise the helper decides.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// Pass on the activity result to the helper for handling
        if ( mBillingHelper == null )
        {
        	return false;
        }
        else
        {
        	return mBillingHelper.handleActivityResult(
        			requestCode,
        			resultCode,
        			data
        			); 
        }
    	
    }

    // UpdateRMTFromServer

    public void UpdateRMTFromServer(TapjoyNotifier listener) 
    {
    }

    // StartCheckConnectivityTask
  
    public void StartCheckConnectivityTask()
    {
        // Throws if InitApp has not created the checker yet.
        mCheckConnectivityTask.checkInternet();
    }

    protected boolean internetWasChecked;

    protected boolean internetReachable;

    protected boolean internetCheckInProgress;
    
    private InternetChecker mCheckConnectivityTask;
 
    /**
     * When false, onBaseActivityCreated marks the game ready at once, and StartInternetCheckLoop
     * does nothing.
     */
    protected boolean requiresInternet = true;

	// StartDevicePurchaseFlow
    
    public void StartDevicePurchaseFlow( String mGameIdentifier, String sku ) 
	  {
    	// Pre-increment gives each purchase flow its own code: the first is 10001, the next 10002.
    	// The static counter carries on across activities.
    	int nextRequestCode = ++requestCode;
	  	mBaseActivity.runOnUiThread(
	  			new PurchaseStarter( this, sku, nextRequestCode, mGameIdentifier )
	  			);
	  }
	
    public String getLocalIpAddress() { 
        try { 
               // Walks every network interface and each of its addresses in turn.
               for (Enumeration<NetworkInterface> en = 
            		   NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) 
               { 
                      NetworkInterface intf = en.nextElement(); 
                      for (Enumeration<InetAddress> enumIpAddr = 
                    		  intf.getInetAddresses(); enumIpAddr.hasMoreElements();) 
                      { 
                             InetAddress inetAddress = enumIpAddr.nextElement(); 
                             if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) 
                             { 
                                    // The first non-loopback IPv4 address of any interface is
                                    // returned, and an empty string if none is found or
                                    // enumeration fails.
                                    return inetAddress.getHostAddress(); 
                             } 
                      } 
               } 
        } 
        catch (SocketException ex) 
        {

        } 
        return ""; 
      } 
    
    private ApplicationHolder mSocialInterface;
    
    /**
     * Called when the application is created.
     */
    @Override
    public void onCreate() 
    {
        super.onCreate();
        // Set before InitApp, so getInstance already works while the shared objects are being
        // built.
        globalApplication = this;
        InitApp();
    }
    
    public void onBaseActivityCreated(final BaseActivity theActivity)
    {
    	try
    	{
	    	mBaseActivity = theActivity;       
	        
	        // A view can have only one parent. If the GL view is still attached to the previous
	        // activity's layout it must be detached first, or addView would throw.
	        ViewGroup gameLayout = (ViewGroup) mGLView.getParent();
	        if (gameLayout != null)
	        	gameLayout.removeView(mGLView);
	        
	        fullScreenLayout = new RelativeLayout(BaseApplication.this);
	        fullScreenLayout.addView(mGLView);
	        
	        // Resumes the GL view inside its new layout before the activity shows that layout.
	        mGLView.onResume();
	        
	        mBaseActivity.SetGLView(fullScreenLayout);
	        
	        // init billing/IAB
	
	        if (mBillingHelper == null)
	        {
	            // init the inapp billing helper
	            mBillingHelper = new BillingHelper( 
	                    this, 
	                    GetBillingPublicKey( ) 
	                    );
	            mBillingHelper.init();
	            // Setup is started with an inventory listener before the other listeners are
	            // assigned.
	            mBillingHelper.startSetup( new InventoryQueryListener( this ) );
	            
	            mQuerySkusFinishedListener = new InventoryListener( this );
	            mConsumeFinishedListener = new ConsumeFinishedHandler( this );
	            mGotInventoryListener = new QueryInventoryListener( this );
	            mPurchaseFinishedListener = new PurchaseFinishedHandler( this );
	        }
	        
    	    if (isSetup)
            {
                if (mGLView != null && currentDisplayMetrics != null)
                {
                    // addView has already given the view layout params. Reapplying the stored
                    // pixel size keeps a recreated activity at the size the engine was set up
                    // with.
                    mGLView.getLayoutParams().width = currentDisplayMetrics.widthPixels;
                    mGLView.getLayoutParams().height = currentDisplayMetrics.heightPixels;
                }
                nativeActivityRecreated();
            }
    	    else
    	    {
        		// First-time path: gathers the paths and screen size needed by nativeSetup, which
        		// runs once per process.
        		String soucePath = getApplicationInfo().sourceDir;
        		String filePath = getFilesDir().getAbsolutePath();
                                
        		currentDisplayMetrics = new DisplayMetrics();
        		// Measured from the first activity's default display; later activities reuse these
        		// numbers.
        		mBaseActivity.getWindowManager().getDefaultDisplay().getMetrics(currentDisplayMetrics);
        		
        		nativeSetup(
        				soucePath,
        				filePath,
        				deviceId,
        				currentDisplayMetrics.widthPixels,
        				currentDisplayMetrics.heightPixels
        				);
        		// Set right after nativeSetup, so a failure inside nativeSetup leaves it false and
        		// the next activity tries again.
        		isSetup = true;
        		
                // The overlay is added to this first activity only.
                initLoadingScreenOverlay();
                
                // init hidden edittext for keyboard input
                mHiddenKeyboardEditText = new EditText(this);            
                // Without an extract UI, the keyboard does not open its own full-screen editor
                // over the game.
                mHiddenKeyboardEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                mHiddenKeyboardEditText.addTextChangedListener(new KeyboardTextWatcher(this));
                mHiddenKeyboardEditText.setOnEditorActionListener(new KeyboardReturnListener(this));
    	    }
    	    
    	    // A new rating prompt helper is made for every activity, since it holds that activity.
    	    appirater = new AppRater(mBaseActivity);
    	    
    	    // Subclass hook; it runs after the core setup, so the activity and GL view are ready
    	    // by then.
    	    this.onSetupExtra(mBaseActivity);
    	    
    	    // Either starts periodic connectivity checks or reports the network as available
    	    // straight away.
    	    if (this.requiresInternet)
    	    {
    	    	this.StartInternetCheckLoop();
    	    }
    	    else
    	    {
    	    	this.SetInternetAvailability(true);
    	    }
    	}
    	catch(Exception e)
        {
        	// Any failure stops the remaining steps, possibly leaving setup half done; it is only
        	// logged.
        	Log.e(TAG, "BaseApplication.onBaseActivityCreated() failed: " + e.toString());
        }
    }
    
    public void onSetupExtra(BaseActivity baseActivity) 
    {
    	// override to setup game specific stuff
	}

	protected void onResume() 
	{
        // Resumes rendering and the connectivity loop before native code is told to resume.
        mGLView.onResume();
        
        ResumeInternetCheckLoop();
        
        nativeResume();
        
        UpdateRMTFromServer(this);

        CheckDailyActiveStatus();
        DismissKeyboard();
        
        // These steps need the game to have finished loading first; onFinishedLoading calls
        // UpdateIABPurchases itself the first time.
        if (isFinishedLoading)
        {
            RedeemOfferCurrency();
            PublishReferrerIfNeeded();
            UpdateIABPurchases();
        }
    }
    
    AppRater appirater = null;   
    
    EditText mHiddenKeyboardEditText = null;
    
    public void CheckEventName( String theStringValue )
    {
    }
    
    public void CheckDailyActiveStatus()
    {
    	// The stored value is the time of the last reported DAU event, not of the last launch. For
    	// example, with the last event at T, a resume at T+86400001 ms sends DAU and stores the
    	// new time, while one at T+86399999 ms does nothing.
    	final long currTime =  System.currentTimeMillis();
		try
		{
			final SharedPreferences preferences = getSharedPreferences( PREFS_NAME , 0);
		    String Key = "DailyActiveStatusKey";
		    MixpanelAPI mp = MixpanelAPI.getInstance(BaseApplication.this.getApplicationContext(), mMixpanelAPIToken);
		    
		    if (preferences.contains(Key))
		    {
		        // retrieve 
		        long lastLoginTime = preferences.getLong( Key , currTime); 
		        // 24 * 60 * 60 * 1000 ( 24 hours ) 
		        if (currTime > lastLoginTime + 86400000)
		        {
		            if (mp != null)
		            {
		                // send event		                 
		                mp.track( "DAU" , null );
		            }
		            
		            SharedPreferences.Editor prefsEditor = preferences.edit();
		            prefsEditor.putLong( Key , currTime);
		            prefsEditor.commit();
		        }
		    }
		    else
		    {
		        // On the first run there is no stored time, so one event is sent and the clock
		        // starts.
		        if (mp != null)
		        {
		            // send event		             
		        	mp.track( "DAU" , null );
		        }
		        
	            SharedPreferences.Editor prefsEditor = preferences.edit();
	            prefsEditor.putLong(Key , currTime);
	            prefsEditor.commit();
		    }
		}
		catch(Exception ex)
		{
			Log.e("Exception", ex.toString());
		}
    }
    
    public Boolean IsBackgroundMusicPlaying()
    {
    	// Throws if InitApp has not created the sound system.
    	return mSoundSystem.isMusicPlaying();
    }
    
    public void OS_OpenBrowser(String url)
    {
        Intent i = new Intent( Intent.ACTION_VIEW );
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        i.setData( Uri.parse( url ) );
        this.startActivity( i );
    }
    
    public void OS_FollowTwitterUser(String twitterHandle)
    {
        // The handle is appended as given, without URL encoding.
        String url = new StringBuilder()
            .append("https://twitter.com/intent/user?source=webclient&screen_name=")
            .append(twitterHandle).toString();
        
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri webaddress = Uri.parse(url);        
        i.setData(webaddress);
        this.startActivity(i);
    }
    
    protected void onPause() 
    {
    	// Queued Mixpanel events are flushed before the GL view and native code pause.
    	MixpanelAPI mp = MixpanelAPI.getInstance(BaseApplication.this.getApplicationContext(), mMixpanelAPIToken);
        
    	if (mp != null)
        {
        	mp.flush();
        }

        PauseInternetCheckLoop();
    	
        PauseBackgroundMusic();
   
        mGLView.onPause();
        
        nativePause();
    }
    
    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        super.onConfigurationChanged(newConfig);
    }
    
    public void PreloadSounds(String path)
    {
    	mSoundSystem.loadEffects(path);
    }
    
    public void PreloadBackgroundMusic(String path)
    {
       	mSoundSystem.loadMusic(path);
    }
    
    public void PlayEffect(String path)
    {
       	mSoundSystem.playEffectOnce(path);
    }
    
    public void PlayEffectWithLoop(String path)
    {
       	mSoundSystem.playEffectLooped(path);
    }
    
    public void PlayEffect(String path, float a, float nonMinusOne, float b, Boolean theBool)
    {
       	// All arguments are passed through unchanged to the sound system.
       	mSoundSystem.playEffect(path, a, nonMinusOne, b, theBool);
    }
    
    public void StopEffect(int rID)
    {
       	// The id is ignored and all effects are stopped.
       	mSoundSystem.resetSounds();
    }
    
    public void RewindBackgroundMusic()
    {
    }
    
    public void PlayBackgroundMusic(String path)
    {
    	mSoundSystem.playMusic(path);
    }
    
    public void PlayBackgroundMusicLoops(String path)
    {
    	mSoundSystem.playMusicLooped(path);
    }
    
    public void PauseBackgroundMusic()
    {
       	mSoundSystem.pauseMusic();
    }
    
    public void ResumeBackgroundMusic()
    {
    	mSoundSystem.resumeMusic();
    }
    
    public void StopBackgroundMusic()
    {
    	// Releases the music player instead of pausing it.
    	mSoundSystem.releaseMusic();
    }
    
    public void SetBackgroundMusicVolume(String a)
    {
       	mSoundSystem.setMusicVolume(a);
    }
    
    public void SetEffectsVolume(String a)
    {
       	mSoundSystem.setEffectVolume(a);
    }
    
    /**
     * Uses the token stored by initMixpanel; before that call the token is the empty string.
     */
    public void SendEvent( String theStringValue )
    {
        try
        {
            CheckEventName( theStringValue );             
            // track the event with Mixpanel
            MixpanelAPI mp = MixpanelAPI.getInstance(BaseApplication.this.getApplicationContext(), mMixpanelAPIToken);
            if( mp != null )
            {
            	mp.track( theStringValue, null );
            }
        } catch ( Exception ex ) {
            Log.e("BaseActivity", "SendEvent");
        }
    }
    
    public void SendEventArg(String argName, String argValue )
    {
        CheckEventName( argName );
        try
        {
            MixpanelAPI mp = MixpanelAPI.getInstance(BaseApplication.this.getApplicationContext(), mMixpanelAPIToken);
            if(mp!=null)
            {
                JSONObject props = new JSONObject();
                // argValue becomes the property name with an empty value, so SendEventArg("Level",
                // "5") tracks "Level" with the properties {"5": ""}.
                props.put( argValue, "" );
                mp.track( argName, props );
            }
        } catch ( Exception ex ) {
            Log.e( "BaseActivity", "SendEventArg" );
        }
    }
    
    public void SendEventArgs( String theStringValue, String key, String value )
    {
        CheckEventName( theStringValue );
        try
        {
            MixpanelAPI mp = MixpanelAPI.getInstance(BaseApplication.this.getApplicationContext(), mMixpanelAPIToken);
            if (mp != null)
            {
                JSONObject props = new JSONObject();
                
                // One property, key to value, so SendEventArgs("Buy", "item", "sword") tracks
                // "Buy" with {"item": "sword"}.
                props.put(key, value);
            
                // send the event to Mixpanel
            	mp.track(theStringValue, props);
            }
        } catch ( Exception ex ) {
            Log.e( "BaseActivity", "SendEventArgs" );
        }
    }
    
    @Override
    public void getDisplayAdResponse( final View DisplayAdView )
      {
      	// Hands the ad view to the activity, which needs to be set by then.
      	mBaseActivity.ShowDisplayAdResponse(DisplayAdView);
      }

	@Override
	public void getDisplayAdResponseFailed(String error) {
	}

	@Override
	public void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredApp) {
	}

	@Override
	public void getFeaturedAppResponseFailed(String error) {
	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal)
	{
        // Only logs; native code is not told about the point total here.
        if(pointTotal>0){
            System.out.println("getUpdatePoints: "+currencyName+", "+pointTotal);
        }
	}

	@Override
	public void getUpdatePointsFailed(String error) {
	}

	@Override
	public void earnedTapPoints(int amount)
	{
        if(amount>0){
            System.out.println("earnedTapPoints: "+amount);
            // Credits the points to native code as RMT, then spends the same amount so the points
            // are not kept in the Tapjoy balance.
            nativeGetUpdatedRMT("RMT", new Integer(amount).toString());
            TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(amount, new EmptyTapjoyListener());
        }
	}
    
    public void ShowKeyboard(final String initialValue) 
    {
        try   
        {
        	// Keyboard views must be touched on the UI thread, so the work is posted there.
        	mBaseActivity.runOnUiThread( new ShowKeyboardRunnable(this, initialValue) );
        }
        catch (Exception ex)
        {
            Log.e(TAG, ex.toString() ); 
        }
    }
    
    public void DismissKeyboard() 
    {
        try   
        {
        	// Also called from onResume, so it needs an attached activity.
        	mBaseActivity.runOnUiThread( new HideKeyboardRunnable(this) );
        }
        catch (Exception ex)
        {
            Log.e(TAG, ex.toString() ); 
        }
    }
    
    // Access platform specific features ================================
    
public void OnCloseApplication() 
{
	if ( mBaseActivity != null )
	{
		// Posted only when an activity exists; otherwise the request is dropped.
		mBaseActivity.runOnUiThread( new CloseAppRunnable(this) );
	}
}

public void ShowBannerAd()
{
	// Unlike the featured-ad and offers methods, these assume an activity is present.
	mBaseActivity.ShowBannerInternal();
}

public void HideBannerAd()
{
	mBaseActivity.HideBannerInternal();
}

public void ShowFeaturedAd()
{
	if(mBaseActivity != null) mBaseActivity.ShowFeaturedAd();
}

public void ShowOffersMenu()
{
	if(mBaseActivity != null) mBaseActivity.ShowOffersMenu();
}

protected void onRestart() 
{ 
	// Only the GL view is resumed; native code is not notified here.
	mGLView.onResume(); 
}

protected void onQuit() 
{
    // pause services
    
	try
    {
    	// Stops connectivity checks and music and flushes Mixpanel; any error is only logged.
    	PauseInternetCheckLoop();

        PauseBackgroundMusic();
        
        MixpanelAPI mp = MixpanelAPI.getInstance(BaseApplication.this.getApplicationContext(), mMixpanelAPIToken);
        
        if (mp != null)
        {
            mp.flush();
        }
    }
    catch ( Exception ex ) 
    {
        Log.e("BaseActivity", "onDestroy");
    }    
}

public void onBackPressed() 
{
    // Hands back-button handling to the engine.
    nativeOnBackPressed(); 
}

// debug/initialization stuff ============================================================

public void setApplicationTag(String tag, String logKey)
{
	// Both values are static, so the change applies to every later log call in the process.
	TAG = tag;
	LOG_TEXT_KEY = logKey;
}

// init Crittercism
public void initCrittercism(String URL)
{
	try
	{
		// Any initialization error is logged, not thrown.
		Crittercism.initialize(BaseApplication.this.getApplicationContext(), URL);
	}
	catch(Exception e)
	{
		Log.e(TAG, e.toString()); 
	}
}

// initMixpanel need to be called before using "SendEvent..." in the context of this instance
// pass token value provided by the service

public void initMixpanel(String apiToken)
{
	try
	{
		// The token is static and is stored before the instance is fetched, so every later
		// SendEvent call uses it.
		mMixpanelAPIToken = apiToken;
		MixpanelAPI mp = MixpanelAPI.getInstance(BaseApplication.this.getApplicationContext(), mMixpanelAPIToken);
		// Identifies the user by the derived device id, or by its placeholder if derivation
		// failed.
		mp.identify(deviceId);
	}
	catch(Exception e)
	{
		Log.e(TAG, "initMixpanel");
	}
}

// initTapjoy needs to be called before requiring new virtual goods
// pass token value provided by the service

public void initTapjoy(String TJcApiKey, String TJcSecretKey)
{
	try
	{
		// The connection request has to come first, because the following calls fetch the instance
		// it creates.
		TapjoyConnect.requestTapjoyConnect(this, TJcApiKey, TJcSecretKey );
		TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(this);        
	    TapjoyConnect.getTapjoyConnectInstance().listenForEarnedPoints();
	    // The featured-app reply goes to getFeaturedAppResponse, which is empty.
	    TapjoyConnect.getTapjoyConnectInstance().getFeaturedApp(this);
	}
	catch(Exception e)
	{
		Log.e("BaseActivity", "initTapjoy");
	}
}

public void initTapjoyDisplayAds()
{
	try
	{
		// The banner size is set before the display ads are refreshed and requested; the reply
		// arrives in getDisplayAdResponse.
		TapjoyConnect.getTapjoyConnectInstance().setDisplayAdSize(TapjoyDisplayAdSize.BANNER);
		TapjoyConnect.getTapjoyConnectInstance().refreshDisplayAds();
		TapjoyConnect.getTapjoyConnectInstance().getDisplayAd(this);
	}
	catch(Exception e)
	{
		Log.e(TAG, "initTapjoy");
	}
}

public void initParse(BaseActivity ba, String parseAppIdKey, String parseClientDevKey)
{
	try
	{
		// Initialized with the activity passed in rather than the application context.
		Parse.initialize( ba, parseAppIdKey, parseClientDevKey );
	}
	catch(Exception e)
	{
		Log.e("BaseActivity", "initParse");
	}
}

public void initChartboost(BaseActivity ba, String chartboostAppIDKey, String chartboostAppSignatureKey)
{
	try
	{
		if (mChartboostNotified == false)
		{		
			// Runs only until a session has started once; a failure before the flag is set lets a
			// later call retry.
			Chartboost cb = Chartboost.sharedChartboost( ba );
	        cb.setAppId( chartboostAppIDKey );
		    cb.setAppSignature( chartboostAppSignatureKey );
	        cb.startSession();
	        mChartboostNotified = true;
		}
	}
	catch(Exception e)
	{
		Log.e(TAG, "initChartboost");
	}
}

public void ShowSMSContactList()
{
}

public void ShowEmailContactList()
{
}


public void ShowFacebookLogin()
{
  	// Assumes an activity is attached.
  	mBaseActivity.ShowFacebookLogin();
}

public void ShowFacebookFriendList()
{
}

public void ShowTextInputDialog( final String title, final String message, final String initial, final String ok, final int maxLength )
{
    try
    {
    	// maxLength comes before ok in the runnable's arguments, which is not the order this
    	// method takes them in.
    	mBaseActivity.runOnUiThread( new TextInputDialogRunnable( this, title, message, initial, maxLength, ok ) );
    }
    catch(Exception e)
    {
        Log.e(TAG, e.toString() ); 
    }
}

public void ShowPasswordInputDialog( final String title, final String message, final String ok )
{
    try
    {
    	// The dialog is created on the UI thread.
    	mBaseActivity.runOnUiThread( new PasswordInputDialogRunnable( this, title, message, ok ) );
    }
    catch(Exception e)
    {
        Log.e(TAG, e.toString() ); 
    }
}

public void SetInternetAvailability( boolean isAvailable )
{
    // The GL view's ready flag follows availability. When the network is missing, checks stop and
    // the alert is shown; availability returning does not restart the loop here.
    mGLView.setGameReady( isAvailable );
    
    if( !isAvailable )
    {
        PauseInternetCheckLoop();
         
        mBaseActivity.ShowMissingNetworkAlert();
    }
}

public void ShowMissingNetworkAlert()
{
    mBaseActivity.ShowMissingNetworkAlert();
}

public void PauseInternetCheckLoop()
{
    // Clearing the flag only stops further checks from starting; a check already running is not
    // interrupted.
    mInternetCheckLoop = false;
}

public void ResumeInternetCheckLoop()
{
    mInternetCheckLoop = true;
}

/**
 * Starts false; onResume turns it on.
 */
private boolean mInternetCheckLoop = false;

public void StartInternetCheckLoop()
{
	if( requiresInternet )
	{
	    // The check runs only while the loop flag is on, but the delayed runnable below is posted
	    // either way.
	    if( mInternetCheckLoop )
	    {
	        StartCheckConnectivityTask();
	    }
	    
	    InternetCheckRunnable mRunnable = new InternetCheckRunnable(this);
	    
	    // Posted to the activity's UI thread wrapped in DelayedRunnable, so an activity is
	    // required.
	    mBaseActivity.runOnUiThread( new DelayedRunnable(this, mRunnable) );
	}
}

protected void onFinishedLoading()
{
	// The guard makes repeated calls harmless; purchases are refreshed and the overlay removed
	// only once.
	if (!isFinishedLoading)
	{
		isFinishedLoading = true;
        
		UpdateIABPurchases();
		
		// remove the loading screen
    	if(mBaseActivity != null) mBaseActivity.runOnUiThread( new LoadingViewRemover(this) );
	}
}

/**
 * Only declared in this class.
 */
private GLSurfaceView mLoadingGLView;

// loading status text
public static TextView mLoadingInfoText = null;

// loading progress view
public static ProgressBar mLoadingProgress = null;

// If true, the loading screen shows the text "Please Wait..."
// and a loading spinner.

public static Boolean mShowLoadingScreenOverlay = true;

public void AppFinishedLoading()
{
    onFinishedLoading();
}

public void SetAppLoadingStatus(String status)
{
    // UI text can only change on the UI thread.
    mBaseActivity.runOnUiThread( new LoadingTextUpdater( this, status ) );
}

// adds the loading text and spinner on top of the content, once

public void initLoadingScreenOverlay()
{
    if( mShowLoadingScreenOverlay )
    {
        // The views are static and outlive the activity, so both checks stop a second overlay from
        // being added.
        if( mLoadingInfoText == null && mLoadingProgress == null )
        {
            // DISPLAY the "Please Wait" text
            mLoadingInfoText = new TextView( this );
            mLoadingInfoText.setGravity( Gravity.CENTER );
            // 28 scaled pixels, so the size follows the user's font scale.
            mLoadingInfoText.setTextSize( android.util.TypedValue.COMPLEX_UNIT_SP, 28 );
            // setup for shadow-text
            mLoadingInfoText.setShadowLayer( 2, -2, 2, Color.BLACK );
           
            mLoadingInfoText.setText( "Please Wait..." );
                      
            mBaseActivity.addContentView( 
                    mLoadingInfoText, 
                    new ViewGroup.LayoutParams( 
                            currentDisplayMetrics.widthPixels,
                            currentDisplayMetrics.heightPixels
                            )
                    );
            
            mLoadingProgress = new ProgressBar(this);
            RelativeLayout layout = new RelativeLayout(this);
            // The spinner is an 80 by 80 pixel box. On a 1280 by 720 screen its margins are 600
            // and 270, so it is centred horizontally and sits 50 pixels above the vertical centre,
            // above the text.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(80, 80);
            params.leftMargin = ((int)(0.5*currentDisplayMetrics.widthPixels)) - 40;
            params.topMargin = ((int)(0.5*currentDisplayMetrics.heightPixels)) - 90;
            layout.addView(mLoadingProgress, params);
            
            // Added as a second content layer on top of the centred text.
            mBaseActivity.addContentView( 
                    layout, 
                    new ViewGroup.LayoutParams( 
                            currentDisplayMetrics.widthPixels,
                            currentDisplayMetrics.heightPixels
                            )
                    );
        }
    }
}

public void UpdateIABPurchases() 
{
	// Purchases are refreshed on the UI thread.
	mBaseActivity.runOnUiThread( new PurchaseUpdater(this) );
}

public void RedeemOfferCurrency() {
    // Assumes an activity is attached.
    mBaseActivity.RedeemOfferCurrency();
}

public int getOrientation() {
	return mOrientation;
}

protected void onFocusReceived() 
{
  ResumeBackgroundMusic();
}

public void PublishReferrerIfNeeded()
{
    // Stays "undefined" if the package lookup fails; the upload still goes ahead.
    String appVersionName = "undefined";
    
    try
    {
        PackageInfo pinfo = getPackageManager().getPackageInfo( getPackageName(), 0 );
        appVersionName = pinfo.versionName;
    } 
    catch ( Exception e ) 
    {
    }
    
    try
    {
        // Uploads only when the static string set by ReferrerReceiver is non-empty, so each
        // referrer is sent at most once.
        if ( ReferrerReceiver.referrerString != null && ReferrerReceiver.referrerString.length() > 0 )
        {
        	ParseObject referrerObject = new ParseObject( "Referrers" );
            referrerObject.put( "udid", deviceId );
            referrerObject.put( "androidDeviceId", androidDeviceId );
            referrerObject.put( "appVersion", appVersionName );
    
            // extract possible additional campaign params
            final String prefix = "http://www.example.com/t?";
            // A fixed base URL is put in front so the raw referrer parses as a query string; for
            // instance, "utm_source=x&utm_medium=y" then gives utm_source the value x.
            Uri URI = Uri.parse( prefix + ReferrerReceiver.referrerString );
    
            String refName = "";
            String[] refNames = {"utm_campaign", "utm_source", "utm_medium", "utm_term", "utm_content"};
            // Only campaign fields present in the referrer are added to the record.
            for(int i = 0; i < refNames.length; ++i)
            {
                refName = refNames[i];
                if ( URI.getQueryParameter( refName ) != null )
                {
                    referrerObject.put( refName, URI.getQueryParameter( refName ) );
                }                    
            }

            // The save runs in the background, and the referrer is cleared right after it is
            // queued.
            referrerObject.saveInBackground();
    
            // reset referrer to avoid later restoring
            ReferrerReceiver.referrerString = null;
        }
    }
    catch( Exception e )
    {
        Log.v( TAG, e.toString() );
    }
}

/**
 * Identifiers for the connection and billing dialogs.
 */
public static final int DIALOG_CANNOT_CONNECT_ID = 1;

public static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;

}
