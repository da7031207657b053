/*
 * Posts one notification whose text comes from Utils.getCustomNewsNotificationMessage. Tapping it
 * opens GeneralNewsActivity with its parent stack behind it. It then records in shared preferences
 * that the custom notification has been shown and is no longer pending.
 */
package com.altato.notification;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.altato.jainlibrary.R;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.Utils;

public class CustomNotificationService extends IntentService {
	Intent intent;
	private Context mContext;

	public CustomNotificationService() {
		super(CustomNotificationService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		this.intent = intent;
		mContext = getApplicationContext();
		displayNotification(mContext, Utils.getCustomNewsNotificationMessage(
				mContext, 1));

	}

	@SuppressWarnings({ "unchecked" })
	private void displayNotification(Context mContext, String message) {
		int icon = R.drawable.notification_icon;
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		String title = mContext.getString(R.string.app_name);
		android.support.v4.app.NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setAutoCancel(true).setContentTitle(title)
				.setContentText(message).setSmallIcon(icon);

		Intent notificationIntent = null;
		notificationIntent = new Intent(mContext, GeneralNewsActivity.class);
		// These flags reuse a GeneralNewsActivity already at the top of the task instead of
		// opening another copy.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(GeneralNewsActivity.class);

		stackBuilder.addNextIntent(notificationIntent);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
		// extras each time.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentIntent(resultPendingIntent);

		// A fixed id means each new notification from this service replaces the previous one
		// instead of stacking.
		int mNotificationId = 0;
		notificationManager.notify(mNotificationId, mBuilder.build());
		// The flags are written only after notify returns; the keys must match the readers
		// exactly, including the spelling "isCustomNotificationPening".
		SharedPreferencesUtil.savePreferences(mContext,
				"isCustomNotificationDisplayed", true);
		SharedPreferencesUtil.savePreferences(mContext,
				"isCustomNotificationPening", false);
	}
}
