package com.w3i.offerwall.communication.responses;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.w3i.common.Response;

import java.io.FilterInputStream;
import java.io.IOException;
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
        setResponseType(Response.TYPE.OTHER);
    }

    public Bitmap getBitmapResponse()
    {
        return bitmapResponse;
    }
    
    /** Decodes the received stream into a bitmap when the response type is OTHER. */
    @Override
    public void setResponse(InputStream in)
    {
        if( getResponseType() == Response.TYPE.OTHER )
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
        return BitmapFactory.decodeStream(new FlushedInputStream(streamToDownloadFrom));
    }

    /**
     * InputStream decorator whose skip keeps going until the requested
     * number of bytes is skipped or the stream ends.
     */
    static class FlushedInputStream extends FilterInputStream {
        public FlushedInputStream(InputStream streamToDownloadFrom)
        {
            super(streamToDownloadFrom);
        }

        @Override
        public long skip(long n) throws IOException
        {
            long remaning = n;
            // A zero or negative n skips nothing and returns 0.
            while( remaning > 0 )
            {
                long streamRemaning = in.skip(remaning);
                // A return of 0 from skip does not mean end of stream, so one byte is read to tell a
                // stall from the end.
                if( streamRemaning == 0 )
                {
                    // Nothing was skipped; read one byte to check for the end of the stream
                    int lastByteAsInt = read();
                    if( lastByteAsInt < 0 )
                    {
                        // End of stream
                        break;
                    }
                    else
                    {
                        // The byte just read counts as one skipped byte.
                        streamRemaning = 1;
                    }
                }
                remaning -= streamRemaning;
            }
            // Fewer than n bytes are reported only when the stream ended first; for n = 10 with 4
            // bytes left, this returns 4.
            return n - remaning;
        }
    }
}
