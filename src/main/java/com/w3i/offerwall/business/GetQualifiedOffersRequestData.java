package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * Represents a GetQualifiedOffers request data
 */
public class GetQualifiedOffersRequestData {
	
	/**
	 * Information about the current session.
	 */
	@SerializedName(value = "Session")
	private Session session;
	/**
	 * 
	 * Represents internal properties for the GetQualifiedOffersRequestData container
	 * 
	 * @see GetQualifiedOffersRequestData
	 */
	private class GetQualifiedOffersInputs {

		/**
		 * The index of the first qualified offer to return.
		 */
		@SerializedName(value = "OfferIndexStart")
		Integer offerIndexStart;
		/**
		 * The index of the last qualified offer to return.
		 */
		@SerializedName(value = "OfferIndexStop")
		Integer offerIndexStop;
		/**
		 * The column to sort the returned offers on.
		 */
		@SerializedName(value = "SortColumn")
		private Integer sortColumn;
		/**
		 * The direction the results should be sorted in.
		 */
		@SerializedName(value = "SortDirection")
		private Integer sortDirection;

		/**
		 * @param offerIndexStart the offerIndexStart to set
		 */
		public final void setOfferIndexStart(final Integer offerIndexStart) {
			this.offerIndexStart = offerIndexStart;
		}

		/**
		 * @param offerIndexStop the offerIndexStop to set
		 */
		public final void setOfferIndexStop(final Integer offerIndexStop) {
			this.offerIndexStop = offerIndexStop;
		}

		/**
		 * @param sortColumn
		 *            the sortColumn to set
		 */
		public final void setSortColumn(final Integer sortColumn) {
			this.sortColumn = sortColumn;
		}

		/**
		 * The direction the results should be sorted in.
		 * 
		 * @param sortDirection
		 *            the sortDirection to set
		 */
		public final void setSortDirection(final Integer sortDirection) {
			this.sortDirection = sortDirection;
		}

		@Override
		public boolean equals(final Object object) {
			boolean isEqual = false;

			// The instanceof test is already false for null, so the null check adds nothing to the
			// result.
			if ((object != null)
					&& (object instanceof GetQualifiedOffersInputs)) {
				final GetQualifiedOffersInputs getQualifiedOffersInputs = (GetQualifiedOffersInputs) object;

				// Two inputs are equal only when all four fields match, with two nulls counting as
				// equal. No hashCode override is shown alongside this equals.
				isEqual = nullSafeEquals(offerIndexStart,
						getQualifiedOffersInputs.offerIndexStart)
						&& nullSafeEquals(offerIndexStop,
								getQualifiedOffersInputs.offerIndexStop)
						&& nullSafeEquals(sortColumn,
								getQualifiedOffersInputs.sortColumn)
						&& nullSafeEquals(sortDirection,
								getQualifiedOffersInputs.sortDirection);
			}

			return isEqual;
		}

		/**
		 * Test if given objects are equal
		 * 
		 * @param left
		 *            The first object to check
		 * @param right
		 *            The second object to check
		 * @return true if given objects are equal, otherwise, false
		 */
		private boolean nullSafeEquals(final Integer left, final Integer right) {
			boolean matched = false;

			// A null left value matches only a null right value, and a non-null left value never
			// matches null.
			if (left == null) {
				matched = (right == null);
			} else {
				matched = left.equals(right);
			}

			return matched;
		}
	}
	
	/**
	 * The four inputs are nested under their own JSON object, "GetQualifiedOffersInputs". The
	 * object is created at once, so it is never null.
	 */
	@SerializedName(value = "GetQualifiedOffersInputs")
	private GetQualifiedOffersInputs getQualifiedOffersInputs = new GetQualifiedOffersInputs();

	/**
	 * The index of the first qualified offer to return.
	 * 
	 * @return the offerIndexStart
	 */
	public int getOfferIndexStart() {
		// The boxed Integer is unboxed to int, so this throws a NullPointerException if it is
		// called before setGetQualifiedOffersInputs.
		return getQualifiedOffersInputs.offerIndexStart;
	}

	/**
	 * The index of the last qualified offer to return.
	 * 
	 * @return the offerIndexStop
	 */
	public int getOfferIndexStop() {
		// This also unboxes and throws a NullPointerException if the stop index was never set.
		return getQualifiedOffersInputs.offerIndexStop;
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
	 * Sets the offer index start/stop and sort column/direction
	 *
	 * @param offerIndexStart
	 *            the offerIndexStart to set
	 * @param offerIndexStop
	 *            the offerIndexStop to set
	 * @param sortColumn
	 *            the sortColumn to set
	 * @param sortDirection
	 *            the sortDirection to set
	 */
	public void setGetQualifiedOffersInputs(final int offerIndexStart,
			final int offerIndexStop, final int sortColumn,
			final int sortDirection) {
		// All four inputs are set together, so after this call none of them is null.
		getQualifiedOffersInputs.setOfferIndexStart(offerIndexStart);
		getQualifiedOffersInputs.setOfferIndexStop(offerIndexStop);
		getQualifiedOffersInputs.setSortColumn(sortColumn);
		getQualifiedOffersInputs.setSortDirection(sortDirection);
	}

	/**
	 * Information about the current session.
	 * 
	 * @param session
	 *            the session to set
	 * @see Session
	 */
	public void setSession(Session session) {
		this.session = session;
	}
}
