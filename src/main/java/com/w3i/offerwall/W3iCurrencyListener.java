package com.w3i.offerwall;

import com.w3i.offerwall.business.Balance;

import java.util.List;

/**
 * This is the currency listener that receives only the list of balances.
 */
public interface W3iCurrencyListener extends W3iListener
{
	/**
	 * Receives the list of balances.
	 * 
	 * @param balances the balances
	 */
	public void onBalancesReceived( List< Balance > balances );
}
