package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;
import com.w3i.common.UDIDs;

/**
 * 
 * Represents a CreateSession request data
 */
public class CreateSessionRequestData {
	/**
	 * The unique identifier of the application.
	 */
	@SerializedName(value = "AppId")
	private Long appId;

	/**
	 * A string sent by the client describing the instance of the device that
	 * called the service.
	 */
	@SerializedName(value = "DeviceGenerationInfo")
	private String deviceGenerationInfo;

	/**
	 * Indicates whether the user device/OS is hacked
	 */
	@SerializedName(value = "IsHacked")
	private Boolean isHacked;

	/**
	 * Indicates whether the user device is on cellular
	 */
	@SerializedName(value = "IsOnCellular")
	private Boolean isOnCellular;

	/**
	 * Indicates whether user is using offer wall UI
	 */
	@SerializedName(value = "IsUsingSdk")
	private Boolean isUsingSDK;

	/**
	 * The string containing the operating system version.
	 */
	@SerializedName(value = "OSVersion")
	private String osVersion;

	/**
	 * Identifies the date/time the last session was ended on this device.
	 */
	@SerializedName(value = "PreviousSessionEndTimeUtc")
	private String previousSessionEndTime;

	/**
	 * Identifies the previous session that this new session should be
	 * associated with.
	 */
	@SerializedName(value = "PreviousSessionId")
	private Long previousSessionId;

	/**
	 * The version of the SDK used by the publisher.
	 */
	@SerializedName(value = "PublisherSDKVersion")
	private String publisherSDKVersion;

	/**
	 * The User ID value provided by the publisher that identifies a
	 * particular user or user account.
	 */
	@SerializedName(value = "PublisherUserId")
	private String publisherUserId;

	/**
	 * Information regarding the UDIDs (universal device identifiers) for the
	 * device.
	 */
	@SerializedName(value = "UDIDs")
	private UDIDs udids;

	/**
	 * The unique identifier of the application.
	 * 
	 * @return the appId
	 */
	public Long getAppId() {
		return appId;
	}

	/**
	 * A string sent by the client describing the instance of the device that
	 * called the service.
	 * 
	 * @return the deviceGenerationInfo
	 */
	public String getDeviceGenerationInfo() {
		return deviceGenerationInfo;
	}

	/**
	 * The string containing the operating system version.
	 * 
	 * @return the osVersion
	 */
	public String getOsVersion() {
		return osVersion;
	}

	/**
	 * Identifies the date/time the last session was ended on this device.
	 * 
	 * @return the previousSessionEndTime
	 */
	public String getPreviousSessionEndTime() {
		return previousSessionEndTime;
	}

	/**
	 * Identifies the previous session that this new session should be
	 * associated with.
	 * 
	 * @return the previousSessionId
	 */
	public Long getPreviousSessionId() {
		return previousSessionId;
	}

	/**
	 * The version of the SDK used by the publisher.
	 * 
	 * @return the publisherSDKVersion
	 */
	public String getPublisherSDKVersion() {
		return publisherSDKVersion;
	}

	/**
	 * The User ID value provided by the publisher that identifies a
	 * particular user or user account.
	 * 
	 * @return the publisherUserId
	 */
	public String getPublisherUserId() {
		return publisherUserId;
	}

	/**
	 * Information regarding the UDIDs (universal device identifiers) for the
	 * device.
	 * 
	 * @return the udids
	 */
	public UDIDs getUdids() {
		return udids;
	}

	/**
	 * Indicates whether the user device/OS is hacked
	 * 
	 * @return true: Yes Hacked, otherwise, false: Not
	 */
	public Boolean isHacked() {
		// These flags are boxed Booleans that stay null until set, so unboxing them without a
		// check throws a NullPointerException.
		return isHacked;
	}

	/**
	 * Indicates whether the user device is on cellular
	 * 
	 * @return true: Yes on cellular, otherwise, false: Not on cellular(e.g
	 *         WiFi)
	 */
	public Boolean isOnCellular() {
		return isOnCellular;
	}

	/**
	 * Indicates whether user is using offer wall UI
	 * 
	 * @return true, UI in use, otherwise, false, UI not in use
	 */
	public Boolean isUsingSDK() {
		// This flag is read from and written to the JSON key "IsUsingSdk".
		return isUsingSDK;
	}

	/**
	 * The unique identifier of the application.
	 * 
	 * @param appId
	 *            the appId to set
	 */
	public void setAppId(Long appId) {
		this.appId = appId;
	}

	/**
	 * A string sent by the client describing the instance of the device that
	 * called the service.
	 * 
	 * @param deviceGenerationInfo
	 *            the deviceGenerationInfo to set
	 */
	public void setDeviceGenerationInfo(String deviceGenerationInfo) {
		this.deviceGenerationInfo = deviceGenerationInfo;
	}

	/**
	 * Indicates whether the user device/OS is hacked
	 * 
	 * @param isHacked
	 *            true or false
	 */
	public void setHacked(Boolean isHacked) {
		this.isHacked = isHacked;
	}

	/**
	 * Indicates whether the user device is on cellular
	 * 
	 * @param isOnCellular
	 *            true: Yes on cellular, otherwise, false: Not on cellular(e.g
	 *            WiFi)
	 */
	public void setOnCellular(Boolean isOnCellular) {
		this.isOnCellular = isOnCellular;
	}

	/**
	 * The string containing the operating system version.
	 * 
	 * @param osVersion
	 *            the osVersion to set
	 */
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	/**
	 * Identifies the date/time the last session was ended on this device.
	 * 
	 * @param previousSessionEndTime
	 *            the previousSessionEndTime to set
	 */
	public void setPreviousSessionEndTime(String previousSessionEndTime) {
		// The end time is passed through as a string with no parsing, so it must already be in the
		// format the service expects.
		this.previousSessionEndTime = previousSessionEndTime;
	}

	/**
	 * Identifies the previous session that this new session should be
	 * associated with.
	 * 
	 * @param previousSessionId
	 *            the previousSessionId to set
	 */
	public void setPreviousSessionId(Long previousSessionId) {
		this.previousSessionId = previousSessionId;
	}

	/**
	 * The version of the SDK used by the publisher.
	 * 
	 * @param publisherSDKVersion
	 *            the publisherSDKVersion to set
	 */
	public void setPublisherSDKVersion(String publisherSDKVersion) {
		this.publisherSDKVersion = publisherSDKVersion;
	}

	/**
	 * The User ID value provided by the publisher that identifies a
	 * particular user or user account.
	 * 
	 * @param publisherUserId
	 *            the publisherUserId to set
	 */
	public void setPublisherUserId(String publisherUserId) {
		this.publisherUserId = publisherUserId;
	}

	/**
	 * Information regarding the UDIDs (universal device identifiers) for the
	 * device. Must not be null.
	 * 
	 * @param udids
	 *            the udids to set
	 */
	public void setUdids(UDIDs udids) {
		// Null is rejected at once with a NullPointerException instead of being stored. Any other
		// setter in this class accepts null.
		if (udids == null) {
			throw new NullPointerException("UDIDs must not be null");
		}

		// The UDIDs object is stored by reference, not copied.
		this.udids = udids;
	}

	/**
	 * Indicates whether user is using offer wall UI
	 * 
	 * @param isUsingSDK
	 *            UI in use (true) or not (false)
	 */
	public void setUsingSDK(Boolean isUsingSDK) {
		this.isUsingSDK = isUsingSDK;
	}
}
