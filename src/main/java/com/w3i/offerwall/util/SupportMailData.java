/*
 * Builds a plain-text support report of app and device identifiers and hands it to a mail app
 * through a send chooser. sendEmail first fills the seven report fields through setLogDetails.
 * getFileStream then writes getLogDetails into a file in the app's external files folder and
 * returns that file's Uri. The intent carries the Uri as an attachment or, when it is null, the
 * same text in the message body. The fields are state shared between these steps, so reading
 * getLogDetails before setLogDetails has run yields "null" lines.
 */
package com.w3i.offerwall.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.w3i.advertiser.Device;
import com.w3i.advertiser.DeviceManager;
import com.w3i.common.Log;
import com.w3i.offerwall.manager.PublisherSharedDataManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

public class SupportMailData{
    /**
     * Each send rewrites this same file rather than adding a new one.
     */
    private static final String filename = "w3i_log.txt";
    private Object datetime;
    private String appId;
    private String w3ideviceId;
    private String deviceId;
    private String androidId;
    private String serialnumber;
    private String maclan;

    private String getDate(){
        // The date in the default locale's format; together with getTime it forms the bracketed
        // header.
        return DateFormat.getDateInstance().format(new Date());
    }

    private String getTime(){
        // A 24-hour clock with minutes only, e.g. 14:05; seconds are dropped.
        return new SimpleDateFormat("HH:mm").format(new Date());
    }

    private void setLogDetails(Context context) {
        String appName=PublisherSharedDataManager.getApplicationName();
        Device device = DeviceManager.getDeviceInstance(context);
        // If a device getter throws, the fields assigned before it keep their new text. The rest
        // keep their earlier values, which are null on a fresh instance and print as "null".
        try{
            // Produces a header such as [<date> 14:05][appName], with the date part depending on
            // the locale.
            datetime = "["+getDate()+" "+getTime()+"]" + "["+appName+"]";
            appId = "AppId: ["+PublisherSharedDataManager.getAppId()+"] Version: ["+device.getOsVersion()+"]";
            w3ideviceId = "W3iDeviceId: ["+device.getW3iDeviceId()+"]";
            deviceId = "DeviceId: ["+device.getAndroidDeviceID()+"]";
            androidId = "AndroidId: ["+device.getAndroidID()+"]";
            serialnumber = "SerialNumber: ["+device.getAndroidSerialNumber()+"]";
            maclan = "WLANMAC: ["+device.getWlanMacAddress()+"]";
        } catch( Exception ex ) {
            Log.d( "OfferwallBottomBar: Unexpected exception caught in setLogDetails()" );
            ex.printStackTrace();
        }
    }

    private String getLogDetails() {
        // Joins the seven fields one per line and ends with a blank line; no field is checked for
        // null.
        return datetime+"\n"+appId+"\n"+w3ideviceId+"\n"+deviceId+"\n"+androidId+"\n"+serialnumber+"\n"+maclan+"\n\n";
    }

    private boolean isExternalStorageAvailable(Context context) {
        boolean available = false;
        // The runtime permission is checked first; without it the mount state is never consulted
        // and the method returns false.
        int permissionCheck = context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck == PackageManager.PERMISSION_DENIED) {
            Log.e("SupportMailData: No permission to write to external storage");
        }else {
            String state = Environment.getExternalStorageState();
            // Only a read-write mount counts; a read-only mount also yields false.
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                available =  true;
            }else {
                Log.e("SupportMailData: The SDCard is not available for writing");
            }
        }
        return available;
    }

    private Uri getFileStream(Context context) {
        Uri imageURI = null;
        try {
            if (isExternalStorageAvailable(context)) {
                // The app's own folder on the card: not shared storage, and removed with the app.
                File sdCardDir = context.getExternalFilesDir(null);
                String filePath = sdCardDir + "/" + filename;
                File file = new File(filePath);

                if(!file.exists()) {
                    file.createNewFile();
                }

                // Opens without append, so the file holds only the current report.
                FileOutputStream fOut = new FileOutputStream(file);
                fOut.write(getLogDetails().getBytes());
                fOut.flush();
                fOut.close();

                // The Uri is set only after the write succeeds; an exception before this point
                // leaves it null, and sendEmail then falls back to body text.
                imageURI = Uri.fromFile(file);
                File newfile = new File(filePath);
                // Reads the file back and logs each line, showing what will be attached.
                Scanner scan = new Scanner(newfile);

                while (scan.hasNext()) {
                    Log.d("Filea output: "+scan.nextLine());
                }
                scan.close();
            }
        } catch (Exception e) {
            // Any exception is logged here and the method returns null instead of propagating it.
            Log.e("SupportMailData: cannot write to file", e);
        }
        return imageURI;
    }

    public void sendEmail(Context context){
        // This must run first, because getFileStream and getLogDetails only read the fields it
        // sets.
        setLogDetails(context);
        Intent intent = new Intent( Intent.ACTION_SEND );
        intent.setType( "text/plain" );
        intent.putExtra( Intent.EXTRA_EMAIL, new String[] {
                "support@helpdesk.example"
        } );
        intent.putExtra( Intent.EXTRA_SUBJECT, "Support Request (Northwind Apps)" );
        // A non-null Uri means the report goes as an attachment; null means the same text goes in
        // the body instead.
        Uri imageURI = getFileStream(context);
        if(imageURI != null) {
            intent.putExtra(android.content.Intent.EXTRA_STREAM, imageURI);
        } else {
            Log.e("SupportMailData: Creating file stream to set as attachment failed. Sending log as text.");
            intent.putExtra( Intent.EXTRA_TEXT, getLogDetails());
        }
        try{
            // The chooser lets the user pick a mail app; if no activity can handle it, the
            // exception is logged and nothing is sent.
            context.startActivity(Intent.createChooser(intent, "Email:"));
        } catch(ActivityNotFoundException ex) {
            Log.d( "OfferwallBottomBar: SendMail positive click. "+ex.toString() );
        }
    }
}
