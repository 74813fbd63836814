package com.w3i.offerwall;

import com.w3i.offerwall.business.Balance;

import java.util.List;

/**
 * This variant also receives the currency name alongside the list of balances.
 */
public interface W3iCurrencyListenerV2 extends W3iListener
{
	/**
	 * Receives the list of balances.
	 * 
	 * @param currency The name of the currency.
	 * @param balances the balances
	 */
	public void onBalancesReceivedV2( String currency, List< Balance > balances );
}
