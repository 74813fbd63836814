/*
 * Tells W3iConnect that a numeric action was taken, but only when the owner activity's offer style
 * is W3I_OFFER_STYLE. Otherwise run does nothing.
 */
package com.garritro;

import com.w3i.advertiser.W3iConnect;

final class W3iTakeActionRunnable
  implements Runnable
{
  final int actionId;
  final BaseActivity owner;
  final BaseActivity activity;

  W3iTakeActionRunnable(BaseActivity ownerActivity, BaseActivity targetActivity, int action)
  {
    this.owner = ownerActivity;
    this.activity = targetActivity;
    this.actionId = action;
  }

  public final void run()
  {
    // The style is checked at run time, so a change before run affects whether the call is made.
    if (this.owner.mOfferStyle == OfferStyle.W3I_OFFER_STYLE)
      new W3iConnect(this.activity, true).actionTaken(this.actionId);
  }
}
