/*
 * Ends the loading phase. It redeems offer currency, asks the rating helper to show its prompt if
 * due, and then detaches the loading label and progress view from their parents.
 */
package com.garritro;

import android.view.ViewGroup;

final class LoadingViewRemover
  implements Runnable
{
  final BaseApplication app;

  LoadingViewRemover(BaseApplication application)
  {
    this.app = application;
  }

  public final void run()
  {
    // The currency and prompt steps run before the null checks, so they happen even when the
    // loading views are already gone.
    BaseApplication.getInstance().RedeemOfferCurrency();
    this.app.appirater.showPromptIfNeeded();
    // Both views must be non-null for either to be removed. The static fields still refer to the
    // views afterwards.
    if ((BaseApplication.mLoadingInfoText != null) && (BaseApplication.mLoadingProgress != null))
    {
      ViewGroup textParent = (ViewGroup)BaseApplication.mLoadingInfoText.getParent();
      // A view that has already been detached has no parent and is skipped.
      if (textParent != null)
        textParent.removeView(BaseApplication.mLoadingInfoText);
      ViewGroup progressParent = (ViewGroup)BaseApplication.mLoadingProgress.getParent();
      if (progressParent != null)
        progressParent.removeView(BaseApplication.mLoadingProgress);
    }
  }
}
