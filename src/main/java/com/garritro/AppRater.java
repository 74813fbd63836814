/*
 * Tracks use of the app per installed version and decides whether to show a rating dialog. The
 * constructor loads dates, counts and flags from a private SharedPreferences file named after the
 * package, and save writes them all back. showPromptIfNeeded updates the counts for the current
 * version, saves, and runs a chain of checks. If every check passes, it builds the dialog and
 * gives its two buttons a RateNowListener and a NoThanksListener, each holding this rater and the
 * dialog.
 */
package com.garritro;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.widget.Button;
import android.widget.TextView;

import com.garritro.orcgame.R;

import java.util.Date;

public final class AppRater {
	
	private Date firstUseDate;
	private int useCount;
	private int significantEventCount;
	private Date reminderRequestDate;
	private int currentVersion;
	
	Context context;
	
	boolean ratedCurrentVersion;	
	boolean declinedToRate;
	
	// Construction
	public AppRater(Context c) {
		
		// Get resource file
		context = c;
		Resources resource = context.getResources();
	
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		            
		// A missing first-use key means nothing was ever saved, so every field keeps its Java
		// default: null dates, zero counts, version 0 and both flags false.
		if(settings.contains("APPIRATER_FIRST_USE_DATE")) {
	        
			// The stored value is Date.getTime() in milliseconds, as written by save. -1 is what
			// save writes for a null date, so it maps back to null here.
			long seconds = settings.getLong("APPIRATER_FIRST_USE_DATE", -1);
			if (-1 != seconds)
				firstUseDate = new Date(seconds);
			
			seconds = settings.getLong("APPIRATER_REMINDER_REQUEST_DATE", -1);
			if (-1 != seconds)
				reminderRequestDate = new Date(seconds);
			
			useCount = settings.getInt("APPIRATER_USE_COUNT", 0);
			significantEventCount = settings.getInt("APPIRATER_SIG_EVENT_COUNT", 0);
			currentVersion = settings.getInt("APPIRATER_CURRENT_VERSION", 0);
			ratedCurrentVersion = settings.getBoolean("APPIRATER_RATED_CURRENT_VERSION", false);
			declinedToRate = settings.getBoolean("APPIRATER_DECLINED_TO_RATE", false);
		}
	}
	
	// Save settings
    final void save()
    {
    	Resources resource = context.getResources();
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
    
        // A null date is stored as -1, which the constructor reads back as null.
        editor.putLong("APPIRATER_FIRST_USE_DATE", firstUseDate != null ? firstUseDate.getTime() : -1);
    	editor.putLong("APPIRATER_REMINDER_REQUEST_DATE", reminderRequestDate != null ? reminderRequestDate.getTime() : -1);
    	editor.putInt("APPIRATER_USE_COUNT", useCount);
    	editor.putInt("APPIRATER_SIG_EVENT_COUNT", significantEventCount);
        editor.putInt("APPIRATER_CURRENT_VERSION", currentVersion);
        editor.putBoolean("APPIRATER_RATED_CURRENT_VERSION", ratedCurrentVersion);
        editor.putBoolean("APPIRATER_DECLINED_TO_RATE", declinedToRate);
    
        // commit writes synchronously before returning, so the caller sees the new state already
        // saved.
        editor.commit();
    }
	
    // Show the rating prompt
    public final void showPromptIfNeeded() {

    	// Stays -1 when the package lookup fails.
    	int thisVersion = -1;
        try 
        {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            thisVersion = packageInfo.versionCode;
        } 
        catch (PackageManager.NameNotFoundException e) 
        {
            
        }
    	
    	// A stored version of -1 adopts the current version without resetting anything.
    	if (currentVersion == -1)
    	{
	        currentVersion = thisVersion;
    	}
        // A version change, including a first run against the default 0, restarts tracking. For
        // example, with stored 0 and versionCode 5, the first use becomes now and the use count
        // becomes 1.
        if (currentVersion != thisVersion)
        {
        	currentVersion = thisVersion;
            firstUseDate = new Date();
            useCount = 1;
            significantEventCount = 0;
            ratedCurrentVersion = false;
            declinedToRate = false;
            reminderRequestDate = null;
        } else {
        	// Covers state saved with no first-use date, which reads back as null.
        	if(firstUseDate == null) {
	            firstUseDate = new Date();
	        }
            useCount++;
        }
        
        // Saved before the checks, so the updated count persists even when no dialog is shown.
        save();
        
        boolean ready = true;
        Date now = new Date();
        
        if (ready)
        {
            // Elapsed milliseconds since first use. A negative value means the clock is earlier
            // than the stored date.
            double timeSinceFirstLaunch = now.getTime() - firstUseDate.getTime();
            if (timeSinceFirstLaunch < 0)
            {
            	ready = false;
            }
            else if (useCount < 3)
            {
                // The first call of a version leaves the count at 1 and the next at 2, so the
                // earliest prompt comes on the third call for the same version.
                ready = false;
            }
            else if (significantEventCount < 0)
            {
                ready = false;
            }
            else if (declinedToRate)
            {
            	ready = false;
            } 
            else if (ratedCurrentVersion)
            {
            	ready = false;
            } 
            else if (reminderRequestDate != null && (reminderRequestDate.getTime() - now.getTime()) < (3 * 24 * 60 * 60 * 1000)) {
            	ready = false;
            }
        }
        
        if (ready)
        {
			final Dialog dialog = new Dialog(context);
			
			Resources resource = context.getResources();

			// Used in both texts when the application label cannot be looked up.
			CharSequence appName = "unknown";
			try
			{
				PackageManager pm = context.getPackageManager();
			    appName = pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0));
			}
			catch (PackageManager.NameNotFoundException e)
			{
				
			}
			
			// The resource is a format string that takes one argument, the app label.
			String title = String.format(resource.getString(R.string.APPIRATER_MESSAGE_TITLE), new Object[] { appName } );
			
			dialog.setTitle(title);
			
			// The content view must be set before findViewById can return the layout's views.
			dialog.setContentView(R.layout.appirater);
			
			TextView messageView = (TextView) dialog.findViewById(R.id.appirater_message_area);
			
			String message = String.format(resource.getString(R.string.APPIRATER_MESSAGE), new Object[] { appName } );
	
			messageView.setText(message);
	
			Button rateButton = (Button) dialog.findViewById(R.id.appirater_rate_button);
	
			rateButton.setText(resource.getString(R.string.APPIRATER_RATE_BUTTON));
	
			Button noButton = (Button) dialog.findViewById(R.id.appirater_cancel_button);

			// The cancel button's text comes from the layout, since only the rate button's text is
			// set here.
			rateButton.setOnClickListener(new RateNowListener(this, dialog));
			
			noButton.setOnClickListener(new NoThanksListener(this, dialog));

			dialog.show();
        }
    }
}
