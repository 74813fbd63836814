package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * Represents a GetHistory request data
 */
public class GetHistoryRequestData {
	/**
	 * The index of the first offer to get history for. The default is null.
	 */
	@SerializedName(value = "OfferIndexStart")
	private Integer offerIndexStart;
	/**
	 * The index of the last offer to get history for. The default is null.
	 */
	@SerializedName(value = "OfferIndexStop")
	private Integer offerIndexStop;
	/**
	 * Information about the current session.
	 * 
	 * @see Session
	 */
	@SerializedName(value = "Session")
	private Session session;

	/**
	 * Indicates to the server the column that should be used to sort the
	 * returned items.
	 */
	@SerializedName(value = "SortColumn")
	private Integer sortColumn;
	/**
	 * The direction the results should be sorted in.
	 */
	@SerializedName(value = "SortDirection")
	private Integer sortDirection;

	/**
	 * The index of the first offer to get history for. The default is null.
	 * 
	 * @return the offerIndexStart
	 */
	public Integer getOfferIndexStart() {
		// Every field here is a boxed Integer that stays null until set, so unboxing one without a
		// check throws a NullPointerException.
		return offerIndexStart;
	}

	/**
	 * The index of the last offer to get history for. The default is null.
	 * 
	 * @return the offerIndexStop
	 */
	public Integer getOfferIndexStop() {
		// Nothing checks that the stop index is at or above the start index.
		return offerIndexStop;
	}

	/**
	 * Information about the current session.
	 * 
	 * @return the session
	 * @see Session
	 */
	public Session getSession() {
		return session;
	}

	/**
	 * Indicates to the server the column that should be used to sort the
	 * returned items.
	 * 
	 * @return the sortColumn
	 */
	public Integer getSortColumn() {
		// The sort column and direction are plain integer codes, and nothing here checks their
		// range.
		return sortColumn;
	}

	/**
	 * The direction the results should be sorted in.
	 * 
	 * @return the sortDirection
	 */
	public Integer getSortDirection() {
		return sortDirection;
	}

	/**
	 * The index of the first offer to get history for.
	 * 
	 * @param offerIndexStart
	 *            the offerIndexStart to set
	 */
	public void setOfferIndexStart(Integer offerIndexStart) {
		this.offerIndexStart = offerIndexStart;
	}

	/**
	 * The index of the last offer to get history for.
	 * 
	 * @param offerIndexStop
	 *            the offerIndexStop to set
	 */
	public void setOfferIndexStop(Integer offerIndexStop) {
		this.offerIndexStop = offerIndexStop;
	}

	/**
	 * Information about the current session.
	 * 
	 * @param session
	 *            the session to set
	 * @see Session
	 */
	public void setSession(Session session) {
		// The session is stored by reference, not copied.
		this.session = session;
	}

	/**
	 * Indicates to the server the column that should be used to sort the
	 * returned items.
	 * 
	 * @param sortColumn
	 *            the sortColumn to set
	 */
	public void setSortColumn(Integer sortColumn) {
		this.sortColumn = sortColumn;
	}

	/**
	 * The direction the results should be sorted in.
	 * 
	 * @param sortDirection
	 *            the sortDirection to set
	 */
	public void setSortDirection(Integer sortDirection) {
		this.sortDirection = sortDirection;
	}
}
