package com.w3i.offerwall.manager;

import com.w3i.common.Log;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.business.SessionResponseData;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.listeners.W3iSessionListener;
import com.w3i.offerwall.util.Utilities;

/**
 * Handles getting, storing, and clearing data related to the session.
 */
public class SessionManager{
	
	/** The session response. */
	static SessionResponseData sessionResponse;
	
	/** Constant denoting no valid session id is stored */
	public static final long NO_PREVIOUS_SESSION_ID = -1;
	
	/**
	 * Instantiates a new session manager.
	 */
	private SessionManager(){}
	
	
	/**
	 * Clears the current session.
	 */
	public static void clearSession(){
		// Only drops the in-memory response; nothing is stored or sent to the server.
		SessionManager.sessionResponse = null;
	}
	
	/**
	 * Creates the session.
	 */
	public static void createSession(){
		createSession(null);
	}
	
	
	/**
	 * Creates the session.
	 *
	 * @param listener the listener
	 */
	public static void createSession(final W3iSessionListener listener){
		// The callback reads sessionResponse, so it relies on that field being set before the task
		// completes.
		ServerRequestManager.getInstance().createSession(new OnTaskCompletedListener() {
			@Override
			public void onTaskCompleted(String response) {
				// Without a listener the completion is ignored; with one, onSessionChanged fires
				// whether or not a session now exists.
				if(listener != null){
					if(sessionResponse != null){
						hasSession();
						sessionResponse.isOfferwallEnabled();
						getSessionId();
						listener.onSessionChanged();
					}else{
						listener.onSessionChanged();
					}
				}
			}
		}, null, null);
	}
	
	
	/**
	 * Stores the current session id and end time as the previous session if there is a session, then ends the current session.
	 */
	public static void endSession(){
		// Save off the previous session data if we have a session response data to save 
		if(SharedPreferenceManager.isInitialized()
				&& sessionResponse != null && sessionResponse.getSessionId() > 0){
			
			Log.d("SessionManager: Storing current session in SharedPreferneces as previous session");
			// Constructing the manager with no context falls back to the shared context; the
			// isInitialized check above makes sure preferences are already loaded.
			SharedPreferenceManager sharedPrefs = new SharedPreferenceManager();
			// Session ids of zero or below are never saved, so the stored previous id is always
			// positive or absent.
			sharedPrefs.storePreviousSessionId(sessionResponse.getSessionId());
			sharedPrefs.storePreviousSessionEndTime(Utilities.getTimestamp());
		}
		
		// End current 
		ServerRequestManager.getInstance().endSession();
	}
	
	
	/**
	 * Gets the previous session id from the shared preferences, or NO_PREVIOUS_SESSION_ID if it does not exist.
	 *
	 * @return the previous session id or NO_PREVIOUS_SESSION_ID
	 */
	public static long getPreviousSessionId() {
		// Needs PublisherSharedDataManager to hold a context if preferences have not been loaded
		// yet, or the constructor fails on a null context.
		SharedPreferenceManager sharedPrefs = new SharedPreferenceManager();
		return sharedPrefs.getPreviousSessionId();
	}
	
	
	/**
	 * Gets the session id.
	 *
	 * @return the session id or -1 if not available 
	 */
	public static long getSessionId(){
		// Returns -1, the same value as NO_PREVIOUS_SESSION_ID, when there is no session.
		return hasSession() ? sessionResponse.getSessionId() : -1;
	}
	
	
	/**
	 * Gets the session response.
	 *
	 * @return the session response
	 */
	public static SessionResponseData getSessionResponse() {
		return sessionResponse;
	}
	

	/**
	 * Checks whether a previous session id exists in shared preferences.
	 *
	 * @return true, if previous session id exists
	 */
	public static boolean hasPreviousSessionId(){
		// Any stored value other than -1 counts, including ids the server might treat as invalid.
		return getPreviousSessionId() != NO_PREVIOUS_SESSION_ID;
	}
	
	
	/**
	 * Checks for a current session.
	 *
	 * @return true, if session is valid
	 */
	public static boolean hasSession(){
		return sessionResponse != null;
	}
	
	
	/**
	 * Sets the session response.
	 *
	 * @param sessionResponseData the new session response
	 */
	public static void setSessionResponse(SessionResponseData sessionResponseData) {
		SessionManager.sessionResponse = sessionResponseData;
	}

}
