package com.w3i.advertiser;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.w3i.common.Log;
import com.w3i.common.UDIDs;

/**
 * Base of the managers that build JSON request bodies for one Device.
 */
public class JsonRequestManager
{
	private final Device	device;

	public JsonRequestManager(Device device)
	{
		this.device = device;
	}

	protected Device getDevice()
	{
		return device;
	}

	/**
	 * The device's ids as UDIDs; ids that are null are left out.
	 */
	protected UDIDs generateUdidJsonCollection()
	{
		// Keys such as "WLANMAC" are sent as written, so renaming one changes the body.
		UDIDs udids = new UDIDs();
		udids.addUDID("W3iDeviceId", device.getW3iDeviceId());
		udids.addUDID("DeviceId", device.getAndroidDeviceID());
		udids.addUDID("AndroidId", device.getAndroidID());
		udids.addUDID("SerialNumber", device.getAndroidSerialNumber());
		udids.addUDID("WLANMAC", device.getWlanMacAddress());
		return udids;
	}

	/**
	 * The body that reports an in-app purchase, with this device's ids and the current sessions.
	 *
	 * @return the JSON body, or null if it could not be built.
	 */
	public static String getInAppBillingBody(String storeProductId, String storeTransactionId, String storeTransactionTimeUTC,
			float costPerItem, String currencyLocale, int quantity, String productTitle)
	{
		try
		{
			Gson gson = new Gson();
			// Reads the shared context, which is null until AdvertiserSharedData.setContext runs.
			JsonRequestManager manager = new JsonRequestManager(DeviceManager.getDeviceInstance(AdvertiserSharedData.getContext()));
			JsonObject body = new JsonObject();
			body.add("UDIDs", gson.toJsonTree(manager.generateUdidJsonCollection()));
			// Either session may be null when no reply has set it yet.
			body.addProperty("PublisherSessionId", AdvertiserSessionManager.getPublisherSession());
			body.addProperty("AdvertiserSessionId", AdvertiserSessionManager.getAdvertiserSession());
			body.addProperty("StoreProductId", storeProductId);
			body.addProperty("StoreTransactionId", storeTransactionId);
			body.addProperty("StoreTransactionTimeUtc", storeTransactionTimeUTC);
			body.addProperty("CostPerItem", costPerItem);
			body.addProperty("CurrencyLocale", currencyLocale);
			body.addProperty("Quantity", quantity);
			body.addProperty("ProductTitle", productTitle);
			return gson.toJson(body);
		}
		catch (Exception e)
		{
			// Any failure, including one while gathering the device, returns null rather than
			// throwing, so callers must check.
			Log.d("JsonRequestManager: Unexpected exception caught in getInAppBillingBody()");
			e.printStackTrace();
			return null;
		}
	}
}
