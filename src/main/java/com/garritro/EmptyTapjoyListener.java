/*
 * Implements the Tapjoy earned-points, featured-app and spend-points notifier interfaces with
 * empty bodies. It fits any of those listener parameters and ignores every callback, failures
 * included.
 */
package com.garritro;

import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyFeaturedAppNotifier;
import com.tapjoy.TapjoyFeaturedAppObject;
import com.tapjoy.TapjoySpendPointsNotifier;

public final class EmptyTapjoyListener
  implements TapjoyEarnedPointsNotifier, TapjoyFeaturedAppNotifier, TapjoySpendPointsNotifier
{
  /**
   * Earned points are dropped here and are not credited anywhere.
   */
  public final void earnedTapPoints(int points)
  {
  }

  public final void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredApp)
  {
  }

  public final void getFeaturedAppResponseFailed(String error)
  {
  }

  public final void getUpdatePoints(String currencyName, int pointTotal)
  {
  }

  public final void getUpdatePointsFailed(String error)
  {
  }
}
