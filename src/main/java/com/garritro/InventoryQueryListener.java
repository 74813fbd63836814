/*
 * Reacts to the end of billing setup. If setup failed, it shows the billing-not-supported dialog.
 * If it succeeded, it asks the billing helper for details of five fixed crystal product ids, and
 * the result goes to BaseApplication.mQuerySkusFinishedListener.
 */
package com.garritro;

import android.util.Log;

import com.garritro.billing.IabResult;
import com.garritro.billing.BillingSetupListener;

import java.util.ArrayList;

final class InventoryQueryListener
  implements BillingSetupListener
{
  final BaseApplication application;

  InventoryQueryListener(BaseApplication baseApplication)
  {
    this.application = baseApplication;
  }

  public final void onSetupFinished(IabResult result)
  {
    if (result.isFailure())
    {
      // Setup failure shows the billing-not-supported dialog and skips the product query.
      this.application.mBaseActivity.showDialog(BaseActivity.DIALOG_BILLING_NOT_SUPPORTED_ID);
      return;
    }
    try
    {
      // These are the five product ids queried under the "inapp" item type. The order of the list
      // does not affect the query.
      ArrayList skus = new ArrayList();
      skus.add("com.garritro.orcgame.crystals.small");
      skus.add("com.garritro.orcgame.crystals.large");
      skus.add("com.garritro.orcgame.crystals.huge");
      skus.add("com.garritro.orcgame.crystals.tiny");
      skus.add("com.garritro.orcgame.crystals.medium");
      this.application.mBillingHelper.querySkuDetails("inapp", skus, this.application.mQuerySkusFinishedListener);
      return;
    }
    catch (IllegalStateException exception)
    {
      Log.i(BaseApplication.TAG, exception.toString());
    }
  }
}
