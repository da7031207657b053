/*
 * Shows the news list stored in the local database, refreshes it from a web API on request and
 * reports fetched item ids back to the server. onCreate wires the views and ads, reads the device
 * id when phone-state permission is granted, and calls initView1 to fill the list from the
 * database. The refresh menu item runs NewsListAsyncTask, which posts the device id and country,
 * stores the returned items and, on the UI thread, starts SaveNewsListAsyncTask with the ids
 * collected in the notifyIds field. When the fetch finishes, the list is rebuilt from the
 * database. getDismissIntent builds a PendingIntent that reopens this screen and makes onCreate
 * open a share chooser.
 */
package com.altato.notification;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.altato.ads.AdsHandler;
import com.altato.home.BaseListActivity;
import com.altato.home.UILApplication;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.saintsLocation.SaintUserValidationActivity;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.TouchImageView;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import de.timroes.swipetodismiss.SwipeDismissList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListActivity extends BaseListActivity {

	private ListView rlist;
	private ProgressDialog pDialog;
	CustomAdapter adapter;
	/**
	 * imie holds the device id. It is set only when READ_PHONE_STATE is granted, so it can stay
	 * null, and the refresh action then refuses to fetch.
	 */
	String name,notifyId,imie,notyfyImage;
	String NotifyLang;
	private LinearLayout ad_container;
	ArrayList<NotificationData> reminderList;
	private Jainlibraray_db databaseFunctions;
	private static Context mContext;
	private FloatingActionButton postNewsButton;
	private LinearLayout notificationLayout;
	Bitmap bitmap;
	private Activity activity;
	private AdsHandler adsHandler;
	AlarmManager am;
	private int mNotificationsCount1=0;
	SwipeDismissList swiplist;
	/**
	 * Comma-separated NotifyId values from the latest fetch. NewsListAsyncTask writes it and
	 * SaveNewsListAsyncTask reads it, so the save task must start only after the fetch loop has
	 * built it.
	 */
	String notifyIds;
	ArrayList<NotificationData> notificationLang;
	TextView nonotification;
	private TextView tvNotification;
	private Handler handler2;
	private String id="";
	public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
	private String type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);
		mContext=this;
		activity=this;
		setTitle("News");
		// Set by getDismissIntent. Opening the screen from that PendingIntent pops a share chooser
		// with the message text plus the app's share footer before the list is built.
		if(getIntent().getBooleanExtra("share_notification", false))
		{
			String srtr=getIntent().getStringExtra("message");
			String shareMessage = srtr+"\n\n"+Utils.getShareMessage(activity);
			
			Intent i = new Intent(android.content.Intent.ACTION_SEND);  
			i.setType("text/plain");
			i.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);  
			startActivity(Intent.createChooser(i, "Jain Library Invitation")); 
		}
		UILApplication.tracker().send(
				new HitBuilders.EventBuilder("News Screen", "News")
						.setLabel("News Screen").build());
		rlist=(ListView)findViewById(R.id.rlistView); 
		tvNotification=(TextView)findViewById(R.id.tv_notificationtext1);
		notificationLayout=(LinearLayout)findViewById(R.id.notificationLayout);
		ad_container=(LinearLayout)findViewById(R.id.ad_container);
		postNewsButton=(FloatingActionButton)findViewById(R.id.postNewsButton);
		postNewsButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.reminder_main_action_bar)));
		
		am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		adsHandler=new AdsHandler(activity);
		adsHandler.displayBannerAdsWithKey(ad_container, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// Resets the flag that onBackPressed passes to displayInterstitialAd, so an interstitial
		// can be shown again when leaving this screen.
		SharedPreferencesUtil.savePreferences(activity, "isHomePravchanAdsDiplay", false);
		adsHandler.requestNewInterstitial();
		// getDeviceId is only called after the permission check, because without it the call
		// throws a SecurityException.
		if (ActivityCompat.checkSelfPermission(mContext, permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			TelephonyManager mngr = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			imie=mngr.getDeviceId();
		}
		initView1();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.news_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.action_home:
				onBackPressed();
			break;
		case R.id.notification:
			Intent intent = new Intent(this,SwitchNewsActivity.class);
			intent.putExtra("IS_NEWS_SCREEN", true);
			startActivity(intent);
			break;
		// A fetch needs both a network connection and a device id. A missing id shows the
		// permission toast, and no network shows the network toast.
		case R.id.refresh:
			if(Utils.isNetworkAvailable(activity))
				{
					if(!TextUtils.isEmpty(imie))
					{
						new NewsListAsyncTask().execute();
					}
					else
					{
						NotificationUtils.showNotificationToast(activity,"Please enable permission to get notifications");
					}
				}
			else
				NotificationUtils.showNetworkStatusToastAndReturn(activity);
			break;
		default:
			break;
		}
		return true;
	}
	/**
	 * Fills the list from the database. Unless the ads-free flag is set, ad placeholder rows are
	 * interleaved with the news rows. After the rows are shown, the stored news is marked through
	 * updateNewsStatus, and every posted notification of the app is cleared. The click listener is
	 * installed even when the list is empty, so rows added by a later refresh are clickable too.
	 */
	public void initView1() {

		databaseFunctions=new Jainlibraray_db(mContext);
		 postNewsButton.setVisibility(View.VISIBLE);
		 reminderList=databaseFunctions.getAllNews();
		 
		 postNewsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(NewsListActivity.this,SaintUserValidationActivity.class);
				intent.putExtra("fromNotification", true);
				startActivity(intent);
			}
		});
		if(reminderList.size()>0)
		{
			if(!SharedPreferencesUtil.getPreferences(activity, "isAdsFreePaymentDone", false))
			{
				ArrayList<NotificationData> tempList=new ArrayList<NotificationData>();
				// The interleaved list replaces reminderList only when it comes back non-null and
				// non-empty. Otherwise the plain database rows are shown.
				tempList=Utils.inflateNotificationListWithAds(reminderList);
				if(tempList!=null && tempList.size()>0)
				{
					reminderList=new ArrayList<NotificationData>();
					reminderList.addAll(tempList);
				}
			}
			
			adapter=new CustomAdapter(mContext, reminderList);
			rlist.setVisibility(View.VISIBLE);
			rlist.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			
			// Runs only after the adapter holds the rows, so the status update follows what the
			// user has been shown.
			databaseFunctions.updateNewsStatus();
		}
			rlist.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// The item comes from the adapter, not from reminderList, so the position
					// matches the list with ads included. It is passed as an intent extra, which
					// needs NotificationData to be Serializable or Parcelable.
					NotificationData notificationData=(NotificationData)parent.getAdapter().getItem(position);
					Intent intent=new Intent(NewsListActivity.this,NotificationDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("data", notificationData);
					intent.putExtra("isNews", true);
					startActivity(intent);
				}
			});
	
		
		NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	
	/**
	 * Shows a cancelable progress dialog, posts to the notification API off the main thread,
	 * stores the result, and then rebuilds the list on the UI thread in onPostExecute.
	 */
	private class NewsListAsyncTask extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Before starting background thread Show Progress Dialog
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(NewsListActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(true);
			pDialog.show();
		}
		@Override
		protected Void doInBackground(Void... arg0) {

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("IMEINo", imie));
			nameValuePairs.add(new BasicNameValuePair("CountryId",Utils.getCountryValue(activity)));
			ServiceHandler sh = new ServiceHandler();
			// Call Post Method
			String notificationdata = sh.makeServiceCall(
					"https://apps.example/allapps/API/book.api.php?action=getAdminNotificationWithCountry", ServiceHandler.POST,
					nameValuePairs);
			try {
				if (notificationdata != null) {
					JSONObject jsonObject = new JSONObject(notificationdata);
					// StatusCode 3 only shows the "No new news available" toast. Nothing is stored
					// and no save request is sent.
					if (jsonObject.getInt("StatusCode") == 3) {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								
								NotificationUtils.showNotificationToast(activity,"No new news available");

							}
						});
					}
					else{
						
					
					
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					int countSize=jsonArray.length();
					// Builds notifyIds from a ":" seed. For ids 5 and 7 the first pass gives
					// ":,5", and replacing ":," leaves "5". The second pass gives "5,7", which has
					// no ":," so it stays unchanged.
					notifyIds=":";
					if(countSize>0)
					{
						
					for (int i = 0; i < countSize; i++) {

						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						 notifyId=jsonObject2.getString("NotifyId");
						 	notifyIds=notifyIds+","+notifyId;
							if(notifyIds.length()>1)
							{
								notifyIds=notifyIds.replace(":,", "");
							}
							else
							{
								notifyIds=notifyIds.replace(":", "");
							}
							System.out.println("str data->"+notifyIds);
							// Set on every item, so after any non-empty fetch the preference
							// records that notifications have started.
							SharedPreferencesUtil.savePreferences(mContext, "isNotificationStart", true);
						 // These fields are overwritten on each pass, so after the loop they hold
						 // the values of the last item only.
						 name = jsonObject2.getString("NotifyText");
						 notyfyImage=jsonObject2.getString("NotifyImage");
						 NotifyLang=jsonObject2.getString("NotifyLang");
						
						if(notyfyImage!=null && !notyfyImage.equals("null"))
						{
							
						}
						
					}
					
					// The whole JSON array is handed to the database in one call, after the loop
					// has collected the ids.
					databaseFunctions.insertNotificationData(jsonArray);
					
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							
							// Started from the UI thread because AsyncTask.execute must be called
							// there. It reads notifyIds, which is fully built by this point.
							new SaveNewsListAsyncTask().execute();
						}
					});
					
				}
				

			}
				
			}
			}
			catch (Exception e) {
				// Any parse or database failure reaches this block. The toast is posted to the UI
				// thread because doInBackground runs on a worker thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						
						NotificationUtils.showNotificationToast(getApplicationContext(),"Something Wrong, Please try again!");
					}
				});
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Checked because the dialog is cancelable and may already be gone.
			if (pDialog.isShowing())
				pDialog.dismiss();
		
			reminderList=new ArrayList<NotificationData>();
			// Reloads from the database instead of using the JSON directly, so the list shows the
			// stored rows, including those inserted just now. If the database returns no rows, the
			// previous adapter and list stay as they were.
			reminderList=databaseFunctions.getAllNews();
			if(reminderList.size()>0)
			{
				if(!SharedPreferencesUtil.getPreferences(activity, "isAdsFreePaymentDone", false))
				{
					ArrayList<NotificationData> tempList=new ArrayList<NotificationData>();
					tempList=Utils.inflateNotificationListWithAds(reminderList);
					if(tempList!=null && tempList.size()>0)
					{
						reminderList=new ArrayList<NotificationData>();
						reminderList.addAll(tempList);
					}
				}
				
				adapter=new CustomAdapter(mContext, reminderList);
				rlist.setVisibility(View.VISIBLE);
				rlist.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				
				
				
				databaseFunctions.updateNewsStatus();
				
				
			}
				
		}
	}
	
	/**
	 * Fire-and-forget POST of the device id and the collected notifyIds. The response is ignored,
	 * and onPostExecute does nothing.
	 */
	private class SaveNewsListAsyncTask extends AsyncTask<Void, Void, Void>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... arg0) {

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("IMEINo", imie));
			nameValuePairs.add(new BasicNameValuePair("NotifyId", notifyIds));
			ServiceHandler sh = new ServiceHandler();
			// Call Post Method
			sh.makeServiceCall(
					"https://apps.example/allapps/API/book.api.php?action=SaveAdminNotification", ServiceHandler.POST,
					nameValuePairs);
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
		}

	}
	
	
	/**
	 * Binds NotificationData rows to list items. Rows flagged as ads show a native ad container,
	 * and other rows show the image, date and text. Images are cached in memory and on disk by the
	 * image loader.
	 */
	private class CustomAdapter extends BaseAdapter
	{
		List<NotificationData> reminders=new ArrayList<NotificationData>();
		protected ImageLoader imageLoader;
		DisplayImageOptions options;
		Context context;
		private ImageLoadingListener animateFirstListener=new AnimateFirstDisplayListener();
		public CustomAdapter(Context context, List<NotificationData> reminderList) {
			
			this.reminders=reminderList;
			imageLoader=ImageLoader.getInstance();
			this.context=context;
			options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();
			
		}
		@Override
		public int getCount() {
			return reminders.size();
		}

		@Override
		public Object getItem(int position) {
			return reminders.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the id passed to the click listener carries no meaning.
			// Items are looked up by position.
			return 0;
		}

		/**
		 * Uses the ViewHolder pattern. A recycled view keeps whatever state its previous row left,
		 * so each branch sets the visibility of both the ad and row layouts.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflator.inflate(R.layout.layout_notification_row, parent,false);
				viewHolder = new ViewHolder();
				viewHolder.name= (TextView) convertView.findViewById(R.id.tv_textnotification);
				viewHolder.tv_date_time= (TextView) convertView.findViewById(R.id.tv_date_time);
				viewHolder.img=(ImageView) convertView.findViewById(R.id.imageView1);
				viewHolder.adsLayout=(LinearLayout)convertView.findViewById(R.id.adsLayout);
				viewHolder.rowLayout=(RelativeLayout)convertView.findViewById(R.id.rowLayout);
				viewHolder.ad_container=(LinearLayout)convertView.findViewById(R.id.ad_container);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.adsLayout.setVisibility(View.GONE);
			NotificationData missreminder = reminders.get(position);
			
			if(missreminder.isAds())
			{
				viewHolder.adsLayout.setVisibility(View.VISIBLE);
				viewHolder.rowLayout.setVisibility(View.GONE);
				// A native ad is requested each time an ad row is bound, including when it scrolls
				// back into view.
				adsHandler.loadGoogleNativeAdsCustomized(NewsListActivity.this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", viewHolder.adsLayout);
			}
			else
			{
				
				missreminder.getNotifyLang();
				viewHolder.adsLayout.setVisibility(View.GONE);
				viewHolder.rowLayout.setVisibility(View.VISIBLE);
				// A missing image is stored as the literal text "null", the way JSON getString
				// renders a null value, so the check compares against that text instead of a Java
				// null.
				if(!missreminder.getNotifyImage().equals("null"))
				{
					imageLoader.displayImage(missreminder.getNotifyImage(), viewHolder.img, options,this.animateFirstListener);
				}
				else
				{
					// Cancels any pending load for this recycled ImageView so a late image from an
					// earlier row cannot overwrite the placeholder.
					imageLoader.cancelDisplayTask(viewHolder.img);
					viewHolder.img.setImageResource(R.drawable.notification_list_img);
					viewHolder.img.setVisibility(View.VISIBLE);
				}
				// The date view is hidden when the date is null or empty, so a recycled row never
				// shows another row's date.
				if(!TextUtils.isEmpty(missreminder.getNotifyDate()))
				{
					viewHolder.tv_date_time.setText(missreminder.getNotifyDate());
					viewHolder.tv_date_time.setVisibility(View.VISIBLE);
				}
				else
				{
					viewHolder.tv_date_time.setVisibility(View.GONE);
				}
				viewHolder.name.setText(missreminder.getNotifyText());
			}	
			return convertView;
		}

	}
	
	/**
	 * Caches the child views of a row in the view's tag so that getView does not repeat
	 * findViewById. Only name, tv_date_time, img, adsLayout, rowLayout and ad_container are
	 * assigned in getView.
	 */
	static class ViewHolder {
		TextView name,nameHindi,detil;
		TextView tv_date_time,tv_contact,tvNotificationShare,tv_textnotification_copy;
		ImageView img;
		TextView audioNotificationText,videoNotificationText;
		LinearLayout adsLayout;
		LinearLayout ad_container;
		RelativeLayout rowLayout;
	}
	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading. After that the
	 * URI is remembered, and later loads show it at once.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so the record of seen URIs is shared by every adapter and
		 * survives list rebuilds for the life of the process. The image loader may call back from
		 * other threads.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	@Override
	protected void setAdaptorToList() {}
	@Override
	protected void filterTextInList(String text) {}
	
	/**
	 * Opens a full-screen light dialog with a zoomable image. The dialog closes on the close icon,
	 * a touch outside or back, and an empty URL shows it without loading an image.
	 */
	private void imagePopUpDisplay(String imageUrl)
	{
		final Dialog dialog=new Dialog(this, android.R.style.Theme_Light);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.grey_dark)));
		dialog.setContentView(R.layout.popupimage);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		TouchImageView ImageView1=(TouchImageView)dialog.findViewById(R.id.imageView1);
		ImageView close_image=(ImageView)dialog.findViewById(R.id.close_image);
		
		close_image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		if(!imageUrl.equals(""))
			ImageLoader.getInstance().displayImage(imageUrl, ImageView1);
		dialog.setCancelable(true);
		dialog.show();
	}
	
	 /**
	  * With a network connection, back is passed to the ad handler with the
	  * "isHomePravchanAdsDiplay" key. super.onBackPressed is called here only when offline.
	  */
	 @Override
	  public void onBackPressed() {
		if(Utils.isNetworkAvailable(activity))
		{
			adsHandler.displayInterstitialAd("home","isHomePravchanAdsDiplay",true,null);
		}
		else
			 super.onBackPressed();
	 }
	
	/**
	 * Opens a blocking HTTP connection and decodes the stream into a Bitmap. It returns null on
	 * IOException or when the data cannot be decoded. Android forbids network calls on the main
	 * thread, so it must be called from a background thread.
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
	 @SuppressWarnings("unused")
		private void downloadFile(String download_file_path) {

			    try {
			        long yourmilliseconds = System.currentTimeMillis();
			        URL url = new URL(download_file_path);

			        HttpURLConnection urlConnection = (HttpURLConnection) url
			          .openConnection();
			        urlConnection.setRequestMethod("GET");
			        urlConnection.setDoOutput(true);
			        // connect
			        urlConnection.connect();

			        // set the path where we want to save the file
			        checkAndCreateDirectory();
			        File f1 = new File(
			                Environment.getExternalStorageDirectory()
			                        + "/JainlibraryImage",
			                "jl_"+yourmilliseconds  + ".png");

			        // create a new file, to save the downloaded file
			        FileOutputStream fileOutput = new FileOutputStream(f1);

			        // Stream used for reading the data from the internet
			        InputStream inputStream = urlConnection.getInputStream();

			        // create a buffer...
			        byte[] buffer = new byte[1024];
			        int bufferLength = 0;

			        // Copies in 1 KB chunks until read returns -1 at end of stream.
			        while ((bufferLength = inputStream.read(buffer)) > 0) {
			          fileOutput.write(buffer, 0, bufferLength);
			        }
			        // close the output stream when complete //

			        fileOutput.close();

			       

			      } catch (final MalformedURLException e) {
			        e.printStackTrace();

			      } catch (final IOException e) {
			        e.printStackTrace();

			      } catch (final Exception e) {

			       
			      }
		 }


	 @SuppressWarnings("unused")
		private void checkAndCreateDirectory() {
			try {
				File sdCardRoot = Environment.getExternalStorageDirectory();
				File yourDir = new File(sdCardRoot, "JainlibraryImage");
				if (!yourDir.exists()) {
					yourDir.mkdirs();
				}
			} catch (Exception e) {

			}
		}
	/**
	 * Builds the PendingIntent that reopens this screen in a fresh task with share_notification
	 * set, so onCreate opens the share chooser for the message. The notification id is used as the
	 * request code, so each notification gets its own PendingIntent. FLAG_CANCEL_CURRENT replaces
	 * an earlier one with the same id and its old extras.
	 */
	@SuppressLint("NewApi")
	public static PendingIntent getDismissIntent(int notificationId,Context context,String message) {
	   Intent intent = new Intent(context, NewsListActivity.class);
	   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

	    intent.putExtra(NOTIFICATION_ID, notificationId);
	    intent.putExtra("share_notification", true);
	    intent.putExtra("message", message);
	  return PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	    
	}
}
