/*
 * Maps the keyboard's done action to BaseApplication.OnKeyboardReturn on the singleton instance.
 */
package com.garritro;

import android.view.KeyEvent;
import android.widget.TextView;

final class KeyboardReturnListener
  implements TextView.OnEditorActionListener
{
  final BaseApplication app;

  KeyboardReturnListener(BaseApplication application)
  {
    this.app = application;
  }

  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    // 6 is the IME "done" action.
    if (actionId == 6)
    {
      BaseApplication.getInstance().OnKeyboardReturn();
      // Returning true consumes the done action, so the default editor handling does not run.
      return true;
    }
    // Other actions are left to the view's default handling.
    return false;
  }
}
