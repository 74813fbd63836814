/*
 * Turns the raw reply text into an InAppPurchaseResponseData using Gson.
 */
package com.w3i.common.billingtracking;

import com.google.gson.Gson;
import com.w3i.common.Log;
import com.w3i.common.Response;

public class InAppBillingResponse extends Response
{
    public final InAppPurchaseResponseData parseResponse()
    {
        try
        {
            final Gson gson = new Gson();
            // Any parse exception is logged and the method returns null, so callers must
            // null-check the result.
            final InAppPurchaseResponseData response = gson.fromJson( this.getResponse(), InAppPurchaseResponseData.class );
            return response;
        }
        catch( Exception e )
        {
            Log.e( "InAppBillingResponse: Caught unexpected exception in getRespnseObject()", e );
        }
        return null;
    }
}
