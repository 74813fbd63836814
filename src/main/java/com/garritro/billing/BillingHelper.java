package com.garritro.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store's in-app billing service (version 3): binds it, lists products and owned
 * purchases, starts the buy flow and consumes purchases. Every purchase is checked against the
 * application's public key (RSA signature of the purchase JSON); one that fails is not accepted.
 * One operation runs at a time: starting another meanwhile throws IllegalStateException, as does
 * any call before setup has finished. Listeners are called on the main thread.
 */
public class BillingHelper
{
	static final String TAG = "BillingHelper";

	/**
	 * Every call to the store service passes this version.
	 */
	static final int BILLING_API_VERSION = 3;

	// The store service's response codes
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	// The helper's own failures
	static final int HELPER_REMOTE_EXCEPTION = -1001;
	static final int HELPER_BAD_RESPONSE = -1002;
	static final int HELPER_VERIFICATION_FAILED = -1003;
	static final int HELPER_SEND_INTENT_FAILED = -1004;
	static final int HELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	static final int HELPER_MISSING_TOKEN = -1007;

	// The store service's Bundle keys
	static final String RESPONSE_CODE = "RESPONSE_CODE";
	static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
	static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
	static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

	static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	static final String STORE_PACKAGE = "com.android.vending";

	private final Context context;
	private final String base64PublicKey;
	private PublicKey publicKey;
	private Handler mainHandler;

	private IInAppBillingService service;
	private boolean setupDone = false;

	/** The operation running now, or null. */
	private String operation = null;

	// The purchase flow waiting for its activity result
	private int purchaseRequestCode;
	private PurchaseFinishedListener purchaseListener;

	public BillingHelper(Context context, String base64PublicKey)
	{
		// Only the application context is kept, so the helper never holds an activity.
		this.context = context.getApplicationContext();
		this.base64PublicKey = base64PublicKey;
	}

	/**
	 * Reads the public key; a key that can't be read leaves none, and then no purchase verifies.
	 */
	public void init()
	{
		// Made before the key is read, so results can still be posted when the key is bad.
		mainHandler = new Handler(Looper.getMainLooper());
		try
		{
			byte[] encoded = Base64.decode(base64PublicKey, Base64.DEFAULT);
			publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
		}
		catch (Exception e)
		{
			Log.e(TAG, "The billing public key can't be read; no purchase will verify.");
			publicKey = null;
		}
	}

	/**
	 * Binds the store's billing service and checks that it sells in-app products; the listener
	 * hears the outcome.
	 */
	public void startSetup(final BillingSetupListener listener)
	{
		// Lets setup work without an explicit init call.
		if (mainHandler == null)
		{
			init();
		}
		ServiceConnection connection = new ServiceConnection()
		{
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder)
			{
				// A null service is reported as billing unavailable rather than called.
				service = IInAppBillingService.Stub.asInterface(binder);
				IabResult result;
				try
				{
					int response = (service == null) ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
							: service.isBillingSupported(BILLING_API_VERSION, context.getPackageName(), "inapp");
					result = new IabResult(response);
				}
				catch (RemoteException e)
				{
					result = new IabResult(HELPER_REMOTE_EXCEPTION);
				}
				// Only a supported result enables operations; otherwise every later start throws
				// IllegalStateException.
				setupDone = result.isSuccess();
				listener.onSetupFinished(result);
			}

			@Override
			public void onServiceDisconnected(ComponentName name)
			{
				// After a disconnect, operations throw until setup runs again; a running operation
				// is left set.
				service = null;
				setupDone = false;
			}
		};
		Intent intent = new Intent(BIND_ACTION);
		// Binding a service needs an explicit intent, so the store package is named.
		intent.setPackage(STORE_PACKAGE);
		boolean bound;
		try
		{
			// A SecurityException from binding counts the same as a failed bind.
			bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		}
		catch (SecurityException e)
		{
			bound = false;
		}
		if (!bound)
		{
			// The connection callbacks never run after a failed bind, so the listener hears now,
			// on the caller's thread.
			listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE));
		}
	}

	/**
	 * Synchronized so the check and the claim happen together and two starts can't both pass.
	 */
	private synchronized void startOperation(String name)
	{
		if (!setupDone)
		{
			throw new IllegalStateException("Billing is not set up; can't " + name + ".");
		}
		if (operation != null)
		{
			throw new IllegalStateException("Can't " + name + " while " + operation + " runs.");
		}
		operation = name;
	}

	private synchronized void endOperation()
	{
		operation = null;
	}

	/** A call to the store that gives the operation's result. */
	private interface StoreCall
	{
		IabResult call() throws Exception;
	}

	/** Takes the operation's result on the main thread. */
	private interface Delivery
	{
		void deliver(IabResult result);
	}

	/**
	 * Runs the store call off the main thread, ends the operation and hands its result over on the
	 * main thread.
	 */
	private void inBackground(final StoreCall storeCall, final Delivery delivery)
	{
		new Thread(() -> {
			IabResult result;
			try
			{
				result = storeCall.call();
			}
			catch (RemoteException e)
			{
				result = new IabResult(HELPER_REMOTE_EXCEPTION);
			}
			catch (Exception e)
			{
				// Other exceptions, such as bad details JSON, report a bad response.
				result = new IabResult(HELPER_BAD_RESPONSE);
			}
			final IabResult outcome = result;
			// Ended before posting, so a listener may start the next operation from its callback.
			endOperation();
			mainHandler.post(() -> delivery.deliver(outcome));
		}).start();
	}

	/**
	 * Asks the store for the details (such as the price) of these products, off the main thread.
	 */
	public void querySkuDetails(final String itemType, final List<String> skus, final QuerySkusFinishedListener listener)
	{
		startOperation("query product details");
		final Inventory inventory = new Inventory();
		inBackground(() -> {
			Bundle query = new Bundle();
			// Bundle takes an ArrayList, so the sku list is copied into one.
			query.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, new ArrayList<String>(skus));
			Bundle details = service.getSkuDetails(BILLING_API_VERSION, context.getPackageName(), itemType, query);
			int response = responseCode(details);
			ArrayList<String> list = (details == null) ? null : details.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
			// OK without a list is a bad response rather than an empty answer.
			if (response == BILLING_RESPONSE_RESULT_OK && list == null)
			{
				response = HELPER_BAD_RESPONSE;
			}
			if (response == BILLING_RESPONSE_RESULT_OK)
			{
				// One bad entry throws and the query reports HELPER_BAD_RESPONSE, with the earlier
				// entries still in the inventory.
				for (String json : list)
				{
					inventory.addSkuDetails(new SkuDetails(json));
				}
			}
			return new IabResult(response);
		}, result -> listener.onQuerySkusFinished(result, inventory));
	}

	/**
	 * Lists the owned in-app purchases, off the main thread; a purchase whose signature does not
	 * verify is left out.
	 */
	public void queryInventory(final GotInventoryListener listener)
	{
		startOperation("query purchases");
		final Inventory inventory = new Inventory();
		inBackground(() -> {
			String continuation = null;
			int response;
			do
			{
				Bundle owned = service.getPurchases(BILLING_API_VERSION, context.getPackageName(), "inapp", continuation);
				response = responseCode(owned);
				if (response != BILLING_RESPONSE_RESULT_OK)
				{
					// A failing page ends the loop; purchases from earlier pages stay in the
					// inventory.
					break;
				}
				ArrayList<String> data = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
				ArrayList<String> signatures = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
				// Data and signatures pair by index, so lists of differing length are refused.
				if (data == null || signatures == null || data.size() != signatures.size())
				{
					response = HELPER_BAD_RESPONSE;
					break;
				}
				for (int i = 0; i < data.size(); i++)
				{
					if (verify(data.get(i), signatures.get(i)))
					{
						inventory.addPurchase(new Purchase(data.get(i), signatures.get(i)));
					}
					else
					{
						Log.w(TAG, "An owned purchase failed verification and is left out.");
					}
				}
				// A null or empty token ends the loop; otherwise the next page starts from it.
				continuation = owned.getString(INAPP_CONTINUATION_TOKEN);
			}
			while (!TextUtils.isEmpty(continuation));
			return new IabResult(response);
		}, result -> listener.onQueryInventoryFinished(result, inventory));
	}

	/**
	 * Starts the store's buy screen for the product; its result comes back through
	 * handleActivityResult with this request code, and then the listener hears it.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
			PurchaseFinishedListener listener, String extraData)
	{
		startOperation("start a purchase");
		IabResult failure;
		try
		{
			Bundle buy = service.getBuyIntent(BILLING_API_VERSION, context.getPackageName(), sku, itemType, extraData);
			int response = responseCode(buy);
			PendingIntent buyIntent = (buy == null) ? null : (PendingIntent) buy.getParcelable(RESPONSE_BUY_INTENT);
			if (response == BILLING_RESPONSE_RESULT_OK && buyIntent != null)
			{
				// Stored before the intent starts so handleActivityResult can match the result.
				purchaseRequestCode = requestCode;
				purchaseListener = listener;
				// The operation stays open until handleActivityResult takes a matching result.
				activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
			// OK without an intent becomes a bad response; a store error code passes through as
			// is.
			failure = new IabResult(response == BILLING_RESPONSE_RESULT_OK ? HELPER_BAD_RESPONSE : response);
		}
		catch (IntentSender.SendIntentException e)
		{
			failure = new IabResult(HELPER_SEND_INTENT_FAILED);
		}
		catch (RemoteException e)
		{
			failure = new IabResult(HELPER_REMOTE_EXCEPTION);
		}
		// On failure the operation ends before the listener hears, on the calling thread, with no
		// purchase.
		purchaseListener = null;
		endOperation();
		listener.onIabPurchaseFinished(failure, null);
	}

	/**
	 * Takes the result of the purchase flow started with this request code.
	 *
	 * @return true when the result was the purchase flow's, false for any other request.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		PurchaseFinishedListener listener;
		synchronized (this)
		{
			// Results for other requests leave the pending flow and the operation untouched.
			if (purchaseListener == null || requestCode != purchaseRequestCode)
			{
				return false;
			}
			listener = purchaseListener;
			purchaseListener = null;
			// Cleared under this object's lock, as endOperation does.
			operation = null;
		}
		int response = (data == null) ? HELPER_UNKNOWN_PURCHASE_RESPONSE : responseCode(data.getExtras());
		String json = (data == null) ? null : data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		String signature = (data == null) ? null : data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
		// Example: RESULT_CANCELED with response 0 becomes 1, user canceled; any other non-OK
		// resultCode becomes HELPER_UNKNOWN_PURCHASE_RESPONSE.
		if (resultCode != Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK)
		{
			response = (resultCode == Activity.RESULT_CANCELED) ? BILLING_RESPONSE_RESULT_USER_CANCELED
					: HELPER_UNKNOWN_PURCHASE_RESPONSE;
		}
		// A store error is reported even when the activity returned RESULT_OK.
		if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK)
		{
			listener.onIabPurchaseFinished(new IabResult(response), null);
			return true;
		}
		if (json == null || signature == null)
		{
			listener.onIabPurchaseFinished(new IabResult(HELPER_UNKNOWN_PURCHASE_RESPONSE), null);
			return true;
		}
		Purchase purchase;
		try
		{
			purchase = new Purchase(json, signature);
		}
		catch (Exception e)
		{
			listener.onIabPurchaseFinished(new IabResult(HELPER_BAD_RESPONSE), null);
			return true;
		}
		// A purchase that fails verification still reaches the listener, but with
		// HELPER_VERIFICATION_FAILED.
		IabResult result = verify(json, signature) ? new IabResult(BILLING_RESPONSE_RESULT_OK)
				: new IabResult(HELPER_VERIFICATION_FAILED);
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	/**
	 * Consumes an owned purchase, off the main thread, so that it can be bought again.
	 */
	public void consume(final Purchase purchase, final ConsumeFinishedListener listener)
	{
		startOperation("consume");
		inBackground(() -> {
			String token = purchase.getToken();
			// An empty token fails without calling the store.
			return TextUtils.isEmpty(token) ? new IabResult(HELPER_MISSING_TOKEN)
					: new IabResult(service.consumePurchase(BILLING_API_VERSION, context.getPackageName(), token));
		}, result -> listener.onConsumeFinished(purchase, result));
	}

	/** The response code in a store Bundle, which may hold it as an int or a long. */
	private static int responseCode(Bundle bundle)
	{
		if (bundle == null)
		{
			return HELPER_BAD_RESPONSE;
		}
		Object code = bundle.get(RESPONSE_CODE);
		if (code == null)
		{
			// A Bundle without the code counts as OK.
			return BILLING_RESPONSE_RESULT_OK;
		}
		// A value of any other type is a bad response.
		return (code instanceof Number) ? ((Number) code).intValue() : HELPER_BAD_RESPONSE;
	}

	/** True when the signature is the public key's RSA signature of the purchase JSON. */
	private boolean verify(String json, String signature)
	{
		// With no key, every purchase fails verification.
		if (publicKey == null || TextUtils.isEmpty(json) || TextUtils.isEmpty(signature))
		{
			return false;
		}
		try
		{
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(publicKey);
			verifier.update(json.getBytes("UTF-8"));
			// The signature arrives Base64-encoded; the JSON is checked as its UTF-8 bytes.
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		}
		catch (Exception e)
		{
			// Any failure, including bad Base64, means not verified.
			return false;
		}
	}
}
