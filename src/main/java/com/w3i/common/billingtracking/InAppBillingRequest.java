/*
 * Builds a POST request whose body is a JSON string prepared elsewhere for in-app purchase
 * tracking. The constructor sets the method, the type name and the endpoint. setJsonData stores
 * the body, generateRequest copies it into the request, and generateResponse supplies the
 * InAppBillingResponse that will hold the reply.
 */
package com.w3i.common.billingtracking;

import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.common.ServerConfig;

public class InAppBillingRequest extends Request
{
    private String inAppBillingJsonRequest;
    
    public InAppBillingRequest()
    {
        setHttpAction( HTTP_ACTION.POST );
        setRequestType( InAppBillingRequest.class.getSimpleName() );
        setUrl( ServerConfig.applyConfiguration( "PublicServices/MobileTrackingApiRestV1.svc/InAppPurchase/Put" ) );
    }
    
    @Override
    public void generateRequest()
    {
        setRequest( inAppBillingJsonRequest );
    }
    
    @Override
    public Response generateResponse()
    {
        return new InAppBillingResponse();
    }
    
    public void setJsonData( String jsonString )
    {
        this.inAppBillingJsonRequest = jsonString;
    }
    
    @Override
    public boolean shouldExecute()
    {
        // Returns false until setJsonData has stored a non-null body; an empty string still
        // passes.
        return inAppBillingJsonRequest != null;
    }
}
