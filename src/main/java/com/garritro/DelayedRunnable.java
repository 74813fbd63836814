/*
 * Defers another Runnable: run posts it to a Handler so that it runs 3500 ms later.
 */
package com.garritro;

import android.os.Handler;

final class DelayedRunnable
  implements Runnable
{
  final Runnable action;
  final BaseApplication application;

  DelayedRunnable(BaseApplication baseApplication, Runnable runnable)
  {
    this.application = baseApplication;
    this.action = runnable;
  }

  public final void run()
  {
    // new Handler() binds to the calling thread's Looper, so run must execute on a thread that has
    // one.
    new Handler().postDelayed(this.action, 3500L);
  }
}
