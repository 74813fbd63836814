/*
 * Reports completion of the stored action key to TapjoyConnect when run.
 */
package com.garritro;

import com.tapjoy.TapjoyConnect;

final class TapjoyActionRunnable
  implements Runnable
{
  final BaseActivity owner;
  final String key;

  TapjoyActionRunnable(BaseActivity activity, String actionKey)
  {
    this.owner = activity;
    this.key = actionKey;
  }

  public final void run()
  {
    TapjoyConnect.actionComplete(this.key);
  }
}
