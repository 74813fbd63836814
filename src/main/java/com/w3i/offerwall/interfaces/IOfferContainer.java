/*
 * Declares a view that loads offers with a click listener, shows them in a grid or not, scrolls to
 * an offer and reports offers per screen.
 */
package com.w3i.offerwall.interfaces;

import android.view.View;

public interface IOfferContainer {

	void clear();
	int getOffersPerScreen(int width, int height); 
	void loadOffersFromOfferManager(View.OnClickListener clickListener);
	void release();
	void scrollToOffer(int offsetIndex);
	void showInGrid(boolean grid);
}
