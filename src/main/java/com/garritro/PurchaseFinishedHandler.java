/*
 * On failure, reports the purchase as failed to the application. On success, hands the purchase to
 * VerifyPurchase.
 */
package com.garritro;

final class PurchaseFinishedHandler implements com.garritro.billing.PurchaseFinishedListener {
	
	final BaseApplication application;
	
	PurchaseFinishedHandler(BaseApplication application) {
		
		this.application = application;
	}
	
	@Override
	public final void onIabPurchaseFinished(com.garritro.billing.IabResult result,
			com.garritro.billing.Purchase purchase) 
	{
		if (result.isFailure()) {
			
			BaseApplication.getInstance().OnPurchaseFailed(purchase);			
		}
		else if (result.isSuccess()) {
			
   			BaseApplication.getInstance().VerifyPurchase(purchase);	
		}
	}
}
