/*
 * After a SKU query succeeds, replaces the application's SKU map with the inventory's map. A
 * failed query only logs and leaves the previous map in place.
 */
package com.garritro;

import android.util.Log;

final class InventoryListener implements com.garritro.billing.QuerySkusFinishedListener {
	
	final BaseApplication application;
	
	InventoryListener(BaseApplication application) {
		
		this.application = application;
	}	
	
	@Override
	public final void onQuerySkusFinished(com.garritro.billing.IabResult result, com.garritro.billing.Inventory inventory) {

		if (result.isFailure())             
		{
			Log.e(BaseApplication.TAG, "Failed to get inventory.");
			return;
		}

		application.mSkuMap = inventory.getSkuMap();
	}
}
