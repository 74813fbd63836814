package com.w3i.offerwall.manager;

import com.w3i.common.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic list of items that are downloaded from the server in batches.
 *
 * @param <T> the generic type
 */
public class ItemManager<T>
{
	/**  The maximum restored when the manager is cleared. */
	private int ORIGINAL_MAX = 100;
	
	/** The maximum number of offers the server has. */
	private int maxItemsAvailable = 0;
	
	/** How many offers to download at a time. */
	private int batchSize = 10;
	
	/** The storage of offers, using a generic. */
	private List<T> items = new ArrayList<T>();
	
	/**
	 * Adds the item to the list.
	 *
	 * @param item the item
	 */
	public void add(T item)
	{
		items.add(item);
	}
	
	/**
	 * Clear.  Remove all items from the manager and also reset the maximum items.
	 */
	public void clear()
	{
		items.clear();
		// Until setMaxItemsAvailable is called, hasMore stays false because the maximum starts at
		// 0, while after clear it is the original max.
		maxItemsAvailable = ORIGINAL_MAX;
		Log.d("Corwin: OfferManager.clear() called");
	}
	
	/**
	 * Gets the item at the index, or null if the index is past the end.
	 *
	 * @param index the index
	 * @return the item
	 */
	public T get(int index)
	{
		// A negative index is not checked and makes the list throw.
		if (index < items.size())
			return items.get(index);
		return null;
	}
	
	/**
	 * Gets the batch size.
	 *
	 * @return the batch size
	 */
	public int getBatchSize()
	{
		return batchSize;
	}

	/**
	 * Based on the size of the items and the total available offers, we will return the download parameter
	 * object containing the start and stop index of the next batch.
	 * @return the download params
	 */
	public DownloadParams getDownloadParams()
	{
		int start = items.size();
		// This is the last index of the batch, inclusive. For example, with 20 items and a batch
		// of 10, start is 20 and rows is 29.
		int rows = items.size() + (batchSize-1);
		
		// never go past the last item the server has, the one before its count.
		if (maxItemsAvailable - 1 < rows)
			rows = Math.max(start, maxItemsAvailable - 1);
		// make the offer download params.
		DownloadParams params = new DownloadParams(start, rows);
		return params;
	}
	
	/**
	 * Gets the items.  If null, will create a new list.
	 *
	 * @return the items
	 */
	public List<T> getItems()
	{
		if (items == null)
			items = new ArrayList<T>();
		return items;
	}
	
	/**
	 * Gets the max items available.
	 *
	 * @return the max items available
	 */
	public int getMaxItemsAvailable()
	{
		return maxItemsAvailable;
	}
	
	/**
	 * Gets the original max.
	 *
	 * @return the original max
	 */
	public int getOriginalMax()
	{
		return ORIGINAL_MAX;
	}
	
	/**
	 * Checks for more to be added.
	 *
	 * @return true, if more
	 */
	public boolean hasMore()
	{
		if (items.size() < maxItemsAvailable)
			return true;
		else
			return false;
	}

	/**
	 * Checks if is empty.
	 *
	 * @return true, if is empty
	 */
	public boolean isEmpty()
	{
		return items.isEmpty();
	}
	
	/**
	 * Sets the batch size.
	 *
	 * @param batchSize the new batch size
	 */
	public void setBatchSize(int batchSize)
	{
		this.batchSize = batchSize;
	}
	
	/**
	 * Sets the max items available.
	 *
	 * @param totalAvailable the total available
	 */
	public void setMaxItemsAvailable(int totalAvailable)
	{
		this.maxItemsAvailable = totalAvailable;
	}
	
	/**
	 * Sets the offers.  Make a copy of the list provided.
	 *
	 * @param items the new items
	 */
	public void setOffers(List<T> items)
	{
		// The copy means later changes to the caller's list do not reach this manager.
		this.items = new ArrayList<T>(items);
	}
	
	/**
	 * Sets the original max.
	 *
	 * @param originalMax the new original max
	 */
	public void setOriginalMax(int originalMax)
	{
		this.ORIGINAL_MAX = originalMax;
	}
	
	/**
	 * Size.
	 *
	 * @return the int
	 */
	public int size()
	{
		return items == null ? 0 : items.size();
	}
}
