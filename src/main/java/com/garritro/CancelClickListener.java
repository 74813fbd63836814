/*
 * Cancel-button handler for the TextInputDialogRunnable dialog. Its click does nothing itself, so
 * the dialog simply closes and no text is reported.
 */
package com.garritro;

import android.content.DialogInterface;

final class CancelClickListener
  implements DialogInterface.OnClickListener
{
  final TextInputDialogRunnable owner;

  CancelClickListener(TextInputDialogRunnable dialogRunnable)
  {
    this.owner = dialogRunnable;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
