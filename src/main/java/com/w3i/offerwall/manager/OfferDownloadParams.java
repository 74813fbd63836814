package com.w3i.offerwall.manager;

import com.w3i.offerwall.enums.SortOrder;

public class OfferDownloadParams extends DownloadParams
{
	/** The sort direction. */
	private SortOrder sortDirection;

	/**
	 * Instantiates a new offer download params.
	 *
	 * @param offset the offset
	 * @param rowCount the row count
	 * @param direction the sort direction
	 */
	public OfferDownloadParams(int offset, int rowCount, SortOrder direction)
	{
		super(offset, rowCount);
		this.sortDirection = direction;
	}

	/**
	 * Instantiates a new offer download params.
	 *
	 * @param dlParams the dl params
	 * @param direction the sort direction
	 */
	public OfferDownloadParams(DownloadParams dlParams, SortOrder direction)
	{
		// The stop value is copied as the last index, the same as DownloadParams.getStop returns
		// it.
		super(dlParams.getStart(), dlParams.getStop());
		this.sortDirection = direction;
	}
	
	/**
	 * Gets the sort direction.
	 *
	 * @return the sort direction
	 */
	public SortOrder getSortDirection()
	{
		return sortDirection;
	}
}
