/*
 * Shows a notification when its broadcast arrives, using the intent's message extra as both ticker
 * and text. Tapping it opens BaseActivity as the launcher entry.
 */
package com.garritro;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class ScheduledNotificationReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String message = intent.getStringExtra("message");

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(android.R.drawable.sym_def_app_icon);
		builder.setTicker(message);
		builder.setContentTitle("League of Shadows");
		builder.setContentText(message);
		
		Intent notificationIntent = new Intent(context, BaseActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing BaseActivity at the top instead of stacking
		// a new one.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationIntent.setAction("android.intent.action.MAIN");
		notificationIntent.addCategory("android.intent.category.LAUNCHER");
		
		// With request code 0 and FLAG_UPDATE_CURRENT, one PendingIntent is reused and its extras
		// are replaced.
		PendingIntent pi = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);  
		builder.setContentIntent(pi);
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 0 makes each new notification replace the previous one.
		nm.notify(0, builder.getNotification());
	}
}
