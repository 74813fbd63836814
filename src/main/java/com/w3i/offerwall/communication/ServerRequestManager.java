/*
 * Sends the offer-wall's server calls as asynchronous request objects through AsyncTaskManager and
 * routes each reply to a ServerResponseHandler, then on to the caller's callback or listener. One
 * shared instance comes from getInstance. Each request method builds a request and attaches an
 * OnRequestCompletedListener that branches on success. Most of them call createSession just before
 * submitting, which also cancels any pending session end. Ending a session is delayed through a
 * static Handler: endSession posts a delayed message that a later createSession removes, a static
 * flag keeps a second device-balance flow from starting while one runs, and release either tears
 * down at once or defers teardown until a queued end-session runs.
 */
package com.w3i.offerwall.communication;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.common.Log;
import com.w3i.common.OnRequestCompletedListener;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.common.Response;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.communication.requests.ActionTakenRequest;
import com.w3i.offerwall.communication.requests.CTAOfferClickRequest;
import com.w3i.offerwall.communication.requests.CreateSessionRequest;
import com.w3i.offerwall.communication.requests.EndSessionRequest;
import com.w3i.offerwall.communication.requests.GetCTAOffersRequest;
import com.w3i.offerwall.communication.requests.GetDeviceBalanceRequest;
import com.w3i.offerwall.communication.requests.GetFeaturedOfferRequest;
import com.w3i.offerwall.communication.requests.GetHistoryRequest;
import com.w3i.offerwall.communication.requests.GetQualifiedOffersRequest;
import com.w3i.offerwall.communication.requests.RedeemCurrencyRequest;
import com.w3i.offerwall.communication.requests.SaveOfferClickRequest;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.interfaces.IServerRequestManager;
import com.w3i.offerwall.interfaces.IServerResponseHandler;
import com.w3i.offerwall.listeners.OnGetCTAOffersCompletedListener;
import com.w3i.offerwall.listeners.ProcessCompleteListener;
import com.w3i.offerwall.listeners.ResponseListener;
import com.w3i.offerwall.maap.MAAPFeaturedOfferRequest;
import com.w3i.offerwall.maap.MAAPSaveOfferClickRequest;
import com.w3i.offerwall.manager.HistoryManager;
import com.w3i.offerwall.manager.JsonParserFactory;
import com.w3i.offerwall.manager.OfferDownloadParams;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SDKResultManager;
import com.w3i.offerwall.manager.SharedPreferenceManager;

import java.util.List;

/**
 * Implements IServerRequestManager with a single shared instance. Every request method returns at
 * once and reports results only through the listeners it is given; exceptions thrown while
 * building or submitting a request are logged, not rethrown.
 */
public class ServerRequestManager implements IServerRequestManager
{
	// length of time (in milliseconds) to wait to end session.
	// if anything else is requested within this window, the session
	// is not ended and this time window is reset
	private static final long END_SESSION_DELAY = 2 * 1000;
	
	/**
	 * Message code for a queued end session. The handler below acts on no other code, and
	 * removeMessages and hasMessages use it to cancel or detect a pending end.
	 */
	private static final int MSG_END_SESSION = 1000;

	/**
	 * Created lazily by getInstance and set back to null by release or by handleEndSession after a
	 * release. The handler reads it when a delayed end-session fires.
	 */
	static ServerRequestManager instance = null;
	
	// concurrency flag
	static boolean deviceBalanceExecuting = false;
	
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that runs this class's
	 * static initialization, so delayed end-session messages are delivered on that thread.
	 */
	private static final Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				switch (msg.what)
				{
						case MSG_END_SESSION:
						// Only an EndSessionRequest payload is acted on. It goes to the current
						// instance, which submits it and finishes a deferred release if release
						// was called.
						if (msg.obj instanceof EndSessionRequest)
						{
							Log.d("ServerRequestManager: Executing EndSession");
							instance.handleEndSession( (EndSessionRequest) msg.obj );
						}
				}
			}
			catch (Exception e)
			{
				Log.e("ServerRequestManager: Unexpected exception while ending session");
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Gets the singleton instance.
	 */
	public static synchronized ServerRequestManager getInstance()
	{
		// A manager is only created when none exists. After release or handleEndSession nulls the
		// field, the next call builds a new one whose released flag starts false.
		if (instance == null)
			instance = new ServerRequestManager();
		return instance;
	}
	
	/**
	 * Holds the callback of the latest endSession call until that call's request completes and its
	 * listener sets it back to null; an overlapping call overwrites it.
	 */
	OnTaskCompletedListener endSessionListener = null;
	
	/**
	 * All reply parsing and side effects go to this handler. The listeners in this class only
	 * choose between its success call and the failure reporting.
	 */
	IServerResponseHandler responseHandler = null;

	/**
	 * Default constructor.  Use getInstance() to get the singleton instance.
	 */
	protected ServerRequestManager()
	{
		// Each manager gets its own response handler, so a fresh instance after release starts
		// with a new one.
		responseHandler = new ServerResponseHandler();
	}
	
	/**
	 * Requests an action to be taken on the specified url and returns the URL 
	 * response in the listener.  If httpResponse is null when called from within
	 * OnTaskCompletedListener.onTaskCompleted(), that means the call failed.
	 * @param url
	 */
	public void actionTaken(final String url, final Context context)
	{
		// With no callback, a successful reply still runs handleActionTaken and a failure is
		// silent.
		actionTaken(url, context, null);
	}
	
	/**
	 * Requests an action to be taken on the the specified url and returns a
	 * response to callback.  If httpResponse is null when called from within
	 * OnTaskCompletedListener.onTaskCompleted(), that means the call failed.
	 * @param url
	 * @param callback
	 */
	public void actionTaken(final String url, final Context context, final OnTaskCompletedListener callback)
	{
		try
		{
			ActionTakenRequest request = new ActionTakenRequest();
			request.setUrl(url);
			
			OnRequestCompletedListener listener = new OnRequestCompletedListener()
			{
				@Override
				public void onRequestCompleted(boolean success, Response response)
				{
					try
					{
						// The callback can tell a failure from an empty reply. Success passes the
						// body, or an empty string when the response or its body is null, and
						// failure passes null. For example, a successful call with no body yields
						// "", and a failed request yields null.
						if (success)
						{
							responseHandler.handleActionTaken(response, context);
							if (callback != null)
								callback.onTaskCompleted( (response != null && response.getResponse() != null ? response.getResponse() : "") );
						}
						else
							if (callback != null)
								callback.onTaskCompleted(null);
					}
					catch (Exception e)
					{
						Log.d("ServerRequestManager: Unexpected exception caught while finalizing ActionTaken request.", e);
					}
				}
			};
			request.setListener(listener);
			
			// Unlike most request methods, this one never calls createSession, so an action-taken
			// call neither creates a session nor cancels a pending end-session.
			AsyncTaskManager.getInstance().executeRequest(request);
		}
		catch(Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught while executing ActionTaken request.", e);
		}
	}
	
	/**
	 * Creates a new session
	 */
	public void createSession()
	{
		// Plain form: no callback, and a failure while submitting reports no SDK result.
		createSession(null, null, null);
	}

	/**
	 * Creates a new session, calls back to the activity and returns
	 * a result to the Intent
	 */
	public void createSession(final OnTaskCompletedListener callback, final W3iSDKResult resultAction, final Integer resultDescription)
	{
		try
		{			
			// remove any pending endSession calls
			handler.removeMessages(MSG_END_SESSION);
			
			// Pending end-session messages were just removed, so a request made within
			// END_SESSION_DELAY of endSession keeps the session open. For example, endSession at 0
			// ms schedules the end for 2000 ms; a createSession at 1500 ms removes that message
			// and no end remains scheduled.
			CreateSessionRequest request = new CreateSessionRequest();
			
			// set request listener, parse response data
			OnRequestCompletedListener listener = new OnRequestCompletedListener()
			{
				@Override
				public void onRequestCompleted(boolean success, Response response)
				{
					String responseString = null;
					
					if (success)
					{
						try
						{
							// The body is read before the handler runs, so the callback still gets
							// it when handleCreateSession throws. It stays null when the request
							// failed or reading the body threw.
							responseString = response.getResponse();
							responseHandler.handleCreateSession(response);
						}
						catch (Exception e)
						{
							Log.d("ServerRequestManager: Unexpected exception caught while finalizing CreateSession request.", e);
						}
					}

					// If the caller gave a callback, use it
					if (callback != null)
						callback.onTaskCompleted(responseString);
				}
				
			};

			request.setListener(listener);
			
			AsyncTaskManager.getInstance().executeRequest(request);
			
		}
		catch(Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught while executing CreateSession request.", e);
			// resultAction and resultDescription are used only here, when building or submitting
			// the request throws. An asynchronous failure of the create-session request reports no
			// result, and a null description suppresses the result entirely.
			if (resultDescription != null)
				SDKResultManager.sendResult(resultAction, resultDescription);
		}
	}

	/**
	 * Creates a new session, calls back to the activity and returns
	 * a result to the Intent
	 */
	public void createSession(final W3iSDKResult resultAction, final Integer resultDescription)
	{
		createSession(null, resultAction, resultDescription);
	}

	/**
	 * Records a click on a call-to-action offer. On success, handleCTAOfferClick receives the
	 * callback and is its only route. On failure the callback gets null, because responseString is
	 * only assigned on success.
	 */
	public void ctaOfferClick(final CTAOffer offer, final OnTaskCompletedListener callback)
	{
		try
		{
			CTAOfferClickRequest request = new CTAOfferClickRequest();
			request.setCTAOffer(offer);
			
			// set request listener, parse response data
			OnRequestCompletedListener listener = new OnRequestCompletedListener()
			{
				@Override
				public void onRequestCompleted(boolean success, Response response)
				{
					String responseString = null;
					
					if (success)
					{
						try
						{
							responseHandler.handleCTAOfferClick(response, callback);
							responseString = response.getResponse();
						}
						catch(Exception e)
						{
							Log.e("ServerRequestManager: Exception caught in ctaOfferClick listener", e);
						}
					}

					// On success the response handler has already handed the redirect URL on.
					if (!success && callback != null)
						callback.onTaskCompleted(responseString);
				}
			};
			
			request.setListener(listener);
			
			// As in the other fetch methods, the session request is submitted to AsyncTaskManager
			// ahead of this one and clears any queued end-session message.
			createSession();
			AsyncTaskManager.getInstance().executeRequest(request);
		} catch(Exception e)
		{
			Log.e("ServerRequestManager: Exception caught in ctaOfferClick", e);
		}		
	}
	
	/**
	 * Ends the current session
	 */
	public void endSession()
	{
		endSession(null, false);
	}

	/**
	 * Ends the current session
	 */
	public void endSession(OnTaskCompletedListener callback, boolean immediately)
	{
		try
		{
			// Each request calls back its own caller, even when end-session calls overlap.
			endSessionListener = callback;
			
			// Each call builds its own request and listener. The listener captures this call's
			// callback directly rather than reading the shared field.
			EndSessionRequest endSession = new EndSessionRequest();
			
			OnRequestCompletedListener listener = new OnRequestCompletedListener()
			{
				@Override
				public void onRequestCompleted(boolean success, Response response)
				{
					String responseString = null;
					
					if (success)
					{
						try
						{
							responseHandler.handleEndSession(response);
							responseString = response.getResponse();
						}
						catch (Exception e)
						{
							Log.d("ServerRequestManager: Unexpected exception caught while finalizing EndSession request.");
							e.printStackTrace();
						}
					}
					
					// The callback gets the body on success. It gets null on failure, or when
					// handleEndSession or reading the body threw. The shared field is cleared
					// afterwards in every case.
					if (callback != null)
						callback.onTaskCompleted(responseString);
					endSessionListener = null;
				}
			};
			
			endSession.setListener(listener);
			// The request is prepared at call time, whether it then runs at once or after the
			// delay. With immediately set, handleEndSession runs now and any earlier queued
			// end-session message stays in place.
			endSession.preGenerateRequest();
			
			// Send a delayed message.  The delay time will be reset if any
			// other messages are sent (which will also cancel them). If nothing is sent in before
			// the delay time ends, the last message will execute and the session will end.
			// The goal is to keep the session alive as long as the app is still in use.
			if (immediately)
				handleEndSession(endSession);
			else
			{
				// Removing before sending keeps at most one end-session queued. For example, a
				// second endSession at 1800 ms replaces the one from 0 ms, moving the end from
				// 2000 ms to 3800 ms.
				handler.removeMessages(MSG_END_SESSION);
				
				Message msg = handler.obtainMessage(MSG_END_SESSION);
				msg.what = MSG_END_SESSION;
				msg.obj = endSession;
				handler.sendMessageDelayed(msg, END_SESSION_DELAY);
			}
		}
		catch(Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught while executing EndSession request.");
			e.printStackTrace();
		}
	}

	public void executePendingRequests()
	{
		// Passes straight to AsyncTaskManager.executeTasks; this class keeps no bookkeeping of its
		// own for it.
		AsyncTaskManager.getInstance().executeTasks();
	}
	
	public void getCTAOffers(long offerId, final OnGetCTAOffersCompletedListener listener)
	{
		try
		{
			GetCTAOffersRequest request = new GetCTAOffersRequest();
			request.setOfferId(offerId);
			
			// set request listener, parse response data
			OnRequestCompletedListener serverListener = new OnRequestCompletedListener()
			{	
				@Override
				public void onRequestCompleted(boolean success, Response response)
				{
					if (success)
					{					
						try
						{
							// handleGetCTAOffers receives the listener and reports success to it.
							// This listener itself only reports false with null offers, when the
							// request failed or the handler threw.
							responseHandler.handleGetCTAOffers(response, listener);		
							return;
						}
						catch (Exception e)
						{
							Log.d("ServerRequestManager.getCTAOffers: Unexpected exception caught in getCTAOffers() OnRequestCompletedListener.", e);
						}
					}
					
					// On failure
					if (listener != null)
					{
						listener.onCTAOffersCompleted(false, null);
					}					
				}
			};

			request.setListener(serverListener);

			createSession();
			AsyncTaskManager.getInstance().executeRequest(request);
		}
		catch (Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught in getCTAOffers().", e);
		}
	}
	
	/**
	 * Redeem the device's current earned currency balance
	 */
	public void getDeviceBalance(final Context context, final W3iListener listener, 
			final OnTaskCompletedListener callback,
			final boolean showResult)
	{
		try
		{
			// While a balance flow is running, this call returns without sending a request,
			// calling the callback or reporting a result. The flag is set here and cleared on this
			// method's failure path or by redeemCurrency's listener.
			if (!deviceBalanceExecuting)
			{
				// set flag so that no other redeem calls can be made until it finishes
				deviceBalanceExecuting = true;
				
				GetDeviceBalanceRequest getDeviceBalance = new GetDeviceBalanceRequest();
				
				OnRequestCompletedListener deviceBalanceListener = new OnRequestCompletedListener()
				{
					@Override
					public void onRequestCompleted(boolean success, Response response)
					{
						if (success)
						{
							try
							{
								// Success returns before the flag reset below, so the flag stays
								// set after a successful balance reply. In this class,
								// redeemCurrency's listener clears it on that path.
								responseHandler.handleGetDeviceBalance(response, context, listener, showResult);
								if (callback != null)
									callback.onTaskCompleted(response.getResponse());
								return;
							}
							catch (Exception e)
							{
								Log.d("ServerRequestManager: Unexpected exception caught while finalizing GetDeviceBalance request.", e);
							}
						}
						
						// A failure, or an exception from the handler or callback, reports the
						// currency dialog as failed, gives the callback null and clears the flag.
						SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);
						if (callback != null)
							callback.onTaskCompleted(null);

						deviceBalanceExecuting = false;
					}
				};
				
				getDeviceBalance.setListener(deviceBalanceListener);
				
				// Only a synchronous failure inside createSession reports ACTION_FAILED for the
				// currency dialog; an asynchronous session failure reports nothing.
				createSession(W3iSDKResult.ACTION_FAILED, W3iSDKResult.TYPE_CURRENCY_DIALOG);
				AsyncTaskManager.getInstance().executeRequest(getDeviceBalance);			
			}
		}
		catch (Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught while executing GetDeviceBalance request.", e);
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);
		}
	}

	/**
	 * Redeem the device's current earned currency balance
	 */
	public void getDeviceBalance(final Context context, final W3iListener listener, final boolean showResult)
	{
		getDeviceBalance(context, listener, null, showResult);
	}
	
	/**
	 * Redeem the device's current earned currency balance
	 */
	public void getDeviceBalanceAndCache(final Context context, final ResponseListener listener)
	{
		try
		{
			// Same guard as getDeviceBalance. Here the reply is not passed to the response
			// handler: it is stored through SharedPreferenceManager and fed straight into
			// redeemCurrencyAndCache.
			if (!deviceBalanceExecuting)
			{
				// set flag so that no other redeem calls can be made until it finishes
				deviceBalanceExecuting = true;
				
				GetDeviceBalanceRequest getDeviceBalance = new GetDeviceBalanceRequest();
				
				OnRequestCompletedListener deviceBalanceListener = new OnRequestCompletedListener()
				{
					@Override
					public void onRequestCompleted(boolean success, Response response)
					{
						// passed marks the one case that hands on to the redeem step. Every other
						// outcome, including an exception, falls through to clearing the flag and
						// notifying the listener.
						boolean passed = false;

						try
						{
							GetDeviceBalanceResponseData deviceBalanceResponseData = null;
							List<Balance> balances = null;
							
							if (success)
							{
								deviceBalanceResponseData = JsonParserFactory.parseDeviceBalanceResponse(response.getResponse());
								if (deviceBalanceResponseData != null)
								{
									balances = deviceBalanceResponseData.getBalances();
									// Only a parsed reply with at least one balance goes on; a
									// null parse, a null list or an empty list all count as
									// failure. For example, a reply whose balances list is empty
									// stores nothing and clears the flag at once.
									if (balances != null && balances.size() > 0)
									{
										SharedPreferenceManager manager = new SharedPreferenceManager(context);
										manager.storeBalances(response.getResponse());
										// The raw reply is stored first, then the redeem is
										// chained through getInstance. The flag stays set until
										// redeemCurrencyAndCache's listener clears it, and that
										// listener, not this one, calls onResponse.
										getInstance().redeemCurrencyAndCache(context, deviceBalanceResponseData, listener);
										
										passed = true;
									}
								}
							}
						}
						catch (Exception e)
						{
							Log.d("ServerRequestManager: Unexpected exception caught while finalizing GetDeviceBalance request.", e);
						}
						
						// Unlike getDeviceBalance, this failure path reports no SDK result. It
						// only clears the flag and calls onResponse, which takes no argument, the
						// same call the redeem step makes on success.
						if (!passed)
						{
							deviceBalanceExecuting = false;

							if (listener != null)
								listener.onResponse();
						}
					}
				};
				
				getDeviceBalance.setListener(deviceBalanceListener);
				
				createSession(W3iSDKResult.ACTION_FAILED, W3iSDKResult.TYPE_CURRENCY_DIALOG);
				AsyncTaskManager.getInstance().executeRequest(getDeviceBalance);			
			}
		}
		catch (Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught while executing GetDeviceBalance request.", e);
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);
		}
	}

	public void getFeaturedOffer(final Context context)
	{
		getFeaturedOffer(context, null);
	}
	
	public void getFeaturedOffer(final Context context, final OnTaskCompletedListener callback)
	{
		try
		{
			GetFeaturedOfferRequest request = new GetFeaturedOfferRequest();
			
			// set request listener, parse response data
			OnRequestCompletedListener listener = new OnRequestCompletedListener()
			{	
				@Override
				public void onRequestCompleted(boolean success, Response response)
				{
					// The featured alert listener is read from PublisherSharedDataManager when the
					// reply arrives, not when the request is made. This method notifies it only on
					// failure.
					ResponseListener fListener = PublisherSharedDataManager.getFeaturedAlertListener();
					
					if (success)
					{
						try
						{
							responseHandler.handleGetFeaturedOffer(response, context);
							if (callback != null)
								callback.onTaskCompleted(response.getResponse());
							return;
						}
						catch (Exception e)
						{
							Log.e("ServerRequestManager: Unexpected exception caught while finalizing GetFeaturedOffer request.", e);
						}
					}
					
					// On failure
					SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
					// On failure the result is reported first, then the callback gets null, then
					// the alert listener is notified.
					if (callback != null)
						callback.onTaskCompleted(null);

					// If a featured alert listener is registered, notify it of the failure
					if (fListener != null)
					{
						fListener.onResponse();
					}
				}
			};
			
			request.setListener(listener);
			
			createSession(W3iSDKResult.ACTION_FAILED, W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
			AsyncTaskManager.getInstance().executeRequest(request);						
		}
		catch(Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught while executing GetFeaturedOffer request.", e);
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
		}
	}

	public void getFeaturedOfferBanner()
	{
		getFeaturedOfferBanner(null);
	}
	
	/**
	 * Uses the same GetFeaturedOfferRequest as getFeaturedOffer. The two differ only in the
	 * response handler method and in the result type reported on failure, TYPE_INCENTED_BANNER.
	 */
	public void getFeaturedOfferBanner(final OnTaskCompletedListener callback)
	{
		try
		{
			GetFeaturedOfferRequest request = new GetFeaturedOfferRequest();
			
			// set request listener, parse response data
			OnRequestCompletedListener listener = new OnRequestCompletedListener()
			{
				
				@Override
				public void onRequestCompleted(boolean success, Response response)
				{
					if (success)
					{
						try
						{
							responseHandler.handleGetFeaturedOfferBanner(response);
							if (callback != null)
								callback.onTaskCompleted(response.getResponse());
							return;
						}
						catch (Exception e)
						{
							Log.e("ServerRequestManager: Unexpected exception caught while finalizing GetFeaturedOfferBanner request.", e);
						}
					}
					
					// On failure
					SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_BANNER);
					if (callback != null)
						callback.onTaskCompleted(null);
				}
				
			};
			
			request.setListener(listener);
			
			createSession(W3iSDKResult.ACTION_FAILED, W3iSDKResult.TYPE_INCENTED_BANNER);
			AsyncTaskManager.getInstance().executeRequest(request);						
		}
		catch(Exception e)
		{
			Log.e("ServerRequestManager: Unexpected exception caught while executing GetFeaturedOfferBanner request.", e);
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_BANNER);
		}
	}
	
	/**
	 * Get the user's history list
	 */
	public void getHistory(final Context context, final OnTaskCompletedListener callback)
	{
		try
		{
			GetHistoryRequest history = new GetHistoryRequest();
			// Download parameters are taken from HistoryManager's shared instance at call time.
			history.setParams(HistoryManager.getInstance().createDownloadParams());
			
			OnRequestCompletedListener listener = new OnRequestCompletedListener()
			{
				
				@Override
				public void onRequestCompleted(boolean success, Response response)
				{
					if (success)
					{
						try
						{
							responseHandler.handleGetHistory(response);
							if (callback != null)
								callback.onTaskCompleted(response.getResponse());
							return;
						}
						catch (Exception e)
						{
							Log.d("ServerRequestManager: Unexpected exception caught while finalizing GetHistory request.");
							e.printStackTrace();
						}
					}
					
					if (callback != null)
						callback.onTaskCompleted(null);

				}
			};
			
			history.setListener(listener);
			
			// Plain createSession, so a failure while creating the session reports no SDK result
			// for history.
			createSession();			
			AsyncTaskManager.getInstance().executeRequest(history);
		}
		catch (Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught while executing GetHistory request.");
			e.printStackTrace();
		}
		
	}

	/**
	 * getMAAPFeaturedOffer(Context) delegates here with a null callback. The success path hands
	 * the context and response to handleMAAPFeaturedOfferResponse and then passes the body to the
	 * callback.
	 */
	public void getMAAPFeatuedOffer(final Context context, final OnTaskCompletedListener callback)
	{
		try
		{
			MAAPFeaturedOfferRequest request = new MAAPFeaturedOfferRequest();
			OnRequestCompletedListener listener = new OnRequestCompletedListener()
			{	
				@Override
				public void onRequestCompleted(boolean success, Response response)
				{					
					if (success)
					{						
						try
						{
							responseHandler.handleMAAPFeaturedOfferResponse(context, response);
							String responseString = response.getResponse();
							
							if (callback != null)
								callback.onTaskCompleted(responseString);
							return;
						}
						catch (Exception e)
						{
							Log.e("ServerRequestManager: Exception caught in listener of getMAAPFeaturedOffer", e);
						}
					}
					
					// failed
					if (callback != null)
						callback.onTaskCompleted(null);
					// Here the callback is told before the failure result is sent, the reverse of
					// the order in getFeaturedOffer.
					SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT);
				}
			};
			request.setListener(listener);

			createSession(W3iSDKResult.ACTION_FAILED, W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT);
			AsyncTaskManager.getInstance().executeRequest(request);
		}
		catch(Exception e)
		{
			Log.e("ServerRequestManager: Exception caught in getMAAPFeaturedOffer", e);
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT);
		}			
	}
	
	public void getMAAPFeaturedOffer(final Context context)
	{
		getMAAPFeatuedOffer(context, null);
	}
	
	/**
	 * Get qualified offers for a user
	 * @param listener
	 */
	public void getQualifiedOffers(final Context context, final OfferDownloadParams params,
			final ProcessCompleteListener listener)
	{
		try
		{
			GetQualifiedOffersRequest request = new GetQualifiedOffersRequest();
			// The caller's params are passed to the request as given.
			request.setDownloadParams(params);
			
			OnRequestCompletedListener serverListener = new OnRequestCompletedListener()
			{
				
				@Override
				public void onRequestCompleted(boolean success, Response response)
				{
					if (success) 
					{
						try
						{
							// The process listener hears success only after
							// handleGetQualifiedOffers returns without throwing; an exception
							// there turns into onProcessFailed.
							responseHandler.handleGetQualifiedOffers(response, context);
							if (listener != null)
								listener.onProcessComplete();
							return;
						}
						catch (Exception e)
						{
							Log.d("ServerRequestManager: Unexpected exception caught while finalizing GetQualifiedOffers request.");
							e.printStackTrace();
						}
					}
					
					if (listener != null)
						listener.onProcessFailed();
				}
			};
			request.setListener(serverListener);

			createSession();
			AsyncTaskManager.getInstance().executeRequest(request);
		}
		catch(Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught while executing GetQualifiedOffers request.");
			e.printStackTrace();
		}
	}
	
	/**
	 * Submits the end-session request through executeImmediate rather than executeRequest. If
	 * release was called earlier, it then finishes the deferred teardown: network connections and
	 * the task manager are released, the latter with false, and the shared instance is nulled.
	 */
	protected void handleEndSession(EndSessionRequest endSession)
	{
		if (endSession != null)
			AsyncTaskManager.getInstance().executeImmediate(endSession);
		
		if (released)
		{
			NetworkConnectionManager.release();
			AsyncTaskManager.getInstance().release(false);
			instance = null;
		}
	}
	
	public void maapSaveOfferClick(final Context context, final OfferBasic offer, final Integer resultNumber)
	{
		maapSaveOfferClick(context, offer, resultNumber, null);
	}
	
	/**
	 * Request a save of the current offer click
	 * @param offer 
	 * @param callback 
	 */
	public void maapSaveOfferClick(final Context context, final OfferBasic offer, final Integer resultNumber,
			final OnTaskCompletedListener callback)
	{
		try
		{
			MAAPSaveOfferClickRequest request = new MAAPSaveOfferClickRequest();
			request.setOffer(offer);
			OnRequestCompletedListener listener = new OnRequestCompletedListener()
			{
				
				@Override
				public void onRequestCompleted(boolean success, Response response)
				{
					// Success also needs a non-null response; a successful request with no
					// response takes the failure path.
					if (success && response != null)
					{
						try
						{
							// The argument order differs from handleSaveOfferClick: here
							// resultNumber comes before offer.
							responseHandler.handleMAAPSaveOfferClick(context, response, resultNumber, offer);
							if (callback != null)
								callback.onTaskCompleted(response.getResponse());
							
							return;
						}
						catch (Exception e)
						{
							Log.d("ServerRequestManager: Unexpected exception caught while finalizing SaveOfferClick request.", e);
						}
					}
					
					// Failure tells SDKResultManager the user is done with resultNumber, rather
					// than reporting the action as failed.
					SDKResultManager.userDoneWithSDK(resultNumber);
					if (callback != null)
						callback.onTaskCompleted(null);
				}
			};
			request.setListener(listener);
			
			// A synchronous createSession failure reports ACTION_COMPLETE with resultNumber.
			createSession(W3iSDKResult.ACTION_COMPLETE, resultNumber);
			AsyncTaskManager.getInstance().executeRequest(request);
		}
		catch (Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught while executing SaveOfferClick request.", e);
			SDKResultManager.userDoneWithSDK(resultNumber);
		}		
	}
	
	/**
	 * Redeem the device's currency balance
	 * @param deviceBalance
	 */
	public void redeemCurrency(final GetDeviceBalanceResponseData deviceBalance, final W3iListener listener, final Context context,
			final OnTaskCompletedListener callback, final boolean showResult)
	{
		try
		{
			RedeemCurrencyRequest request = new RedeemCurrencyRequest();
			request.setDeviceBalance(deviceBalance);
			OnRequestCompletedListener serverListener = new OnRequestCompletedListener()
			{
				
				@Override
				public void onRequestCompleted(boolean success, Response response)
				{
					if (success)
					{
						try
						{
							// The flag is cleared on both branches, after the callback on success,
							// so the balance methods can start again once this listener finishes.
							responseHandler.handleRedeemCurrency(response, context, listener, deviceBalance, showResult);
							// An exception from the handler or the callback lands in the catch and
							// continues to the failure branch, which reports the failure and calls
							// the callback with null.
							if (callback != null)
								callback.onTaskCompleted(response.getResponse());
							deviceBalanceExecuting = false;
							return;
						}
						catch (Exception e)
						{
							Log.d("ServerRequestManager: Unexpected exception caught while finalizing RedeemCurrency request.");
							e.printStackTrace();
						}
					}
					
					SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);
					if (callback != null)
						callback.onTaskCompleted(null);
					deviceBalanceExecuting = false;
				}
			};
			
			request.setListener(serverListener);
			
			createSession(W3iSDKResult.ACTION_FAILED, W3iSDKResult.TYPE_CURRENCY_DIALOG);
			AsyncTaskManager.getInstance().executeRequest(request);			
		}
		catch (Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught while executing RedeemCurrency request.", e);
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);
		}
	}

	/**
	 * Redeem the device's currency balance
	 * @param deviceBalance
	 */
	public void redeemCurrency(final GetDeviceBalanceResponseData deviceBalance, final W3iListener listener, final Context context,
			final boolean showResult)
	{
		redeemCurrency(deviceBalance, listener, context, null, showResult);
	}
	
	/**
	 * Redeem the device's currency balance
	 * @param deviceBalance
	 */
	public void redeemCurrencyAndCache(final Context context, final GetDeviceBalanceResponseData deviceBalance,
			final ResponseListener listener)
	{
		// Never calls createSession, so it neither creates a session nor cancels a pending
		// end-session.
		try
		{
			RedeemCurrencyRequest request = new RedeemCurrencyRequest();
			request.setDeviceBalance(deviceBalance);
			OnRequestCompletedListener serverListener = new OnRequestCompletedListener()
			{
				
				@Override
				public void onRequestCompleted(boolean success, Response response)
				{
					// Cleared first, so the flag is cleared whatever happens below, including a
					// null parse or an exception.
					deviceBalanceExecuting = false;

					if (success)
					{
						try
						{
							// Only a reply that parses is kept. The raw body, not the parsed
							// object, goes to SharedPreferenceManager, and the currency dialog
							// flow is closed as done.
							if (JsonParserFactory.parseRedeemDeviceBalanceResponse( response.getResponse() ) != null)
							{
								SharedPreferenceManager manager = new SharedPreferenceManager( context );
								manager.storeRedeemBalance( response.getResponse() );
								
								SDKResultManager.userDoneWithSDK(W3iSDKResult.TYPE_CURRENCY_DIALOG);
								if (listener != null)
									listener.onResponse();
								return;
							}
						}
						catch (Exception e)
						{
							Log.d("ServerRequestManager: Unexpected exception caught while finalizing RedeemCurrency request.");
							e.printStackTrace();
						}						
					}
					
					// Reached when the redeem failed or its reply could not be stored.
					SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);
					
					// The listener gets onResponse on both the success and the failure path; only
					// the reported SDK result differs.
					if (listener != null)
						listener.onResponse();
				}
			};
			request.setListener(serverListener);			

			AsyncTaskManager.getInstance().executeRequest(request);
		}
		catch (Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught while executing RedeemCurrency request.");
			e.printStackTrace();
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);
		}
		
	}

	/**
	 * Set by release and read by handleEndSession to decide whether an end-session run must also
	 * finish the teardown. Nothing in this class resets it, and a new instance starts with it
	 * false.
	 */
	private boolean released = false;
	
	/**
	 * Clears all data from the manager and nulls instance.
	 */
	public void release()
	{
		try
		{
			// Set before the check, so a pending end-session sees the flag when it fires and does
			// the teardown.
			released = true;
			
			// Cancel network connection and request tasks first if the EndSession
			// task is pending
			if (handler.hasMessages(MSG_END_SESSION))
				AsyncTaskManager.cancelRequests();
			else
			{
				// With no end-session queued, the task manager is released at once and the
				// instance is nulled. With one queued, only requests are cancelled, and the
				// instance stays so the delayed end-session can still run through it.
				AsyncTaskManager.getInstance().release();
				instance = null;
			}
		}
		catch (Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught while releasing the manager.");
			e.printStackTrace();
		}
	}

	public void saveOfferClick(final Context context, final OfferBasic offer, final Integer resultNumber)
	{
		saveOfferClick(context, offer, resultNumber, null);
	}
	
	/**
	 * Request a save of the current offer click
	 * @param offer 
	 * @param callback 
	 */
	public void saveOfferClick(final Context context, final OfferBasic offer, final Integer resultNumber,
			final OnTaskCompletedListener callback)
	{
		try
		{
			SaveOfferClickRequest request = new SaveOfferClickRequest();
			request.setOffer(offer);
			OnRequestCompletedListener listener = new OnRequestCompletedListener()
			{
				
				@Override
				public void onRequestCompleted(boolean success, Response response)
				{
					// As in maapSaveOfferClick, a successful request with a null response takes
					// the failure path.
					if (success && response != null)
					{
						try
						{
							// This handler takes offer before resultNumber, unlike
							// handleMAAPSaveOfferClick.
							responseHandler.handleSaveOfferClick(context, response, offer, resultNumber);
							if (callback != null)
								callback.onTaskCompleted(response.getResponse());
							return;
						}
						catch (Exception e)
						{
							Log.d("ServerRequestManager: Unexpected exception caught while finalizing SaveOfferClick request.");
							e.printStackTrace();
						}
					}
					
					// Same fallback as maapSaveOfferClick: the SDK flow ends with resultNumber and
					// the callback gets null.
					SDKResultManager.userDoneWithSDK(resultNumber);
					if (callback != null)
						callback.onTaskCompleted(null);
				}
			};
			request.setListener(listener);
			
			// A synchronous createSession failure reports ACTION_COMPLETE with resultNumber, and
			// the outer catch below also ends the flow with the same number.
			createSession(W3iSDKResult.ACTION_COMPLETE, resultNumber);
			AsyncTaskManager.getInstance().executeRequest(request);
		}
		catch (Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught while executing SaveOfferClick request.", e);
			SDKResultManager.userDoneWithSDK(resultNumber);
		}
	}
}
