/*
 * Builds an Apache HttpClient whose connection manager registers plain http on port 80 and https
 * on port 443. createHttpClient first loads a keystore of the platform default type and gets the
 * library's default SSL socket factory. If either helper returns null it throws SSLException,
 * which its own catch turns into a null result, so callers must check for null.
 */
package com.w3i.advertiser;

import com.w3i.common.Log;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;

public class HttpConnectionManager
{
	public static HttpClient createHttpClient()
	{
		DefaultHttpClient client = null;
		try
		{
			client = new DefaultHttpClient();
			/**
			 * CONNECTION MANAGER for https.
			 */
			KeyStore keystore = loadKeyStore();

			if (null == keystore)
			{
				throw new SSLException("Unable to access valid KeyStore. Aborting request.");
			}

			SSLSocketFactory socketFactory = createSocketFactory(keystore);
			if (null == socketFactory)
			{
				throw new SSLException("Unable to initialize SocketFactory.  Aborting request.");
			}

			// The browser-compatible verifier is set on the socket factory and also, below, as the
			// process-wide default for HttpsURLConnection, so it affects every HttpsURLConnection
			// created afterwards in the app.
			X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			// A second client supplies only the default parameters for the single-connection
			// manager, which serves one connection at a time.
			DefaultHttpClient tempClient = new DefaultHttpClient();

			socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
			// http scheme
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			// https scheme
			schemeRegistry.register(new Scheme("https", socketFactory, 443));
			SingleClientConnManager connectionManager = null;
			connectionManager = new SingleClientConnManager(tempClient
					.getParams(), schemeRegistry);
			HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
			HttpParams params = client.getParams();

			// The client created at the top is replaced here. Only its parameters carry over into
			// the new client that uses the scheme registry.
			client = new DefaultHttpClient(connectionManager, params);

			Log.d("HttpConnectionManager: HttpClient created");
		}
		catch (SSLException ssl)
		{
			Log.d("HttpConnectionManager: cannot create HttpClient");
			ssl.printStackTrace();
			client = null;
		}
		return client;
	}

	private static SSLSocketFactory createSocketFactory(KeyStore keystore)
	{
		SSLSocketFactory socketFactory = null;
		try
		{
			// The result does not depend on the keystore argument: the library's default factory
			// is returned, or null if getting it throws.
			socketFactory = SSLSocketFactory.getSocketFactory();
		}
		catch (Exception e)
		{
			Log.e("Exception caught: " + e);
			e.printStackTrace();
			socketFactory = null;
		}
		return socketFactory;
	}

	private static KeyStore loadKeyStore()
	{
		KeyStore keystore = null;
		try
		{
			keystore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with a null stream and null password gives an empty, initialized keystore.
			// If load fails, the error is logged and an unloaded instance is still returned, while
			// a failing getInstance leaves null.
			keystore.load(null, null);
		}
		catch (KeyStoreException kse)
		{
			Log.e("Exception caught: " + kse);
			kse.printStackTrace();
		}
		catch (NoSuchAlgorithmException nsae)
		{
			Log.e("Exception caught: " + nsae);
			nsae.printStackTrace();
		}
		catch (CertificateException ce)
		{
			Log.e("Exception caught: " + ce);
			ce.printStackTrace();
		}
		catch (IOException e)
		{
			Log.e("Exception caught: " + e);
			e.printStackTrace();
		}
		catch (Exception e1)
		{
			Log.e("Exception caught: " + e1);
			e1.printStackTrace();
		}
		return keystore;
	}

}
