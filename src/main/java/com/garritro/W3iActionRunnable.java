/*
 * Reports a completed action to TapjoyConnect. It also tells W3iConnect the numeric action id, but
 * only when the owner activity's offer style is W3I_OFFER_STYLE.
 */
package com.garritro;

import com.tapjoy.TapjoyConnect;
import com.w3i.advertiser.W3iConnect;

final class W3iActionRunnable
  implements Runnable
{
  final String key;
  final BaseActivity activity;
  final int actionId;
  final BaseActivity owner;

  W3iActionRunnable(BaseActivity ownerActivity, String actionKey, BaseActivity targetActivity, int action)
  {
    this.owner = ownerActivity;
    this.key = actionKey;
    this.activity = targetActivity;
    this.actionId = action;
  }

  public final void run()
  {
    TapjoyConnect.actionComplete(this.key);
    // The style is read from owner at run time, while the separate activity field is what
    // W3iConnect receives as its context.
    if (this.owner.mOfferStyle == OfferStyle.W3I_OFFER_STYLE)
      new W3iConnect(this.activity, true).actionTaken(this.actionId);
  }
}
