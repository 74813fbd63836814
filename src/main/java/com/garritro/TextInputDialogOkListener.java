/*
 * OK-button handler for TextInputDialogRunnable. It passes the field's current text to
 * BaseApplication.nativeTextInputFinished. Cancel reports nothing, so this is the only path by
 * which the text is delivered.
 */
package com.garritro;

import android.content.DialogInterface;
import android.widget.EditText;

final class TextInputDialogOkListener
  implements DialogInterface.OnClickListener
{
  final EditText input;
  final TextInputDialogRunnable owner;

  TextInputDialogOkListener(TextInputDialogRunnable dialogRunnable, EditText editText)
  {
    this.owner = dialogRunnable;
    this.input = editText;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    // The text is read at click time, so it includes every edit up to that moment.
    BaseApplication.nativeTextInputFinished(this.input.getText().toString());
  }
}
