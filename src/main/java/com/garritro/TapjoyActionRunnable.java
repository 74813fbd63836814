package com.garritro;

/**
 * Reports an action to Tapjoy by its key, with no offer-style check.
 */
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
    com.tapjoy.f.a();
    com.tapjoy.f.a(this.key);
  }
}
