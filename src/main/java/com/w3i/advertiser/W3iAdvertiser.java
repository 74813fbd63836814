package com.w3i.advertiser;

/**
 * The <b><u><code>W3iAdvertiser</code></u></b> interface is used for callbacks to the application from w3i Connect.
 * The interface requires a single method, <b><u>onAdvertise()</u></b>, to be implemented before passing a
 * W3iAdvertiser object to w3i Connect via the W3iConnect constructor or setW3iAdvertiser().
 * 
 * <br><br>Example:
 * <br>public class Advertiser implements W3iAdvertiser
 * <code>
 * <br>  {...
 * <br>	public Advertiser(Activity activity)
 * <br>     {...
 * <br>		W3iConnect advertiser = new W3iConnect(activity, true, this);
 * <br>	 }
 * @see W3iConnect
 */
public interface W3iAdvertiser
{
	/**
	 * The <b>onAdvertise()</b> method governs what user-interface (UI) element is to be displayed to the user.
	 * <br><br>Example:
	 * <br>public void onAdvertise()
	 * <code>
	 * <br> { 
	 * <br>   if(AdvertiserSharedData.getContext() != null)
	 * <br>   {
	 * <br>      Toast.makeText(AdvertiserSharedData.getContext(), "App Name gives you 10 diamonds", Toast.LENGTH_LONG).show();
	 * <br>   }
	 *   }
	 * @see Toast
	 * @see W3iAdvertiser
	 */
	public void onAdvertise();
}
