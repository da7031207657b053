/*
 * Runs as a background service that fetches admin notifications for this device and posts them as
 * system notifications. onHandleIntent does nothing offline. Otherwise getReminders reads the
 * device id, if phone-state permission is granted, and posts it with the country to the server.
 * For each element of the returned "data" array it picks a plain expandable notification or an
 * image notification, based on the NotifyType and NotifyImage fields and per-type enable
 * preferences. After the loop it stores the whole array in the local database, then reports the
 * received ids back. The per-element values are kept in instance fields that each iteration
 * overwrites, and mContext is a static reset on every intent.
 */
package com.altato.notification;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import br.com.goncalves.pugnotification.interfaces.ImageLoader;
import br.com.goncalves.pugnotification.interfaces.OnImageLoadingCompleted;
import br.com.goncalves.pugnotification.notification.Load;
import br.com.goncalves.pugnotification.notification.PugNotification;

import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class GetNotificationService extends IntentService {
	
	/**
	 * Static, and reassigned to the application context on each intent; the image-loader callbacks
	 * read it.
	 */
	private static Context mContext;
    /**
     * Set from the downloaded notification image and read by generateNotification as the big
     * picture.
     */
    Bitmap bitmap;
	ConnectionDetector cDetector ;
	String name,notifyId,notyfyImage,imie,NotifyLang,notifyIds;
	Intent intent;
	private Target viewTarget;

	/**
	 * Built at field initialisation, with the service itself as the context.
	 */
	Jainlibraray_db jldb = new Jainlibraray_db(this);

	/**
	 * The name passed to IntentService names its worker thread.
	 */
	public GetNotificationService() {
		super(GetNotificationService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		this.intent = intent;
		mContext = this.getApplicationContext();
		   if (Utils.isNetworkAvailable(mContext)) {
			   getReminders();
	       }
	}
	
	public void  getReminders (){
		// Without the permission imie is not set here, and the isEmpty check below then skips the
		// whole request.
		if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			final TelephonyManager mngr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);	
			       imie =mngr.getDeviceId(); 
			}

		if(!TextUtils.isEmpty(imie)){
			
			JSONArray jsonArray ;
			 ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair> ();
			 nameValuePairs.add(new BasicNameValuePair("IMEINo",imie));
			 nameValuePairs.add(new BasicNameValuePair("CountryId",Utils.getCountryValue(mContext)));
			 com.altato.webserver.ServiceHandler sh = new com.altato.webserver.ServiceHandler();
				String notificationdata = sh.makeServiceCall("https://api.example/allapps/API/book.api.php?action=getAdminNotificationWithCountry",com.altato.webserver.ServiceHandler.POST, nameValuePairs);
				if (notificationdata != null) {
				JSONObject jsnobject;
		      try { 
					jsnobject = new JSONObject(notificationdata);
				    // A missing "data" key throws JSONException, so the database insert and the id
				    // report below are both skipped.
				    jsonArray = jsnobject.getJSONArray("data");
				    int countSize  = jsonArray.length();
				    // comma-separated ids of the received notifications, reported back to the server
				    notifyIds = ":";
					if(countSize>0){
						for(int i=0; i <countSize; i++){
			                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
			                        notifyId  = jsonObject2.getString("NotifyId"); 
			                        // Trace for ids 7 then 9: ":" becomes ":,7", the replace
			                        // leaves "7", and the next pass gives "7,9"; for an empty
			                        // array the value stays ":" and is sent as is.
			                        notifyIds=notifyIds+","+notifyId;
			                        if(notifyIds.length()>1)
									 {
										 notifyIds = notifyIds.replace(":,","");
									 }
									 else
									 { notifyIds = notifyIds.replace(":","");
									 }
			                        System.out.println("str data->"+notifyIds);
							        // The flag is set to true as soon as any element is processed,
							        // whether or not a notification is shown.
							        SharedPreferencesUtil.savePreferences (mContext,"isNotificationStart",true);

			                        name  = jsonObject2.getString("NotifyText");
			                        notyfyImage = jsonObject2.getString("NotifyImage"); 
			                        NotifyLang = jsonObject2.getString("NotifyLang"); 
			                        String notifyType = jsonObject2.getString("NotifyType");

									// The image is downloaded synchronously on this worker thread;
									// the literal text "null" is skipped.
									if(notyfyImage!= null && !notyfyImage.equals("null"))
										bitmap = getBitmapFromURL(notyfyImage);

									// Android's JSONObject.getString returns a JSON null as the
									// text "null", so such elements take the text-only path; any
									// other value takes the image path.
									if(notyfyImage.endsWith("null")) {

										// Types other than JLNotification and JLNews show nothing,
										// but they are still stored and reported below.
										if(notifyType.equalsIgnoreCase("JLNotification")) {
											// Each type has its own enable preference, defaulting
											// to false, so nothing is shown until that preference
											// has been saved as true.
											if(SharedPreferencesUtil.getPreferences(mContext,"isMainNotificationEnable", false)) {
												expandableNotification(this, name,NotifyLang,notifyType);
											}
										}

										else if(notifyType.equalsIgnoreCase("JLNews")) {
											if (SharedPreferencesUtil.getPreferences(mContext,"isNotificationEnable", false)) {
												expandableNotification(this, name,NotifyLang,notifyType);
											}
										}

									}
									else {
										if(notifyType.equalsIgnoreCase("JLNotification")) {
											if (SharedPreferencesUtil.getPreferences(mContext, "isMainNotificationEnable", false)) {
												showImageNotification(this, name, NotifyLang, notifyType,notyfyImage);
											}
										}

										else if(notifyType.equalsIgnoreCase("JLNews")) {
											if(SharedPreferencesUtil.getPreferences(mContext,"isNotificationEnable", false)) {
												showImageNotification(this, name, NotifyLang, notifyType,notyfyImage);
											}
										}
									}
			                        
				              }
								
				         }
					
					// The full array is stored, including elements that were filtered out, and
					// only then are the ids reported.
					jldb.insertNotificationData(jsonArray);
				     stopserviceapi();
				}
		      catch (JSONException e){
		    	  e.printStackTrace();
		      }
			   
			}
	    }
	}
	
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void stopserviceapi(){
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair> ();
		nameValuePairs.add(new BasicNameValuePair("IMEINo",imie)); 
	    nameValuePairs.add(new BasicNameValuePair("NotifyId",notifyIds));
		com.altato.webserver.ServiceHandler sh =new com.altato.webserver.ServiceHandler();
		sh.makeServiceCall("https://api.example/allapps/API/book.api.php?action=SaveAdminNotification", com.altato.webserver.ServiceHandler.POST, nameValuePairs);
	}
	
	/**
	 * Decodes straight from the response stream; the result is null on an IOException, or when
	 * BitmapFactory cannot decode the data.
	 */
	private Bitmap getBitmapFromURL(String strURL) {
	    try {
	        URL url = new URL(strURL);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        return BitmapFactory.decodeStream(input);
	    } catch (IOException e) {
	        e.printStackTrace();
	        return null;
	    }
	}
	
	/**
	 * Writes the response in 1024-byte chunks to a file named "jl_" plus the current milliseconds
	 * and ".png", in the JainlibraryImage folder; errors are printed or silently dropped.
	 */
	private void downloadFile(String download_file_path)  {  
		     try {
		    	 long yourmilliseconds = System.currentTimeMillis();
		          URL url = new URL(download_file_path);
		          HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		          urlConnection.setRequestMethod("GET");
		          urlConnection.setDoOutput(true);
		          urlConnection.connect();
		          checkAndCreateDirectory();
				  File f1 = new File(Environment.getExternalStorageDirectory()+"/JainlibraryImage", "jl_"+yourmilliseconds+".png");

		          FileOutputStream fileOutput1 = new FileOutputStream(f1);
		          InputStream inputStream = urlConnection.getInputStream();
		          byte[] buffer = new byte[1024];
		          int bufferLength = 0;
		          while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
		          fileOutput1.write(buffer, 0, bufferLength);
		          }
		          fileOutput1.close();
		   } catch (MalformedURLException e1) {
		     e1.printStackTrace();
		   } catch (IOException e1) {
		     e1.printStackTrace();
		   } catch (Exception e) {}
		}	
	
	/**
	 * Creates the JainlibraryImage folder under external storage if it is absent; a failed mkdirs
	 * or an exception is ignored.
	 */
	private  void checkAndCreateDirectory()  {

		try {
		File sdCardRoot = Environment.getExternalStorageDirectory();
		File yourDir = new File(sdCardRoot, "JainlibraryImage");
		if(!yourDir.exists())
	     {
	         yourDir.mkdirs();
	     }
		}
		catch (Exception e) {
		}
		}

	/**
	 * A random id makes each call add a new notification rather than replace the last one; the
	 * Share action uses the dismiss intent of the chosen target activity.
	 */
	private void expandableNotification(Context context, String name, String lang, String notifyType) {
		int notificationId = new Random().nextInt();
		String hindiTextMessage = "You have new notification";
		int numMessages = 0;

		Intent intent;
		PendingIntent dismissIntent;
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());

		// JLNews opens the news list; every other type opens DisplayNotificationActvity.
		if(notifyType.equalsIgnoreCase("JLNews")) {
			intent = new Intent(context, NewsListActivity.class);
			dismissIntent = NewsListActivity.getDismissIntent(notificationId,getApplicationContext() , name);
			stackBuilder.addParentStack(NewsListActivity.class);
		}
		else {
			intent = new Intent(context,DisplayNotificationActvity.class);
			dismissIntent = DisplayNotificationActvity.getDismissIntent(notificationId,getApplicationContext() , name);
			stackBuilder.addParentStack(DisplayNotificationActvity.class);
		}

		PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
		NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		intent.putExtra("message", name);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		stackBuilder.addNextIntent(intent);
		PendingIntent resultPendingIntent =
				stackBuilder.getPendingIntent(
						0,
						PendingIntent.FLAG_UPDATE_CURRENT
				);

		// Hindi notifications show a fixed English line when collapsed, while other languages show
		// the first 80 characters; the expanded big text always holds the full message.
		Notification notification = new NotificationCompat.Builder(getApplicationContext())
				.setSmallIcon(R.drawable.notification_icon)
				.setContentTitle(getString(R.string.app_name))
				.setContentText((!lang.equals("hindi") ? get50WordsTextFromString(name) : hindiTextMessage))
				.setAutoCancel(true)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(name))
				.setContentIntent(pIntent)
				.setNumber( ++numMessages )
				.addAction(R.drawable.ic_share, "Share",
						dismissIntent).build();

		// The stored tab index is reset to 0 before the notification is posted.
		SharedPreferencesUtil.savePreferencesInteger (context,"notificationTabIndex",0);

		notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		notificationManager.notify(notificationId, notification);
        // Tells any receiver registered for the broadcast action that a notification arrived.
        GetNotificationService.updateMyActivity(context,"notification_message");



	}
	/**
	 * Uses the fixed id 0, so each call replaces the notification this method posted before.
	 */
	private void goReminderactivity(Context context, String name, String lang, String notifyType) {
		
		    int icon = R.drawable.notification_icon;
		    long when = System.currentTimeMillis();
		    String hindiTextMessage = "You have new notification";
		    
		    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		    String title = context.getString(R.string.app_name);
		    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setAutoCancel(true).
		    		setContentTitle(title).
		    		setContentText((!lang.equals("hindi") ? get50WordsTextFromString(name) : hindiTextMessage)).
		    		setSmallIcon(icon);

			SharedPreferencesUtil.savePreferencesInteger (context,"notificationTabIndex",0);
			Intent notificationIntent;
			if(notifyType.equalsIgnoreCase("JLNews"))
				notificationIntent = new Intent(context, NewsListActivity.class);
			else
				notificationIntent = new Intent(context, DisplayNotificationActvity.class);

			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_SINGLE_TOP
					);

		    android.app.TaskStackBuilder stackBuilder = android.app.TaskStackBuilder.create(this);

			stackBuilder.addParentStack(DisplayNotificationActvity.class);

			stackBuilder.addNextIntent(notificationIntent);

			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
		    mBuilder.setContentIntent(resultPendingIntent);
		    int mNotificationId = 0;

		    // Builds the notification and issues it.
		    mNotificationManager.notify(mNotificationId, mBuilder.build());

			GetNotificationService.updateMyActivity(context,"notification_message");


	}


	/**
	 * Uses the fixed id 100, and shows the bitmap field from the last download as the big picture,
	 * so it depends on getBitmapFromURL having run first.
	 */
	private void generateNotification(Context context,String name,String lang,String notifyType) {
		 
		    int icon = R.drawable.notification_icon;
			String hindiTextMessage = "You have new notification";

		    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		    // In an Android vibrate pattern the first value is a delay, so this waits 500 ms and
		    // then vibrates for 1000 ms.
		    long[] VibratePattern = new long[]{500,1000};
		    
		    String title = context.getString(R.string.app_name);

		    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setAutoCancel(true).
		    		setContentTitle(title).
		    		setContentText(
							(lang.equals("hindi") ? hindiTextMessage : get50WordsTextFromString(name))).
		    		setSmallIcon(icon);

			NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();

			bigPictureStyle.bigPicture(bitmap);
			bigPictureStyle.setBigContentTitle(title);
			bigPictureStyle.setSummaryText((lang.equals("hindi") ? hindiTextMessage : name));
			mBuilder.setStyle(bigPictureStyle);
			mBuilder.setSound(soundUri);
			mBuilder.setVibrate(VibratePattern);
            Intent resultIntent;

			if(notifyType.equalsIgnoreCase("JLNews"))
				resultIntent = new Intent(this, NewsListActivity.class);
			else
				resultIntent = new Intent(this, DisplayNotificationActvity.class);

			SharedPreferencesUtil.savePreferencesInteger (context,"notificationTabIndex",0);

			android.app.TaskStackBuilder stackBuilder = android.app.TaskStackBuilder.create(this);

		    stackBuilder.addParentStack(DisplayNotificationActvity.class);

		    stackBuilder.addNextIntent(resultIntent);

		    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
		    mBuilder.setContentIntent(resultPendingIntent);
		    int mNotificationId = 100;
		  
		    // Gets an instance of the NotificationManager service
		    NotificationManager mNotifyMgr =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		    // Builds the notification and issues it.
		    mNotifyMgr.notify(mNotificationId, mBuilder.build());

            GetNotificationService.updateMyActivity(context,"notification_message");

	}

    /**
     * Sends a broadcast with action "gcm_notification" and the text in the "message" extra; only
     * receivers registered for that action get it.
     */
    static void updateMyActivity(Context context, String message) {

        Intent intent = new Intent("gcm_notification");
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
    }

	/**
	 * A 100-character text gives its first 80 characters plus " Click and Read more..."; exactly
	 * 80 characters also gets the suffix, 79 is returned unchanged, and null or empty input gives
	 * only the suffix.
	 */
	private String get50WordsTextFromString(String text){
		String read_more;
		String strPushMessage = "";
		read_more = " Click and Read more...";
		if(!TextUtils.isEmpty(text)) {
			if(text.length() >=80){
				strPushMessage = text.substring(0, Math.min(text.length(), 80));
				strPushMessage = strPushMessage + read_more;
			}
			else {
				strPushMessage = text;
			}
		}
		else {
			strPushMessage = strPushMessage+read_more;
		}

		return strPushMessage;
	}

	/**
	 * Same rule as get50WordsTextFromString with a 200-character cut: a 250-character text keeps
	 * its first 200 characters and gets the suffix.
	 */
	private String get200WordsTextFromString(String text){
		String read_more;
		String strPushMessage = "";
		read_more = " Click and Read more...";
		if(!TextUtils.isEmpty(text)) {
			if(text.length() >=200){
				strPushMessage = text.substring(0, Math.min(text.length(), 200));
				strPushMessage = strPushMessage + read_more;
			}
			else {
				strPushMessage = text;
			}
		}
		else {
			strPushMessage = strPushMessage+read_more;
		}

		return strPushMessage;
	}

	private void showImageNotification(final Context context, final String name,
													  final String lang,final String notifyType,final String imageFile) {


		// doInBackground does nothing, so the task only serves to build the notification in
		// onPostExecute rather than on this service's worker thread.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {

				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {

				super.onPostExecute(aVoid);

				String hindiTextMessage = "You have new notification";



				// The click target follows the same type rule as the other builders; the message
				// is cut at 200 characters unless it is Hindi.
				Load load = PugNotification.with(getApplicationContext())
						.load()
						.click(notifyType.equalsIgnoreCase("JLNews") ?
								NewsListActivity.class : DisplayNotificationActvity.class)
						.title(mContext.getResources().getString(R.string.app_name))
						.message(lang.equals("hindi") ? hindiTextMessage : get200WordsTextFromString(name));


				load.bigTextStyle((lang.equals("hindi") ? hindiTextMessage : get200WordsTextFromString(name)))
						.smallIcon(R.drawable.notification_icon)
						.largeIcon(R.mipmap.ic_launcher)
						.color(R.color.push_notification_background)
						.custom(Utils.getTimeFormat())
						.setImageLoader(new ImageLoader() {
							@Override
							public void load(String imageUrl, OnImageLoadingCompleted listener) {
								// Picasso keeps only a weak reference to a Target, so the field
								// holds it until the image arrives; each load replaces the
								// previous one.
								viewTarget = getViewTarget(listener);
								Picasso.with(mContext)
										.load(imageUrl)
										.into(viewTarget);
							}

							@Override
							public void load(int imageResId, OnImageLoadingCompleted listener) {
								viewTarget = getViewTarget(listener);
								Picasso.with(mContext)
										.load(imageResId)
										.into(viewTarget);
							}
						})
						.background(imageFile)
						.setPlaceholder(R.drawable.pugnotification_ic_placeholder)
						.build();
			}
		}.execute();


	}

	/**
	 * Only a successful load reaches the listener; on failure the listener is never called.
	 */
	private static Target getViewTarget(final OnImageLoadingCompleted onCompleted) {
		return new Target() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				onCompleted.imageLoadingCompleted(bitmap);
			}

			@Override
			public void onBitmapFailed(Drawable errorDrawable) {

			}

			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {

			}
		};
	}


}
