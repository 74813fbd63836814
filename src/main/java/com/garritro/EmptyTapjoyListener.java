package com.garritro;

/**
 * Satisfies the Tapjoy callback interfaces while ignoring every callback.
 */
public final class EmptyTapjoyListener
  implements com.tapjoy.aa, com.tapjoy.q, com.tapjoy.t, com.tapjoy.z
{
  public final void earnedTapPoints(int points)
  {
  }

  public final void getFeaturedAppResponse(com.tapjoy.u featuredApp)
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
