/*
 * When run, restarts the internet check loop by calling StartInternetCheckLoop on the instance
 * from BaseApplication.getInstance, not on the stored app.
 */
package com.garritro;

final class InternetCheckRunnable
  implements Runnable
{
  final BaseApplication app;

  InternetCheckRunnable(BaseApplication application)
  {
    this.app = application;
  }

  public final void run()
  {
    BaseApplication.getInstance().StartInternetCheckLoop();
  }
}
