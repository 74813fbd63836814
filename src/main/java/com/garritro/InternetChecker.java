/*
 * Decides internet availability in two stages. First, at least one network reported by
 * ConnectivityManager must be connected or connecting. Second, a server must be reachable: an HTTP
 * request must return status 200, or else a plain socket connect must succeed. checkInternet
 * starts an InternetCheckTask only when no earlier task from this instance is still pending or
 * running, so the checks of one instance never overlap. The task's result reaches BaseApplication.
 */
package com.garritro;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;

public final class InternetChecker
{
  /**
   * The setting (a system property) that points both probes at another server, such as a local
   * stand-in; unset, the built-in addresses are probed.
   */
  public static final String CHECK_URL_PROPERTY = "internet.checkUrl";

  /**
   * The last task started, kept so that checkInternet can tell whether a check is still in flight.
   */
  private InternetCheckTask currentTask = null;

  protected static boolean isInternetAvailable()
  {
    boolean available = false;
    // If getAllNetworkInfo returns null, the whole check is skipped and false is returned.
    NetworkInfo[] networkInfos = ((ConnectivityManager)BaseApplication.getInstance().getSystemService("connectivity")).getAllNetworkInfo();
    if (networkInfos != null)
    {
      boolean connected = false;
      for (NetworkInfo networkInfo : networkInfos)
      {
        // Any single connected or connecting network is enough, and later entries cannot reset the
        // flag.
        if (networkInfo.isConnectedOrConnecting())
          connected = true;
      }
      boolean reachable;
      if (connected)
      {
        HttpURLConnection connection = null;
        try
        {
          // This sets a process-wide property, so it affects every later URL connection, not just
          // this probe.
          System.setProperty("http.keepAlive", "false");
          connection = (HttpURLConnection)new URL(System.getProperty(CHECK_URL_PROPERTY, "http://www.android.com")).openConnection();
          connection.setUseCaches(false);
          // This bounds only connection setup, at 15000 ms. A timeout lands in the
          // SocketTimeoutException branch.
          connection.setConnectTimeout(15000);
          connection.connect();
          // Only exactly 200 counts. A 301 redirect, for example, leaves reachable false and
          // triggers the socket attempt below.
          reachable = connection.getResponseCode() == 200;
        }
        catch (SocketTimeoutException timeoutException)
        {
          timeoutException.printStackTrace();
          reachable = false;
        }
        catch (MalformedURLException urlException)
        {
          urlException.printStackTrace();
          reachable = false;
        }
        catch (IOException ioException)
        {
          ioException.printStackTrace();
          reachable = false;
        }
        finally
        {
          connection.disconnect();
        }
        // Fall back to a direct socket connection when the HTTP check fails.
        if (!reachable)
        {
          try
          {
            String checkUrl = System.getProperty(CHECK_URL_PROPERTY);
            InetSocketAddress address = (checkUrl == null) ? new InetSocketAddress("connectivity-check.example", 23) : new InetSocketAddress(new URL(checkUrl).getHost(), new URL(checkUrl).getPort());
            Socket socket = new Socket();
            socket.connect(address, 15000);
            // This is reached only after connect returns within the 15000 ms limit. Any exception
            // leaves reachable false.
            reachable = true;
            socket.close();
          }
          catch (Exception exception)
          {
            exception.printStackTrace();
          }
        }
      }
      else
      {
        reachable = false;
      }
      // Both conditions must hold for a true result.
      if ((reachable) && (connected))
        available = true;
    }
    return available;
  }

  public final void checkInternet()
  {
    // A null task or a FINISHED one allows a new check. A PENDING or RUNNING task makes this call
    // a no-op.
    if ((this.currentTask == null) || (this.currentTask.getStatus() == AsyncTask.Status.FINISHED))
    {
      this.currentTask = new InternetCheckTask(this);
      // The Boolean argument is ignored by doInBackground.
      this.currentTask.execute(new Boolean[] { Boolean.valueOf(true) });
    }
  }
}
