package com.w3i.offerwall.manager;

import com.google.gson.Gson;
import com.w3i.common.Log;
import com.w3i.offerwall.business.CTAOfferClickResponseData;
import com.w3i.offerwall.business.DeviceHistoryResponseData;
import com.w3i.offerwall.business.GetCTAOffersResponseData;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.business.GetQualifiedOffersResponseData;
import com.w3i.offerwall.business.RedeemDeviceBalanceResponseData;
import com.w3i.offerwall.business.SaveOfferClickResponseData;
import com.w3i.offerwall.business.SessionResponseData;
import com.w3i.offerwall.maap.MAAPFeaturedOfferResponseData;
import com.w3i.offerwall.maap.MAAPSaveOfferClickResponseData;

/**
 * Centralize Json parsing logic within this factory.
 * 
 */
public class JsonParserFactory
{
	/**
	 * parses the CTA offer click response.
	 * @param json the json string.
	 * @return CTAOfferClickResponseData
	 */
	public static CTAOfferClickResponseData parseCTAOfferClickResponse(String json)
	{
		CTAOfferClickResponseData response = null;
		try
		{
			// Each parser makes a new Gson object. A malformed string is logged and gives null,
			// and a null or empty string also gives null.
			response = new Gson().fromJson(json, CTAOfferClickResponseData.class);
		}
		catch (Exception e)
		{
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * Parses a cta offer response.
	 * @param json the json string.
	 * @return GetCTAOffersResponseData
	 */
	public static GetCTAOffersResponseData parseCTAOffersResponse(String json)
	{
		GetCTAOffersResponseData response = null;
		try
		{
			// Callers must handle null for every parser in this factory.
			response = new Gson().fromJson(json, GetCTAOffersResponseData.class);
		}
		catch (Exception e)
		{
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * parses the device balance response.
	 * @param json the json string.
	 * @return GetDeviceBalanceResponseData
	 */
	public static GetDeviceBalanceResponseData parseDeviceBalanceResponse(String json)
	{
		GetDeviceBalanceResponseData response = null;
		try
		{
			// The parser only checks that the json matches the shape of the data class; field
			// values are not validated.
			response = new Gson().fromJson(json, GetDeviceBalanceResponseData.class);
		}
		catch (Exception e)
		{
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * parses the device history response.
	 * @param json the json string.
	 * @return DeviceHistoryResponseData
	 */
	public static DeviceHistoryResponseData parseDeviceHistoryResponse(String json)
	{
		DeviceHistoryResponseData response = null;
		try
		{
			// Fields that are missing from the json keep the default values of the data class.
			response = new Gson().fromJson(json, DeviceHistoryResponseData.class);
		}
		catch (Exception e)
		{
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * parses the featured offer response.
	 * @param json the json string.
	 * @return GetFeaturedOfferResponseData
	 */
	public static GetFeaturedOfferResponseData parseFeaturedOfferResponse(String json)
	{
		GetFeaturedOfferResponseData response = null;
		try
		{
			// Extra fields in the json that the class does not declare are ignored.
			response = new Gson().fromJson(json, GetFeaturedOfferResponseData.class);
		}
		catch (Exception e)
		{
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * parses the device balance redemption response.
	 * @param json the json string.
	 * @return RedeemDeviceBalanceResponseData.
	 */
	public static RedeemDeviceBalanceResponseData parseRedeemDeviceBalanceResponse(String json)
	{
		RedeemDeviceBalanceResponseData response = null;
		try
		{
			// Gson reads the redemption data with reflection, so renaming a field in the data
			// class changes which json key it reads.
			response = new Gson().fromJson(json, RedeemDeviceBalanceResponseData.class);
		}
		catch (Exception e)
		{
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * Parses a qualified offers response.
	 * @param json the json string.
	 * @return GetQualifiedOffersResponseData
	 */
	public static GetQualifiedOffersResponseData parseQualifiedOffersResponse(String json)
	{
		GetQualifiedOffersResponseData response = null;
		try
		{
			// Offer lists are parsed in full at once; a big response is held in memory as one
			// object graph.
			response = new Gson().fromJson(json, GetQualifiedOffersResponseData.class);
		}
		catch (Exception e)
		{
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * parses the save offer click response.
	 * @param json the json string.
	 * @return SaveOfferClickResponseData
	 */
	public static SaveOfferClickResponseData parseSaveOfferClickResponse(String json)
	{
		SaveOfferClickResponseData response = null;
		try
		{
			// A null return here cannot be told apart from a response that failed to parse.
			response = new Gson().fromJson(json, SaveOfferClickResponseData.class);
		}
		catch (Exception e)
		{
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * parses a session response.
	 * @param json the json string.
	 * @return SessionResponseData
	 */
	public static SessionResponseData parseSessionResponse(String json)
	{
		SessionResponseData response = null;
		try
		{
			// The session parser behaves the same way: failures are logged and give null.
			response = new Gson().fromJson(json, SessionResponseData.class);
		}
		catch (Exception e)
		{
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * parses the MAAP save offer click response.
	 * @param json the json string.
	 * @return MAAPSaveOfferClickResponseData
	 */
	public static MAAPSaveOfferClickResponseData parseMAAPSaveOfferClickResponse(String json)
	{
		MAAPSaveOfferClickResponseData response = null;
		try
		{
			// MAAP responses use their own data classes, but parse the same way as the others.
			response = new Gson().fromJson(json, MAAPSaveOfferClickResponseData.class);
		}
		catch (Exception e)
		{
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * parses the MAAP featured offer response.
	 * @param json the json string.
	 * @return MAAPFeaturedOfferResponseData
	 */
	public static MAAPFeaturedOfferResponseData parseMAAPFeaturedOfferResponse(String json)
	{
		MAAPFeaturedOfferResponseData response = null;
		try
		{
			// The featured offer parse also gives null on failure, so callers must check.
			response = new Gson().fromJson(json, MAAPFeaturedOfferResponseData.class);
		}
		catch (Exception e)
		{
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
		}
		return response;
	}
}
