/*
 * After an inventory query, stores all owned purchases on the application and sends each one to
 * VerifyPurchase. A failed query only logs. Any exception while reading or verifying is logged
 * without detail and stops the remaining verifications.
 */
package com.garritro;

import android.util.Log;

final class QueryInventoryListener implements com.garritro.billing.GotInventoryListener {

	final BaseApplication application;
	
	QueryInventoryListener(BaseApplication application) {
		
		this.application = application;
	}
	
	@Override
	public final void onQueryInventoryFinished(com.garritro.billing.IabResult result, com.garritro.billing.Inventory inventory) {

		if (result.isFailure())             
		{
			Log.e(BaseApplication.TAG, "Failed to get inventory.");
			return;
		}
		
		try
		{
			application.mPurchases = inventory.getAllPurchases();
			
			// Verify each owned purchase
			
			for(com.garritro.billing.Purchase purchase : application.mPurchases) {
				
				BaseApplication.getInstance().VerifyPurchase(purchase);	
			}	
		}
		catch (Exception e) {
			
			Log.d(BaseApplication.TAG, "Exception.");
		}
	}
}
