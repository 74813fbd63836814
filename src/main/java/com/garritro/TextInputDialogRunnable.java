/*
 * Builds and shows a titled text-entry dialog with a default text and an optional length limit. OK
 * hands the field's text to the native callback through TextInputDialogOkListener, and Cancel only
 * closes the dialog.
 */
package com.garritro;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.widget.EditText;

final class TextInputDialogRunnable
  implements Runnable
{
  final BaseApplication application;
  final String defaultText;
  final int maxLength;
  final String message;
  final String positiveText;
  final String title;

  TextInputDialogRunnable(BaseApplication baseApplication, String dialogTitle, String dialogMessage, String initialText, int lengthLimit, String buttonText)
  {
    this.application = baseApplication;
    this.title = dialogTitle;
    this.message = dialogMessage;
    this.defaultText = initialText;
    this.maxLength = lengthLimit;
    this.positiveText = buttonText;
  }

  public final void run()
  {
    // The builder and the EditText use mBaseActivity as their context, so this must run on the
    // main thread while that activity exists.
    AlertDialog.Builder builder = new AlertDialog.Builder(this.application.mBaseActivity);
    builder.setTitle(this.title);
    builder.setMessage(this.message);
    EditText editText = new EditText(this.application.mBaseActivity);
    editText.setText(this.defaultText);
    builder.setView(editText);
    // A limit of 0 or less means no filter. A limit of 12 stops typing at 12 characters.
    if (this.maxLength > 0)
      editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.maxLength) });
    // The same EditText is shared with the OK listener, which reads it when pressed.
    builder.setPositiveButton(this.positiveText, new TextInputDialogOkListener(this, editText));
    builder.setNegativeButton("Cancel", new CancelClickListener(this));
    builder.show();
  }
}
