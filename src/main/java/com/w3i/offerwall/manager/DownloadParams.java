package com.w3i.offerwall.manager;

/**
 * A batch of items to download: the index of the first and of the last (inclusive) item.
 */
public class DownloadParams
{
	private final int start;
	private final int stop;

	/**
	 * stop is inclusive, so start 0 and stop 9 covers ten items.
	 */
	public DownloadParams(int start, int stop)
	{
		this.start = start;
		this.stop = stop;
	}

	public int getStart()
	{
		return start;
	}

	public int getStop()
	{
		return stop;
	}
}
