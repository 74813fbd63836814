package com.w3i.offerwall.maap;

import android.content.Context;
import android.os.Handler;

import com.w3i.common.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

/**
 * HTTP thread for the banner and interstitial download.
 * 663242 tells the handler that the download failed.
 */
class MAAPManager$HttpThread implements Runnable {
		Context context;
		
		String url;
		
		String content;
		
		int requestType;
		
		/**
		 * Created during construction, on the caller's thread, not inside run().
		 */
		private Handler handler = new MAAPManager$HttpThread$1(this);
		private static String streamToString(InputStream is) {
			// Returns an empty string for a null stream or on any read error, never null.
			String result = "";
			if (is != null) {
				try {
					Writer writer = new StringWriter();
		
					char[] buffer = new char[1024];
					try {
						// The body is decoded as UTF-8 whatever charset the response headers
						// declare.
						Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
						int n;
						while ((n = reader.read(buffer)) != -1) {
							writer.write(buffer, 0, n);
						}
					} finally {
						// The stream is closed even if reading fails part way.
						is.close();
					}
					result = writer.toString();
				} catch (Exception e) {
					Log.e("MAAPManager.convertStreamToString(): exception caught.", e);
				}
			}
			return result;
		}
		
		MAAPManager$HttpThread(String url, int type, Context ctx) {
			this.url = url;
			context = ctx;
			requestType = type;
			// The thread starts inside the constructor, so every field must be assigned before
			// this line.
			Thread thread = new Thread(this);
			thread.start();
		}

		/**
		 * Clears the static listener of the kind of request this thread served; a download of the
		 * other kind may still be waiting for its own.
		 */
		final void clearReferences() {
			handler = null;
			context = null;
			if (requestType == 342332 || requestType == 3424222)
				MAAPManager.bannerListener = null;
			else
				MAAPManager.interstitialListener = null;
		}
		
		@Override
		public void run() {
			// Each download has its own client, so downloads running at once do not share one.
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				HttpGet httpGet = new HttpGet(url);
				client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "Apache-HttpClient/UNAVAILABLE (java 1.4)");
				HttpResponse response = client.execute(httpGet);

				// Any status of 400 or above counts as a failure, and the body is only logged.
				if (response.getStatusLine().getStatusCode() >= 400) {
					String errorMessage = "HttpThread: Error while downloading the Banner content. Status code "
							+ response.getStatusLine().getStatusCode();
					Log.e(errorMessage);
					errorMessage = "HttpThread: Content - " + streamToString(response.getEntity().getContent());
					Log.e(errorMessage);
					handler.sendEmptyMessage(663242);
					return;
				}
				
				String contentType = null;
				for( final Header header : response.getAllHeaders() ) {
					// Header names are compared ignoring case, as HTTP defines them.
					if( header.getName().equalsIgnoreCase("Content-Type") ) {
						contentType = header.getValue();
						break;
					}
				}
				if(contentType.contains("text/plain")){
					String errorMessage = "HttpThread: The content is plain text.";
					Log.e(errorMessage);
					String infoMessage = "HttpThread: content - " + streamToString(response.getEntity().getContent());
					Log.i(infoMessage);
					handler.sendEmptyMessage(663242);
					return;
				} else if(contentType.contains("text/html")){
					//Read the content and send it to handler
					HttpEntity entity = response.getEntity();
					content = streamToString(entity.getContent());
					// content is assigned before the message is sent, so the handler can read it.
					handler.sendEmptyMessage(requestType);
					entity.consumeContent();
					String infoMessage = "HttpThread: The content is html.";
					Log.i(infoMessage);
					infoMessage = "HttpThread: content - " + content;
					Log.i(infoMessage);	
				} else {
					String errorMessage = "HttpThread: The content is in invalid format. " + contentType;
					Log.e(errorMessage);
					handler.sendEmptyMessage(663242);
				}
			} catch(Exception e) {
				Log.e("HttpThread: Unexpected exception caught while trying to download Banner content", e);
				if( handler != null ) {
					handler.sendEmptyMessage(663242);
				}
			} finally {
				// The client's connections are closed after every run.
				client.getConnectionManager().shutdown();
			}
		}

		
	}
