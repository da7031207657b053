/*
 * Schedules a wake-up alarm that starts GetNotificationService 30 seconds from now and then every
 * 60 seconds.
 */
package com.altato.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class BootServiceNotificationBroadcastReceiver extends
		WakefulBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		/*
		 * Start Notification Service every minute, after mobile reboot
		 */
		AlarmManager alarm = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Request code 1 with the same intent yields the same PendingIntent, so a repeated call
		// replaces the earlier alarm instead of adding another one.
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ 30000L, 60000L, PendingIntent.getService(context, 1,
				new Intent(context, GetNotificationService.class), 0));

	}
}
