/*
 * Routes a consume result to the BaseApplication singleton's success or failure callback, with the
 * purchase. The stored application field is not used.
 */
package com.garritro;

final class ConsumeFinishedHandler implements com.garritro.billing.ConsumeFinishedListener {

	final BaseApplication application;
	
	ConsumeFinishedHandler(BaseApplication application) {
		this.application = application;
	}
	
	@Override
	public final void onConsumeFinished(com.garritro.billing.Purchase purchase, com.garritro.billing.IabResult result) {
		if (result.isSuccess()) {
			BaseApplication.getInstance().OnConsumeSuccess(purchase);
		}
		else {
			BaseApplication.getInstance().OnConsumeFailed(purchase);
		}
	}
}
