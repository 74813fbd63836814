/*
 * Callback for choosing a sort option by position, or resetting it.
 */
package com.w3i.offerwall.ui;

public interface SortByListener {
	public void onSortSelected(int position);
	public void onSortReset();
}
