/*
 * Handles the "no thanks" choice of the rating prompt. It marks the rating as declined and
 * persists that on AppRater before closing the dialog.
 */
package com.garritro;

import android.app.Dialog;
import android.view.View;

final class NoThanksListener
  implements View.OnClickListener
{
  final Dialog dialog;
  final AppRater owner;

  NoThanksListener(AppRater controller, Dialog rateDialog)
  {
    this.owner = controller;
    this.dialog = rateDialog;
  }

  public final void onClick(View view)
  {
    this.owner.declinedToRate = true;
    this.owner.save();
    this.dialog.dismiss();
  }
}
