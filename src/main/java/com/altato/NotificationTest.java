/*
 * Posts three kinds of status-bar notification, one for each of three buttons: a custom-layout
 * notification, a big-text notification with a Share action, and an image notification built
 * through PugNotification. PugNotification loads its images through Picasso. The custom
 * notification always uses id 0 and opens the nested NotificationView, which cancels id 0 and
 * shows the title and text it receives as extras. The big-text notification instead uses an id
 * derived from the current time. The image path keeps the Picasso Target in a field until the
 * bitmap is handed back to PugNotification.
 */
package com.altato;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import br.com.goncalves.pugnotification.interfaces.ImageLoader;
import br.com.goncalves.pugnotification.interfaces.OnImageLoadingCompleted;
import br.com.goncalves.pugnotification.notification.PugNotification;

import com.altato.home.SpalashScreen;
import com.altato.jainlibrary.R;
import com.altato.notification.DisplayNotificationActvity;
import com.altato.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Date;
import java.util.Random;

public class NotificationTest extends Activity {

    private Button button, button1, button2;
    /**
     * Holds the Picasso Target for the image in flight, so it stays reachable while the load runs;
     * Picasso keeps only a weak reference to its targets.
     */
    private Target viewTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notification_test);

        // Each button is tied to one notification style in the listeners below; the ids must exist
        // in layout_notification_test or the lookups return null.
        button = (Button) findViewById(R.id.button);
        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);


        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomNotification();

            }
        });

        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passing false gives the variant with no title and default priority.
                expandableNotification(false);
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showImageNotification();

            }
        });

    }

    /**
     * Target of the custom notification's tap. It clears that notification and displays the extras
     * it was launched with.
     */
    public static class NotificationView extends Activity {
        TextView txttitle, txttext;
        String title, text;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.notificationview);
            NotificationManager notificationmanager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 0 matches the fixed id used by CustomNotification, so opening this screen removes
            // that notification even if auto-cancel did not.
            notificationmanager.cancel(0);

            Intent i = getIntent();
            // These keys must match the extras put by CustomNotification; an absent key yields
            // null here.
            title = i.getStringExtra("title");
            text = i.getStringExtra("text");
            txttitle = (TextView) findViewById(android.support.design.R.id.title);
            txttext = (TextView) findViewById(android.support.design.R.id.text);
            txttitle.setText(title);
            txttext.setText(text);

        }
    }


    /**
     * The RemoteViews object is given to the builder before its image and texts are set. This
     * works because the same object is read when build() runs, and all changes are made before
     * that call.
     */
    public void CustomNotification() {
        RemoteViews remoteview = new RemoteViews(getPackageName(), R.layout.notificationmain);
        String strtitle = getString(R.string.hello_world); // title
        String strtext = getString(R.string.app_name); // app name

        Intent intent = new Intent(this, NotificationView.class);
        intent.putExtra("title", strtitle);
        intent.putExtra("text", strtext);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and replaces
        // its extras, so the latest title and text win.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.notification_icon)
                .setTicker(getString(R.string.app_name))
                .setAutoCancel(true)
                .setContentIntent(pIntent)
                .setContent(remoteview);


        remoteview.setImageViewResource(R.id.imagenotileft, R.drawable.notification_list_img);
        remoteview.setTextViewText(android.support.design.R.id.text, getString(R.string.thankyou_message));
        remoteview.setTextViewText(R.id.share, getString(R.string.menu_share)); //Button Name

        NotificationManager notificationmanager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means each tap replaces the previous custom notification instead of
        // adding another.
        notificationmanager.notify(0, builder.build());
    }


    /**
     * Builds a big-text notification whose tap opens SpalashScreen. With isMax true it also gets a
     * content title and maximum priority; otherwise both are left out.
     */
    private void expandableNotification(boolean isMax) {

        // m is local and starts at 0, so setNumber(++m) always sets 1 on every call.
        int m = 0;
        Intent notificationIntent =
                new Intent(getApplicationContext(), SpalashScreen.class);
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);

        NotificationManager mNotification =
                (NotificationManager) getApplicationContext().getSystemService( Context.NOTIFICATION_SERVICE );

        Intent launchActivityIntent = new Intent( String.valueOf( SpalashScreen.class ) );
        launchActivityIntent.putExtra( "message", getString( R.string.thankyou_message) );
        launchActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        TaskStackBuilder stackBuilder =
                TaskStackBuilder.create( getApplicationContext() );
        stackBuilder.addParentStack( SpalashScreen.class );
        stackBuilder.addNextIntent( launchActivityIntent );
        stackBuilder.getPendingIntent( 0, PendingIntent.FLAG_UPDATE_CURRENT );

        Random aRandom = new Random();
        // A random int is passed, together with the message, to
        // DisplayNotificationActvity.getDismissIntent. The returned intent backs the Share action
        // on both variants.
        int iUniqueId = aRandom.nextInt();
        PendingIntent dismissIntent = DisplayNotificationActvity.getDismissIntent(
                iUniqueId, getApplicationContext(), getString( R.string.thankyou_message ) );

        NotificationCompat.Builder mBuilder;
        Notification notification;

        if (isMax) {
            mBuilder = new NotificationCompat.Builder(getApplicationContext())
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentTitle( getString( R.string.app_name ) )
                    .setContentText( getString( R.string.thankyou_message ) )
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText( getString( R.string.thankyou_message )))
                    .setContentIntent( contentIntent );

            notification = mBuilder
                    .setNumber(++m)
                    .addAction(R.drawable.ic_share, "Share", dismissIntent)
                    .setPriority(Notification.PRIORITY_MAX)
                    .build();
        } else {
            mBuilder = new NotificationCompat.Builder(getApplicationContext())
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentText( getString( R.string.thankyou_message ) )
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText( getString( R.string.thankyou_message )))
                    .setContentIntent( contentIntent );

            notification = mBuilder
                    .setNumber(++m)
                    .addAction(R.drawable.ic_share, "Share", dismissIntent)
                    .build();
        }
        // The default notification sound is written straight onto the built Notification's sound
        // field, after build().
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notification.sound = alarmSound;

        // Seconds since the epoch, reduced modulo Integer.MAX_VALUE to fit an int. For example,
        // 1,700,000,000,123 ms becomes 1,700,000,000 s, which is below 2,147,483,647 and so stays
        // the same. Two calls within the same second get the same id, and the second replaces the
        // first.
        int notificationId = (int) ((new Date().getTime() / 1000L % Integer.MAX_VALUE));
        mNotification.notify(notificationId, notification);
    }

    /**
     * The bundle is delivered to SpalashScreen when the notification is tapped. Images requested
     * by PugNotification go through the anonymous ImageLoader, which fetches them with Picasso and
     * hands the bitmap back through the completion callback.
     */
    private void showImageNotification() {

        Bundle bundle = new Bundle();
        bundle.putString("key", "value");

        PugNotification.with( getApplicationContext() )
                .load()
                .click( SpalashScreen.class, bundle)
                .title( "Test" )
                .message("message\ntest\nmessage" )
                .bigTextStyle( "bigtext" )
                .smallIcon( R.drawable.notification_icon )
                .largeIcon( R.mipmap.ic_launcher )
                .color(R.color.push_notification_background )
                .custom(Utils.getTimeFormatLocal())
                .setImageLoader(new ImageLoader()
                {
                    public void load(String url, OnImageLoadingCompleted onImageLoadingCompleted)
                    {
                        // Both overloads overwrite the same field, so a newer load replaces the
                        // stored Target of any earlier one.
                        viewTarget = getViewTarget(onImageLoadingCompleted);
                        Picasso.with( NotificationTest.this).load( url ).into( viewTarget );
                    }

                    public void load(int drawableResource, OnImageLoadingCompleted onImageLoadingCompleted)
                    {
                        viewTarget = getViewTarget(onImageLoadingCompleted);
                        Picasso.with( NotificationTest.this).load( drawableResource ).into( viewTarget );
                    }
                })
                .background("https://upload.wikimedia.org/wikipedia/commons/f/f1/Extension.jpeg")
                .setPlaceholder( R.drawable.pugnotification_ic_placeholder )

                .build();
    }

    /**
     * Adapts a Picasso Target to PugNotification's completion callback. Only a successful load
     * forwards the bitmap; on failure or preparation the handlers just log, so onCompleted is
     * never called when loading fails.
     */
    private static Target getViewTarget(final OnImageLoadingCompleted onCompleted)
    {
        return new Target() {
            @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Log.e("Picasso Bitmap successful", "Picasso Bitmap successful");
                onCompleted.imageLoadingCompleted(bitmap);

            }
            @Override public void onBitmapFailed(Drawable errorDrawable) {
                Log.e("Picasso Bitmap Failed", "Picasso Bitmap Failed");
            }
            @Override public void onPrepareLoad(Drawable placeHolderDrawable) {
                Log.e("Picasso Bitmap Prepared", "Picasso Bitmap Prepared");
            }
        };
    }

}
