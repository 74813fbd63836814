package com.w3i.offerwall.manager;

import com.w3i.offerwall.business.PublisherCurrency;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for storing a list of currencies for a publisher and which one is selected.
 */
public class SelectedCurrencyManager {
	
	/** The currencies. */
	private List<PublisherCurrency> currencies = new ArrayList<PublisherCurrency>();
	
	/** The selected currency index. */
	private int selectedIndex = 0;
	
	/**
	 * Instantiates a new selected currency manager.
	 */
	private SelectedCurrencyManager() {	}
	
	/**
	 * Gets the single instance of SelectedCurrencyManager.
	 *
	 * @return single instance of SelectedCurrencyManager
	 */
	public synchronized static SelectedCurrencyManager getInstance(){
		// The instance lives in ManagementService rather than a static field here, so clearing it
		// there makes the next call build a fresh manager with an empty list and index 0.
		SelectedCurrencyManager sharedCurrencyManager = ManagementService.getInstance().getSelectedCurrencyManager(); 
		
		if(sharedCurrencyManager == null){
			sharedCurrencyManager = new SelectedCurrencyManager();
			ManagementService.getInstance().setSelectedCurrencyManager(sharedCurrencyManager);
		}
		
		return sharedCurrencyManager;
	}
	
	/**
	 * Gets the currencies.
	 *
	 * @return the currencies
	 */
	public List<PublisherCurrency> getCurrencies(){
		// Returns a copy, so callers can reorder or trim the result without changing the stored
		// list.
		return new ArrayList<PublisherCurrency>(currencies);
	}
	
	/**
	 * Gets the currency at.
	 *
	 * @param index the index
	 * @return the currency at
	 */
	public PublisherCurrency getCurrencyAt(int index){
		return currencies.get(index);
	}
	
	/**
	 * Gets the default currency.
	 *
	 * @return the default currency
	 */
	public PublisherCurrency getDefaultCurrency(){
		for(PublisherCurrency currency : currencies){
			if(currency.getIsDefault()){
				return currency;
			}
		}
		
		// Falls back to the first entry when none is flagged default; an empty list throws
		// IndexOutOfBoundsException here.
		return currencies.get(0);
	}
	
	/**
	 * Gets the default currency index.
	 *
	 * @return the default currency index
	 */
	public int getDefaultCurrencyIndex() {
		for(int i=0; i<currencies.size(); i++){
			PublisherCurrency currency = currencies.get(i);
			if(currency.getIsDefault()){
				return i;
			}
		}
		// Returns 0 both when the first currency is default and when none is, matching
		// getDefaultCurrency.
		return 0;
	}
	
	/**
	 * Gets the selected currency.
	 *
	 * @return the selected currency
	 */
	public PublisherCurrency getSelectedCurrency(){
		// selectedIndex is not checked against the list, so it must be reset after setCurrencies
		// shrinks the list or this throws.
		return currencies.get(selectedIndex);
	}
	
	/**
	 * Gets the selected currency index.
	 *
	 * @return the selected currency index
	 */
	public int getSelectedCurrencyIndex(){
		return selectedIndex;
	}
	
	/**
	 * Release.
	 */
	public void release(){
		currencies.clear();
	}
	
	/**
	 * Sets the currencies.
	 *
	 * @param currencies the new currencies
	 */
	public void setCurrencies(List<PublisherCurrency> currencies){
		// Keeps the caller's list itself, not a copy, so later changes by the caller show up here.
		this.currencies = currencies;
	}
	
	/**
	 * Sets the selected currency index.
	 *
	 * @param index the new selected currency index
	 */
	public void setSelectedCurrencyIndex(int index){
		this.selectedIndex = index;
	}
}
