package com.w3i.advertiser;

/**
 * Keeps the ids of the current publisher session (from CreateSession) and advertiser session
 * (from AppWasRunV2); the in-app purchase report carries both. Null until the server gave one.
 */
public class AdvertiserSessionManager
{
	/**
	 * Long rather than long, so null can mean the server has not given a session yet.
	 */
	private static Long	publisherSession	= null;

	private static Long	advertiserSession	= null;

	public static Long getAdvertiserSession()
	{
		return advertiserSession;
	}

	public static Long getPublisherSession()
	{
		return publisherSession;
	}

	public static void setAdvertiserSession(Long sessionId)
	{
		advertiserSession = sessionId;
	}

	public static void setPublisherSession(Long sessionId)
	{
		publisherSession = sessionId;
	}
}
