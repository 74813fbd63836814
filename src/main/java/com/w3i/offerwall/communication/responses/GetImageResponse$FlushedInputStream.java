package com.w3i.offerwall.communication.responses;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream decorator whose skip keeps going until the requested
 * number of bytes is skipped or the stream ends.
 */
class GetImageResponse$FlushedInputStream extends FilterInputStream {
    public GetImageResponse$FlushedInputStream(InputStream streamToDownloadFrom)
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
