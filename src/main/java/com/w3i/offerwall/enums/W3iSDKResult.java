/*
 * Defines three action results and integer codes for offer and dialog types. It maps a type code
 * to a display name and an ordinal to a result, and getActionName matches the codes by literal
 * number rather than through the constants.
 */
package com.w3i.offerwall.enums;

public enum W3iSDKResult
{
	// Results
	
	/** Normal completion of an action.*/
    ACTION_COMPLETE,
    
    /** User leaves the application.*/
    LEAVING_APPLICATION,
    
    /** Failed action.
	 * */
    ACTION_FAILED;

	/**
	 * Each code is the previous one plus one, so they run from 0 to 11 and TYPE_UPGRADE_APP is 11.
	 * Inserting a code would shift every later one out of step with the literal case labels below.
	 */
	public static final Integer TYPE_INVALID = 0;
	public static final Integer TYPE_INCENTED_NATIVE_OFFERWALL = TYPE_INVALID + 1;
	public static final Integer TYPE_INCENTED_WEB_OFFERWALL = TYPE_INCENTED_NATIVE_OFFERWALL + 1;
	public static final Integer TYPE_INCENTED_FEATURED_ALERT = TYPE_INCENTED_WEB_OFFERWALL + 1;
	public static final Integer TYPE_INCENTED_BANNER = TYPE_INCENTED_FEATURED_ALERT + 1;
	public static final Integer TYPE_NON_INCENTED_WEB_OFFERWALL = TYPE_INCENTED_BANNER + 1;
	public static final Integer TYPE_NON_INCENTED_INTERSTITIAL = TYPE_NON_INCENTED_WEB_OFFERWALL + 1;
	public static final Integer TYPE_NON_INCENTED_BANNER = TYPE_NON_INCENTED_INTERSTITIAL + 1;
	public static final Integer TYPE_NON_INCENTED_FEATURED_ALERT = TYPE_NON_INCENTED_BANNER + 1;
	public static final Integer TYPE_CURRENCY_DIALOG = TYPE_NON_INCENTED_FEATURED_ALERT + 1;
	public static final Integer TYPE_RATE_APP = TYPE_CURRENCY_DIALOG + 1;
	public static final Integer TYPE_UPGRADE_APP = TYPE_RATE_APP + 1;
    
	// Public statics
    public static String getActionName(Integer type) {
		String value = "Invalid action";

		// The Integer is unboxed for the switch, so a null type throws NullPointerException; 0 and
		// any value outside 1 to 11 give the default name.
		switch (type) {
		case 1:
			value = "Incented native offerwall";
			break;

		case 2:
			value = "Incented Web Offerwall";
			break;

		case 3:
			value = "Incented Featured Alert";
			break;

		case 4:
			value = "Incented Banner";
			break;

		case 5:
			value = "Non-Incented Web Offerwall";
			break;

		case 6:
			value = "Non-Incented Interstitial";
			break;

		case 7:
			value = "Non-Incented Banner";
			break;

		case 8:
			value = "Non-Incented Featured Alert";
			break;

		case 9:
			value = "Currency Redemption";
			break;

		case 10:
			value = "Rate app";
			break;

		case 11:
			value = "Upgrade app";
			break;

		default:
			value = "Invalid action";
		}

		return value;		
	}
    
	 /**
	  * Overloads the generated valueOf(String) to look up by ordinal: 0 gives ACTION_COMPLETE and
	  * 2 gives ACTION_FAILED. Any value with no matching ordinal returns null.
	  */
	 public static W3iSDKResult valueOf(int value) {
		 W3iSDKResult result = null;
		 
		 for (int i = 0; i < W3iSDKResult.values().length; i++) {
			 if (W3iSDKResult.values()[i].ordinal() == value) {
				 result = W3iSDKResult.values()[i];
				 break;
			 }
		 }
		 
		 return result;
	 }
  
}
