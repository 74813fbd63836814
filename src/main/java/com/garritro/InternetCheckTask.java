/*
 * Runs the connectivity probe off the main thread. doInBackground calls
 * InternetChecker.isInternetAvailable and boxes the result, and onPostExecute, which AsyncTask
 * runs on the main thread, passes it to BaseApplication.SetInternetAvailability.
 */
package com.garritro;

import android.os.AsyncTask;

public final class InternetCheckTask extends AsyncTask
{
  final InternetChecker checker;

  public InternetCheckTask(InternetChecker internetChecker)
  {
    this.checker = internetChecker;
  }

  protected final Object doInBackground(Object[] params)
  {
    boolean available = InternetChecker.isInternetAvailable();
    return Boolean.valueOf(available);
  }

  protected final void onPostExecute(Object result)
  {
    Boolean available = (Boolean)result;
    BaseApplication.getInstance().SetInternetAvailability(available);
  }
}
