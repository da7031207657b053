/*
 * Builds and posts the download result notifications and shows the in-progress dialog. The two
 * notification methods do the same steps and differ only in the summary line of the expanded
 * style, so a change to one usually belongs in the other. Each posts a new notification under its
 * own time-based id, with the app icon, the default notification sound and an expanded text style
 * titled "File". showCustomDialog only informs: its button does nothing beyond the dialog's
 * default dismissal.
 */
package com.altato.downloadaudio;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.altato.jainlibrary.R;

public class CommonUtils {


    /**
     * Called by SimpleDownload with "Download Complete"; the message body fills both the collapsed
     * text and the expanded big text.
     */
    public static void customGCMDownloadSuccessNotification(Context context, String messageBody) {
        // The cast keeps the low 32 bits of the clock, so posts made in different milliseconds get
        // different ids and each stays on screen instead of replacing the last one.
        int unique_id = (int) System.currentTimeMillis();
        final Bitmap icon1 = BitmapFactory.decodeResource( context.getResources(),
                R.drawable.tirthankara_s );
        Log.e("NOTIFICATION", messageBody);        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setAutoCancel(true)
                        .setContentTitle("Jain Library")
                        .setSmallIcon(R.drawable.tirthankara_s)
                        .setLargeIcon(icon1)
                        .setContentText(messageBody);

        NotificationCompat.BigTextStyle bigText =
                new NotificationCompat.BigTextStyle();
        bigText.bigText(messageBody);
        bigText.setBigContentTitle("File");
        // This summary line is what tells success from failure in the expanded view.
        bigText.setSummaryText("Download complete");
        mBuilder.setStyle(bigText);
        Uri alarmSound = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(alarmSound);
        mBuilder.setAutoCancel(true);

        final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(unique_id, mBuilder.build());

    }

    /**
     * SimpleDownload calls this from its catch block with "Download Fail".
     */
    public static void customGCMDownloadFailNotification(Context context, String messageBody) {
        int unique_id = (int) System.currentTimeMillis();
        final Bitmap icon1 = BitmapFactory.decodeResource( context.getResources(),
                R.drawable.tirthankara_s );
        Log.e("NOTIFICATION", messageBody);        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setAutoCancel(true)
                        .setContentTitle("Jain Library")
                        .setSmallIcon(R.drawable.tirthankara_s)
                        .setLargeIcon(icon1)
                        .setContentText(messageBody);

        NotificationCompat.BigTextStyle bigText =
                new NotificationCompat.BigTextStyle();
        bigText.bigText(messageBody);
        bigText.setBigContentTitle("File");
        bigText.setSummaryText("Download Fail");
        mBuilder.setStyle(bigText);
        Uri alarmSound = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(alarmSound);
        mBuilder.setAutoCancel(true);

        final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(unique_id, mBuilder.build());

    }

    /**
     * Shows a plain alert with one button whose listener is empty, so tapping it only closes the
     * dialog.
     */
    public static void showCustomDialog(Context context)
    {
        new AlertDialog.Builder(context)
                .setTitle("Jain Library")
                .setMessage("Jain Library in Progress , w'll notify you when complete")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }



}
