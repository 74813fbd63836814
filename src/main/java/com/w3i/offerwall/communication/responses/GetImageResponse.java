package com.w3i.offerwall.communication.responses;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.w3i.common.Response;
import com.w3i.common.Response$TYPE;

import java.io.InputStream;

/**
 * GetImageResponse represents a server response whose body is decoded
 * into a Bitmap.
 * 
 */
public class GetImageResponse extends Response
{

    private Bitmap bitmapResponse = null;

    public GetImageResponse()
    {
        // The type must be OTHER before setResponse runs, or the body goes to the superclass
        // instead of being decoded as a bitmap.
        setResponseType(Response$TYPE.OTHER);
    }

    public Bitmap getBitmapResponse()
    {
        return bitmapResponse;
    }
    
    /** Decodes the received stream into a bitmap when the response type is OTHER. */
    @Override
    public void setResponse(InputStream in)
    {
        if( getResponseType() == Response$TYPE.OTHER )
        {
            // Stays null if BitmapFactory cannot decode the stream, so callers of
            // getBitmapResponse must handle null.
            bitmapResponse = decodeStream(in);
        }
        else
        {
            super.setResponse(in);
        }
    }
    
    /**
     * This method is synchronized so that no two threads decode a bitmap at the same time.
     */
    private synchronized static Bitmap decodeStream(InputStream streamToDownloadFrom)
    {
        // The wrapper makes skip requests made while decoding advance fully instead of stopping
        // short.
        return BitmapFactory.decodeStream(new GetImageResponse$FlushedInputStream(streamToDownloadFrom));
    }

}
