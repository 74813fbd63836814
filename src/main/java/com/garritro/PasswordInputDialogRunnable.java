/*
 * Builds and shows a titled dialog with a masked text field. The field is handed to the OK
 * listener together with this runnable, and Cancel gets its own listener. Unlike
 * TextInputDialogRunnable, it sets no default text and no length limit.
 */
package com.garritro;

import android.app.AlertDialog;
import android.widget.EditText;

final class PasswordInputDialogRunnable
  implements Runnable
{
  final BaseApplication application;
  final String message;
  final String positiveText;
  final String title;

  PasswordInputDialogRunnable(BaseApplication baseApplication, String dialogTitle, String dialogMessage, String buttonText)
  {
    this.application = baseApplication;
    this.title = dialogTitle;
    this.message = dialogMessage;
    this.positiveText = buttonText;
  }

  public final void run()
  {
    // The builder and the EditText both use mBaseActivity as their context, so that activity must
    // exist. Like other view code, this must run on the main thread.
    AlertDialog.Builder builder = new AlertDialog.Builder(this.application.mBaseActivity);
    builder.setTitle(this.title);
    builder.setMessage(this.message);
    EditText editText = new EditText(this.application.mBaseActivity);
    // 129 is a text password input type.
    editText.setInputType(129);
    builder.setView(editText);
    // The same EditText instance is passed to the listener, which lets it read what was typed once
    // OK is pressed.
    builder.setPositiveButton(this.positiveText, new TextInputOkListener(this, editText));
    builder.setNegativeButton("Cancel", new TextInputCancelListener(this));
    builder.show();
  }
}
