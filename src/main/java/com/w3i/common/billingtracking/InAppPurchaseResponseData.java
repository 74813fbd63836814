/*
 * Holds a parsed tracking reply: log items, messages, a success flag and violations. Gson reads
 * each one from the JSON key named in its SerializedName annotation.
 */
package com.w3i.common.billingtracking;

import com.google.gson.annotations.SerializedName;
import com.w3i.common.LogItem;
import com.w3i.common.Message;
import com.w3i.common.Violation;

import java.util.List;

public class InAppPurchaseResponseData
{
    /**
     * A list stays null, not empty, when the reply lacks its key.
     */
    @SerializedName( value = "Log" )
    private List< LogItem > log;
    
    @SerializedName( value = "Messages" )
    private List< Message > messages;
    
    /**
     * This is a boxed Boolean, so it stays null when the key is missing. isSuccessful then returns
     * null, and unboxing that into a boolean would throw NullPointerException.
     */
    @SerializedName( value = "IsSuccessful" )
    private Boolean             successful;
    
    @SerializedName( value = "Violations" )
    private List< Violation > violations;
    
    public List< LogItem > getLog()
    {
        return log;
    }
    
    public List< Message > getMessages()
    {
        return messages;
    }
    
    public List< Violation > getViolations()
    {
        return violations;
    }
    
    public Boolean isSuccessful()
    {
        return successful;
    }
    
    public void setLog( List< LogItem > log )
    {
        this.log = log;
    }
    
    public void setMessages( List< Message > messages )
    {
        this.messages = messages;
    }
    
    public void setSuccessful( Boolean successful )
    {
        this.successful = successful;
    }
    
    public void setViolations( List< Violation > violations )
    {
        this.violations = violations;
    }
}
