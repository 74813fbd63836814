/*
 * Holds a currency name, a currency amount and an icon for use in a dialog.
 */
package com.w3i.offerwall;

import android.graphics.drawable.Drawable;

public class DialogInputs
{
	/**
	 * Unlike ApplicationInputs, the name and icon start as null and the amount as 0.
	 */
	private String currencyName;
	private int currencyAmount;
	private Drawable icon;

	public int getCurrencyAmount()
	{
		return currencyAmount;
	}

	public String getCurrencyName()
	{
		return currencyName;
	}

	public Drawable getIcon()
	{
		return icon;
	}

	public void setCurrencyAmount( int currencyAmount )
	{
		this.currencyAmount = currencyAmount;
	}

	public void setCurrencyName( String currencyName )
	{
		this.currencyName = currencyName;
	}

	public void setIcon( Drawable icon )
	{
		this.icon = icon;
	}
}
