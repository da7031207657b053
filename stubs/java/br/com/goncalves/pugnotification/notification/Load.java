/*
 * Fills one auto-cancelling builder with text, icons, colour and a click activity, then hands it
 * and a clock-based id to Custom for posting.
 */
package br.com.goncalves.pugnotification.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

/** Stand-in for PugNotification's Load, which no registry serves here: gathers a notification's text, icons and click target. */
public class Load {

	private final Context context;
	private final NotificationCompat.Builder builder;
	private final int notificationId;

	Load(Context context) {
		this.context = context;
		this.builder = new NotificationCompat.Builder(context).setAutoCancel(true);
		this.notificationId = (int) System.currentTimeMillis();
	}

	public Load click(Class<?> activity) {
		return click(activity, null);
	}

	public Load click(Class<?> activity, Bundle bundle) {
		Intent intent = new Intent(context, activity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		builder.setContentIntent(PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		return this;
	}

	public Load title(String title) {
		builder.setContentTitle(title);
		return this;
	}

	public Load message(String message) {
		builder.setContentText(message);
		return this;
	}

	public Load bigTextStyle(String bigText) {
		builder.setStyle(new NotificationCompat.BigTextStyle().bigText(bigText));
		return this;
	}

	public Load smallIcon(int smallIcon) {
		builder.setSmallIcon(smallIcon);
		return this;
	}

	public Load largeIcon(int largeIcon) {
		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
		return this;
	}

	/** Takes a colour resource id. */
	public Load color(int color) {
		builder.setColor(ContextCompat.getColor(context, color));
		return this;
	}

	/** The time text is shown as the notification's sub-text. */
	public Custom custom(String timeText) {
		builder.setSubText(timeText);
		return new Custom(context, builder, notificationId);
	}
}
