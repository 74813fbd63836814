package com.w3i.offerwall.enums;

/**
 * The orders the offerwall can list offers in; the label is what the "sort by" spinner shows and
 * the value is sent as SortColumn.
 */
public enum SortOrder {
	/**
	 * sortOrderValue is sent as SortColumn, so existing numbers must keep their meaning. The label
	 * is for display only.
	 */
	FEATURED("Featured", 0), PAYOUT("Payout", 1), NAME("Name", 2);

	private final String label;
	private final int sortOrderValue;

	SortOrder(String label, int sortOrderValue) {
		this.label = label;
		this.sortOrderValue = sortOrderValue;
	}

	public int getSortOrderValue() {
		return sortOrderValue;
	}

	@Override
	public String toString() {
		// The spinner shows toString(), so this returns the label and not the constant name.
		return label;
	}
}
