/*
 * Asks the billing helper to query the owned inventory, with results going to
 * mGotInventoryListener.
 */
package com.garritro;

import android.util.Log;

final class PurchaseUpdater
  implements Runnable
{
  final BaseApplication application;

  PurchaseUpdater(BaseApplication baseApplication)
  {
    this.application = baseApplication;
  }

  public final void run()
  {
    try
    {
      this.application.mBillingHelper.queryInventory(this.application.mGotInventoryListener);
      return;
    }
    catch (Exception exception)
    {
      Log.e(BaseApplication.TAG, "UpdateIABPurchases");
    }
  }
}
