package com.w3i.common.billingtracking;

import com.w3i.advertiser.communication.AsyncRequestExecuter;
import com.w3i.common.Log;
import com.w3i.common.OnRequestCompletedListener;
import com.w3i.common.Response;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;

/**
 * This class is used to track in-app purchases.
 *
 */
public class W3iBillingCallback
{
	/**
	 * Tracks an in-app purchase.
	 *
	 * @param storeProductId the product id
	 * @param storeTransactionId the transaction id
	 * @param storeTransactionTimeUTC the transaction time
	 * @param costPerItem the price
	 * @param currencyLocale the currency locale
	 * @param quantity the quantity
	 * @param productTitle the title of the product
	 */
	public static void reportInAppPurchase(final String storeProductId, final String storeTransactionId, final String storeTransactionTimeUTC,
			final float costPerItem, final String currencyLocale, final int quantity, final String productTitle)
	{
		// A null body means no request is created and the purchase is silently not reported.
		String jsonData = PublisherJsonRequestManager.getInAppBillingBody( storeProductId, storeTransactionId, storeTransactionTimeUTC, costPerItem,
				currencyLocale, quantity, productTitle );
		
		if( jsonData != null )
		{
			final InAppBillingRequest req = new InAppBillingRequest();
			req.setJsonData( jsonData );
			req.setListener( new OnRequestCompletedListener()
			{
				@Override
				public void onRequestCompleted( boolean success, final Response response )
				{
					// Both a transport failure and a missing IsSuccessful flag fall through to the
					// same failure log.
					if( success && response != null )
					{
						// The cast depends on InAppBillingRequest.generateResponse always
						// producing an InAppBillingResponse.
						final InAppPurchaseResponseData responseObj = ((InAppBillingResponse)response).parseResponse();
						if( responseObj != null && Boolean.TRUE.equals( responseObj.isSuccessful() ) )
						{
							Log.d( "InAppBilling response successful." );
							return;
						}
					}
					Log.d( "InAppBilling response failed." );
				}
			} );
			// The request runs asynchronously, so this method returns before the server has
			// answered.
			new AsyncRequestExecuter().execute( req );
		}
	}
}
