/*
 * Handles the "rate now" choice. It opens the app's store page from its package name, and only if
 * that activity starts does it record the rating, close the prompt and grant the review reward.
 */
package com.garritro;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class RateNowListener
  implements View.OnClickListener
{
  final Dialog dialog;
  final AppRater owner;

  RateNowListener(AppRater controller, Dialog rateDialog)
  {
    this.owner = controller;
    this.dialog = rateDialog;
  }

  public final void onClick(View view)
  {
    Uri uri = Uri.parse(String.format("market://details?id=%s", new Object[] { this.owner.context.getPackageName() }));
    Intent intent = new Intent("android.intent.action.VIEW").setData(uri);
    try
    {
      this.owner.context.startActivity(intent);
    }
    catch (ActivityNotFoundException exception)
    {
      // With no store to rate in, the prompt closes and nothing is recorded or granted.
      this.dialog.dismiss();
      return;
    }
    // The flag is saved before the reward is granted, so the prompt is not offered again for this
    // version.
    this.owner.ratedCurrentVersion = true;
    this.owner.save();
    this.dialog.dismiss();
    // The reward is 20 of the "Crystals" currency, granted once per successful launch of the store
    // page.
    BaseApplication.getInstance().HandleReviewReward("Crystals", 20);
  }
}
