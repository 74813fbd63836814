/*
 * Shows the given text in the shared loading label when run.
 */
package com.garritro;

final class LoadingTextUpdater
  implements Runnable
{
  final BaseApplication application;
  final String text;

  LoadingTextUpdater(BaseApplication baseApplication, String loadingText)
  {
    this.application = baseApplication;
    this.text = loadingText;
  }

  public final void run()
  {
    // The label is a static field and may be null, for example once loading has ended. In that
    // case run does nothing.
    if (BaseApplication.mLoadingInfoText != null)
      BaseApplication.mLoadingInfoText.setText(this.text);
  }
}
