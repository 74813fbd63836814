package com.garritro;

import com.w3i.offerwall.W3iCurrencyListener;
import com.w3i.offerwall.business.Balance;

import java.util.List;

/**
 * Hands each redeemed W3i balance to the game as earned currency, under the publisher's currency id.
 */
final class RedeemCurrencyListener implements W3iCurrencyListener
{
	final BaseActivity activity;

	RedeemCurrencyListener(BaseActivity baseActivity)
	{
		this.activity = baseActivity;
	}

	@Override
	public final void onBalancesReceived(List<Balance> balances)
	{
		for (Balance balance : balances)
		{
			// parseInt throws NumberFormatException on a non-integer amount, which ends the loop
			// and skips the remaining balances.
			BaseApplication.getInstance().HandleReviewReward(balance.getExternalCurrencyId(), Integer.parseInt(balance.getAmount()));
		}
	}
}
