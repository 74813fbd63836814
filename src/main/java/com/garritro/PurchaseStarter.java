/*
 * Starts an in-app purchase flow for one SKU through the billing helper. The request code and
 * extra data are passed along, and the result goes to mPurchaseFinishedListener.
 */
package com.garritro;

final class PurchaseStarter
  implements Runnable
{
  final String extra;
  final BaseApplication application;
  final int requestCode;
  final String sku;

  PurchaseStarter(BaseApplication baseApplication, String productSku, int code, String extraData)
  {
    this.application = baseApplication;
    this.sku = productSku;
    this.requestCode = code;
    this.extra = extraData;
  }

  public final void run()
  {
    try
    {
      // With no billing helper, run returns without any feedback.
      if (this.application.mBillingHelper != null)
        this.application.mBillingHelper.launchPurchaseFlow(this.application.mBaseActivity, this.sku, "inapp", this.requestCode, this.application.mPurchaseFinishedListener, this.extra);
      return;
    }
    catch (IllegalStateException exception)
    {
      this.application.OS_SystemAlert("Oops! I could not open the Google Play Store.  Make sure you are connected to the internet and try again.");
      BaseApplication.getInstance().OnPurchaseFailed(null);
    }
  }
}
