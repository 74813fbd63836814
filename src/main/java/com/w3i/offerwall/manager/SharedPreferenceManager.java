package com.w3i.offerwall.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.w3i.common.Log;

/**
 * Handles reading and writing to shared preferences for the publisher SDK
 */
public class SharedPreferenceManager {
	public static final String PREF_INTERSTITIAL_BODY = "InterstitialBody";
	public static final String PREF_INTERSTITIAL_URL = "InterstitialUrl";
	public static final String PREVIOUS_SESSION_ID = "PreviousSessionId";
	public static final String PREVIOUS_SESSION_END_TIME = "PreviousSessionEndTime";
	public static final String AVAILABLE_BALANCE_RESPONSE = "AvailableBalanceResponse";
	/**
	 * Preference file name; changing it strands every value already saved under the old name.
	 */
	public static final String sharedPrefsIdentifier = "com.w3i.publisher";
	public static final String SELECTED_CURRENCY_NAME = "SelectedCurrencyName";
	public static final String CACHED_GET_BALANCES = "CachedGetBalances";
	/**
	 * The stored key text is spelled differently from the constant name; renaming the string loses
	 * cached redeem balances already on devices.
	 */
	public static final String CACHED_REDEEM_BALANCE = "CahcedRedeemBalance";

	/**
	 * Static so all instances share one preferences object; only the first context passed in is
	 * used until release clears it.
	 */
	private static SharedPreferences sharedPreferences;
	
	/**
	 * Instantiates a new shared preference manager.
	 */
	public SharedPreferenceManager() {
		this(null);
	}
	
	/**
	 * Instantiates a new shared preference manager.
	 *
	 * @param context the context
	 */
	public SharedPreferenceManager(Context context){
		
		if(context == null){
			// Throws NullPointerException below if neither a context was given nor one set in
			// PublisherSharedDataManager.
			context = PublisherSharedDataManager.getContext();
		}
		
		if(sharedPreferences == null){
			sharedPreferences = context.getSharedPreferences(sharedPrefsIdentifier, Context.MODE_PRIVATE);
		}
		
		// Runs on every construction, keeping the advertiser preferences initialised alongside
		// these.
		com.w3i.advertiser.SharedPreferenceManager.initialize(context);
	}
	
	/**
	 * Checks if is initialized.
	 *
	 * @return true, if is initialized
	 */
	public static boolean isInitialized(){
		return sharedPreferences != null;
	}
	
	/**
	 * Release.
	 */
	public static void release(){
		// After this, instance methods throw NullPointerException until a new instance is
		// constructed.
		sharedPreferences = null;
		com.w3i.advertiser.SharedPreferenceManager.release();
	}
	
	/**
	 * Clears the interstitial url and body response from the shared preferences
	 */
	public void clearInterstitialData(){
		// Both keys are removed in one commit so body and url are never left half cleared.
		try {
			final SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.remove(PREF_INTERSTITIAL_BODY);
			editor.remove(PREF_INTERSTITIAL_URL);
			editor.commit();
		}catch(Exception e){
			Log.e("SharedPreferenceManager: Exception caught while clearing interstitial data", e);
		}
	}

	/**
	 * Clear selected currency name.
	 */
	public void clearSelectedCurrencyName() {
		sharedPreferences.edit().remove(SELECTED_CURRENCY_NAME).commit();
	}

	/**
	 * Clear stored device balance.
	 */
	public void clearStoredDeviceBalance(){
		sharedPreferences.edit().remove(AVAILABLE_BALANCE_RESPONSE).commit();
	}

	/**
	 * Gets the available balance response.
	 *
	 * @return the available balance response
	 */
	public String getAvailableBalanceResponse() {
		return sharedPreferences.getString(AVAILABLE_BALANCE_RESPONSE, null);
	}
	
	/**
	 * Gets the previous session end time from the shared preferences.
	 *
	 * @return the previous session end time or null if not found
	 */
	public String getPreviousSessionEndTime(){
		String endTime = sharedPreferences.getString(PREVIOUS_SESSION_END_TIME, null);
		// Wraps the raw stored timestamp, for example "123" becomes "/Date(123)/"; null stays
		// null.
		return endTime != null ? "/Date(" + endTime + ")/" : endTime;
	}
	
	/**
	 * Gets the previous session id from the shared preferences.
	 *
	 * @return the previous session id or {@link SessionManager#NO_PREVIOUS_SESSION_ID} if not found
	 */
	public long getPreviousSessionId(){
		return sharedPreferences.getLong(PREVIOUS_SESSION_ID, SessionManager.NO_PREVIOUS_SESSION_ID);
	}

	/**
	 * Gets the selected currency name.
	 *
	 * @return the selected currency name
	 */
	public String getSelectedCurrencyName() {
		// Returns an empty string when absent, so use hasSelectedCurrencyName to tell absence from
		// a stored empty name.
		return sharedPreferences.getString(SELECTED_CURRENCY_NAME, "");
	}
	
	/**
	 * Checks if there is a stored previous session end time.
	 *
	 * @return true, if is previous session end time
	 */
	public boolean hasPreviousSessionEndTime(){
		return getPreviousSessionEndTime() != null;
	}
	
	/**
	 * Checks if there is a stored selected currency name.
	 *
	 * @return true, if a selected currency name exists
	 */
	public boolean hasSelectedCurrencyName(){
		// Checks with a null default, unlike getSelectedCurrencyName, so an empty stored name
		// still counts as present.
		return sharedPreferences.getString(SELECTED_CURRENCY_NAME, null) != null;
	}

	public String loadBalances(){
		return sharedPreferences.getString(CACHED_GET_BALANCES, null);
	}
	
	/**
	 * Gets the interstitial body response from the shared preferences.
	 *
	 * @return the interstitial body response, or null if it does not exist
	 */
	public String loadInterstitialBody(){
		String body = null;
		try {
			body = sharedPreferences.getString(PREF_INTERSTITIAL_BODY, null);
		}catch(Exception e){
			Log.e("SharedPreferenceManager: Exception caught while loading interstitial body", e);
		}
		return body;	
	}
	/**
	 * Load the interstitial url
	 * @return String
	 */
	public String loadInterstitialUrl(){
		String url = null;
		try {
			url = sharedPreferences.getString(PREF_INTERSTITIAL_URL, null);
		}catch(Exception e){
			Log.e("SharedPreferenceManager: Exception caught while loading interstitial url", e);
		}
		return url;
	}
	
	public String loadRedeemBalance(){
		return sharedPreferences.getString(CACHED_REDEEM_BALANCE, null);
	}

	/**
	 * Store available balance response.
	 *
	 * @param availableBalanceResponse the available balance response
	 */
	public void storeAvailableBalanceResponse(String availableBalanceResponse) {
		sharedPreferences.edit().putString(AVAILABLE_BALANCE_RESPONSE, availableBalanceResponse).commit();		
	}
	
	public void storeBalances(String s){
		SharedPreferences.Editor e = sharedPreferences.edit();
		// A null argument deletes the cached value rather than storing null.
		if(s == null){
			e.remove(CACHED_GET_BALANCES);
		}else{
			e.putString(CACHED_GET_BALANCES, s);
		}
		e.commit();
	}
	
	/**
	 * Stores the interstitial body and url into shared prefs
	 * @param url
	 * @param body
	 */
	public void storeInterstitial(String url, String body) {
		try {
			// Url and body go into one commit so readers never see one without the other.
			final SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(PREF_INTERSTITIAL_BODY, body);
			editor.putString(PREF_INTERSTITIAL_URL, url);
			editor.commit();
		}catch(Exception e){
			Log.e("SharedPreferenceManager: Exception caught while storing interstitial data.");
		}
	}
	
	/**
	 * Stores the previous session end time in the shared preferences.
	 *
	 * @param time the time
	 */
	public void storePreviousSessionEndTime(String time){
		sharedPreferences.edit().putString(PREVIOUS_SESSION_END_TIME, time).commit();	
	}
	
	/**
	 * Stores the previous session id in the shared preferences.
	 *
	 * @param id the id
	 */
	public void storePreviousSessionId(long id){
		sharedPreferences.edit().putLong(PREVIOUS_SESSION_ID, id).commit();	
	}
	
	public void storeRedeemBalance(String s){
		SharedPreferences.Editor e = sharedPreferences.edit();
		if(s == null){
			e.remove(CACHED_REDEEM_BALANCE);
		}else{
			e.putString(CACHED_REDEEM_BALANCE, s);
		}
		e.commit();
	}
	

	/**
	 * Store selected currency name.
	 *
	 * @param selectedCurrencyName the selected currency name
	 */
	public void storeSelectedCurrencyName(String selectedCurrencyName) {
		sharedPreferences.edit().putString(SELECTED_CURRENCY_NAME, selectedCurrencyName).commit();		
	}

}
