/*
 * Carries the app id, application name, publisher user id and package name passed in at setup.
 */
package com.w3i.offerwall;

public class ApplicationInputs
{
	/**
	 * Defaults to 0 when never set. The three strings start empty rather than null, but their
	 * setters still accept null.
	 */
	private int appId;
	private String applicationName = "";
	private String publisherUserId = "";
	private String packageName = "";

	public int getAppId()
	{
		return appId;
	}

	public String getApplicationName()
	{
		return applicationName;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public String getPublisherUserId()
	{
		return publisherUserId;
	}

	public void setAppId( int appId )
	{
		this.appId = appId;
	}

	public void setApplicationName( String applicationName )
	{
		this.applicationName = applicationName;
	}

	public void setPackageName( String packageName )
	{
		this.packageName = packageName;
	}

	public void setPublisherUserId( String publisherUserId )
	{
		this.publisherUserId = publisherUserId;
	}
}
