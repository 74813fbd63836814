package stubs.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the store's in-app billing service, which can't be had here. It sells the
 * catalogue its caller gives (sku to display price), owns no purchases, and its buy intent opens a
 * buy screen that never completes a payment: it answers unpaid. Only a test's own call
 * ({@link #addOwnedPurchase}) adds an owned purchase, and the helper still checks its signature.
 * {@link #register} makes it the service that binding the store's billing intent reaches.
 */
public final class StoreBillingService extends IInAppBillingService.Stub {

	public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String STORE_PACKAGE = "com.android.vending";
	/** The action of the buy screen its buy intents open. */
	public static final String BUY_SCREEN_ACTION = "com.android.vending.billing.PURCHASE";

	private static final int OK = 0;
	private static final int BILLING_UNAVAILABLE = 3;
	private static final int ITEM_UNAVAILABLE = 4;
	private static final int ITEM_ALREADY_OWNED = 7;
	private static final int ITEM_NOT_OWNED = 8;

	private final Application application;
	private final Map<String, String> catalogue;
	/** Owned purchases: purchase token to {purchase JSON, signature}. */
	private final Map<String, String[]> owned = new LinkedHashMap<>();

	private StoreBillingService(Application application, Map<String, String> catalogue) {
		this.application = application;
		this.catalogue = new LinkedHashMap<>(catalogue);
	}

	public static StoreBillingService register(Application application, Map<String, String> catalogue) {
		StoreBillingService store = new StoreBillingService(application, catalogue);
		Intent bind = new Intent(BIND_ACTION).setPackage(STORE_PACKAGE);
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(STORE_PACKAGE, StoreBillingService.class.getName()), store);
		return store;
	}

	/** Adds an owned purchase of the sku, signed by the test's signer over the purchase text the store hands out. */
	public synchronized void addOwnedPurchase(String sku, String token, Function<String, String> signer) {
		try {
			JSONObject purchase = new JSONObject();
			purchase.put("orderId", "order-" + token);
			purchase.put("packageName", application.getPackageName());
			purchase.put("productId", sku);
			purchase.put("purchaseTime", System.currentTimeMillis());
			purchase.put("purchaseState", 0);
			purchase.put("developerPayload", "");
			purchase.put("purchaseToken", token);
			owned.put(token, new String[] {purchase.toString(), signer.apply(purchase.toString())});
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized int ownedCount() {
		return owned.size();
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return (apiVersion >= 3 && "inapp".equals(type)) ? OK : BILLING_UNAVAILABLE;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<>();
		ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
		for (String sku : (skus == null ? new ArrayList<String>() : skus)) {
			if (catalogue.containsKey(sku)) {
				try {
					// Details carry only productId, type, price and title. The Play billing
					// service also sends description, price_amount_micros and price_currency_code.
					details.add(new JSONObject().put("productId", sku).put("type", type)
							.put("price", catalogue.get(sku)).put("title", sku).toString());
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		Bundle reply = new Bundle();
		reply.putInt("RESPONSE_CODE", OK);
		reply.putStringArrayList("DETAILS_LIST", details);
		return reply;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle reply = new Bundle();
		if (!catalogue.containsKey(sku)) {
			reply.putInt("RESPONSE_CODE", ITEM_UNAVAILABLE);
			return reply;
		}
		for (String[] purchase : owned.values()) {
			if (purchase[0].contains("\"productId\":\"" + sku + "\"")) {
				reply.putInt("RESPONSE_CODE", ITEM_ALREADY_OWNED);
				return reply;
			}
		}
		Intent buyScreen = new Intent(BUY_SCREEN_ACTION).putExtra("sku", sku).putExtra("developerPayload", developerPayload);
		reply.putInt("RESPONSE_CODE", OK);
		reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(application, 0, buyScreen, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		return reply;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		// The type and the continuation token are ignored: every owned purchase comes back in one
		// reply, with no INAPP_CONTINUATION_TOKEN. The Play service lists only purchases of the
		// asked type and pages long lists.
		ArrayList<String> skus = new ArrayList<>();
		ArrayList<String> data = new ArrayList<>();
		ArrayList<String> signatures = new ArrayList<>();
		for (String[] purchase : owned.values()) {
			try {
				skus.add(new JSONObject(purchase[0]).getString("productId"));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			data.add(purchase[0]);
			signatures.add(purchase[1]);
		}
		Bundle reply = new Bundle();
		reply.putInt("RESPONSE_CODE", OK);
		reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return reply;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return owned.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
	}
}
