/*
 * Consumes one owned purchase. run walks BaseApplication.mPurchases and hands the first purchase
 * whose SKU matches the stored one to the billing helper's consume, together with
 * mConsumeFinishedListener. If nothing matches, nothing happens, and any exception is only logged.
 */
package com.garritro;

import android.util.Log;

import com.garritro.billing.Purchase;

import java.util.Iterator;

final class ConsumePurchaseRunnable
  implements Runnable
{
  final BaseApplication application;
  final String sku;

  ConsumePurchaseRunnable(BaseApplication baseApplication, String productSku)
  {
    this.application = baseApplication;
    this.sku = productSku;
  }

  public final void run()
  {
    try
    {
      Iterator iterator = this.application.mPurchases.iterator();
      while (iterator.hasNext())
      {
        Purchase purchase = (Purchase)iterator.next();
        // The match ignores case, so "Crystals.Small" matches "crystals.small". The return stops
        // the loop after the first consumed purchase.
        if (purchase.getSku().equalsIgnoreCase(this.sku))
        {
          this.application.mBillingHelper.consume(purchase, this.application.mConsumeFinishedListener);
          return;
        }
      }
    }
    catch (Exception exception)
    {
      Log.e(BaseApplication.TAG, "StartDeviceAcceptPurchase");
    }
  }
}
