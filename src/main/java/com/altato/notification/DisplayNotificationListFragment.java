/*
 * Shows the app's stored notifications in a swipeable list, read from the local database through
 * Jainlibraray_db. The refresh button runs NewsListAsyncTask, which posts the device id and a
 * saved country to the server and stores any returned notifications. It then starts
 * SaveNewsListAsyncTask to report the received ids, and its onPostExecute reloads the list from
 * the database. Swiping a row removes it from the list at once, and the database delete waits
 * until the undo window closes. The fragment-level fields reminderList, adapter, id and notifyIds
 * are shared between the list code, the swipe callbacks and both tasks.
 */
package com.altato.notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.altato.audio.AudioViewPlayerActivity;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.TouchImageView;
import com.altato.utils.Utils;
import com.altato.video.YouTubePlayerViewActivity;
import com.altato.webserver.ServiceHandler;

import de.timroes.swipetodismiss.SwipeDismissList;
import de.timroes.swipetodismiss.SwipeDismissList.OnDismissCallback;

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

public class DisplayNotificationListFragment extends Fragment {
	private int mNotificationsCount1 = 0;
	CustomAdapter adapter;
	private ProgressDialog pDialog;
	private Jainlibraray_db databaseFunctions;
	private LinearLayout notificationLayout;
	private ListView rlist;
	private Handler handler2;

	private String id = "";
	private TextView tvNotification;
	private Button postNewsButton, refreshButton;
	ArrayList<NotificationData> notificationLang;
	String imie;

	/**
	 * Static, so every instance shares the activity stored by the most recent onCreateView; the
	 * adapter and the tasks read the context from here.
	 */
	static Context mContext;
	String notifyId, notyfyImage;
	SwipeDismissList swiplist;
	String name, notifyIds;
	String NotifyLang;
	Bitmap bitmap;
	TextView nonotification;
	AlarmManager am;
	
	/**
	 * Wires up the views, keeps the activity context, and reads the device id from
	 * TelephonyManager into imie before initView1 fills the list; the refresh tasks send imie to
	 * the server.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.activity_pending_reminder_fragment, container, false);
		rlist = (ListView) v.findViewById(R.id.rlistView);
		tvNotification = (TextView) v.findViewById(R.id.tv_notificationtext1);
		notificationLayout = (LinearLayout) v
				.findViewById(R.id.notificationLayout);
		postNewsButton = (Button) v.findViewById(R.id.postNewsButton);
		refreshButton = (Button) v.findViewById(R.id.refreshButton);
		mContext = getActivity();
		am=(AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		TelephonyManager mngr = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		  imie = mngr.getDeviceId();
        this.initView1();
		return v;
	}

	 /**
	  * Loads every stored notification, shows the list or the empty-state text, and cancels this
	  * app's posted system notifications, because the user is now viewing them.
	  */
	 public void initView1() {
			databaseFunctions = new Jainlibraray_db(mContext);
			refreshButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The fetch only starts when a network is available; otherwise a toast reports
					// the network state and nothing is queued.
					if (Utils.isNetworkAvailable(getActivity()))
					{
					new NewsListAsyncTask().execute();
					}
					else
					{
						NotificationUtils.showNetworkStatusToastAndReturn(getActivity());
					}
				}
			});

			postNewsButton.setVisibility(View.GONE);
	
			// When the list is not empty, an extra entry built with true is inserted at index 1,
			// so it becomes the second row; with a single stored notification, add(1, …) appends
			// it and the list holds 2 entries. The size check keeps index 1 in range.
			reminderList =databaseFunctions.getAllnotification();
			if (reminderList.size() > 0) {
				reminderList.add(1,new NotificationData(true));
				adapter = new CustomAdapter(mContext,
						reminderList);
				rlist.setVisibility(View.VISIBLE);
				rlist.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// The status update runs only after the rows are bound, so only a non-empty list
				// is marked.
				databaseFunctions.updateNotificationStatus();
			} else {
				tvNotification.setVisibility(View.VISIBLE);
	
			}
		NotificationManager notificationManager = (NotificationManager) getActivity().getApplicationContext()
		        .getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		 }
	 
	 /**
	  * Inflates the home menu and draws a badge on the notification item's layered icon using
	  * mNotificationsCount1, which starts at 0.
	  */
	 public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			super.onCreateOptionsMenu(menu, inflater);
			inflater.inflate(R.menu.actionhome, menu);
			MenuItem item = menu.findItem(R.id.notification);
			LayerDrawable icon = (LayerDrawable) item.getIcon();
			if (!icon.equals(null)) {
				Utils.setBadgeCount(getActivity(), icon, mNotificationsCount1);

			}
	 }
	 
	 public boolean onOptionsItemSelected(MenuItem item) {
			return super.onOptionsItemSelected(item);
			
	 }
	    
	    /**
	     * A new SwipeDismissList is built on every resume, so it always wraps the current rlist,
	     * and only one deletion can be undone at a time.
	     */
	    @Override
		public void onResume() {
			super.onResume();
			SwipeDismissList.UndoMode mode = SwipeDismissList.UndoMode.SINGLE_UNDO;
		    final ListView mListView=rlist;
			swiplist = new SwipeDismissList(
					 mListView, new OnDismissCallback() {
							@Override
							public SwipeDismissList.Undoable onDismiss(AbsListView listView,
									int position) {
								// The id is stored in the shared field before the row is removed,
								// because discard() runs later and has no other way to learn which
								// database row to delete.
								id = ((reminderList.get(position)).getNotifyId());
								
								// Only the in-memory list shrinks here; the database row stays
								// until discard(), which is what lets undo work by simply
								// reloading.
								reminderList.remove(position);
								adapter = new CustomAdapter(mContext,
										reminderList);
								mListView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								handler2 = new Handler();
								// Starts the 5000 ms undo window; when it ends, undoRunnable2
								// calls discardUndo, which commits the delete.
								handler2.postDelayed(undoRunnable2,5000);

								return new SwipeDismissList.Undoable() {
									@Override
									public String getTitle() {
										return " Deleted";
									}

									@Override
									public void undo() {
										// Undo rebuilds the list from the database, where the
										// dismissed row still exists, so it comes back. The extra
										// index-1 entry from initView1 is not reinserted on this
										// path.
										reminderList = new Jainlibraray_db(mContext)
												.getAllnotification();
										adapter = new CustomAdapter(mContext,
												reminderList);
										mListView.setAdapter(adapter);
									}

								
									@Override
									public void discard() {
										new Jainlibraray_db(mContext).deleteNotification(id);	
									}
								};
							
							}

						}, mode);
		}
		@Override
		public void onPause() {
			super.onPause();
			if (handler2 != null) {
				handler2.removeCallbacks(undoRunnable2);
				swiplist.discardUndo();
			}
		}
		
		Runnable undoRunnable2 = new Runnable() {
			@Override
			public void run() {
				// The time to undo the deletion is over; we don't need to reference
				// it anymore.
				swiplist.discardUndo();
			}
		};
		
		
		/**
		 * Caches one row's child views in the row view's tag, so recycled rows skip repeated
		 * findViewById calls.
		 */
		static class ViewHolder {
			TextView name, tv_date_time,detil;
			TextView nameHindi, tv_textnotification_copy,
					tvNotificationShare, tv_contact,audioNotificationText,videoNotificationText;
			ImageView img;
			LinearLayout rowLayout;
			LinearLayout adsLayout;
		}

		/**
		 * Binds reminderList entries to list rows. Remote images load through the shared
		 * ImageLoader and are cached in memory and on disk.
		 */
		private class CustomAdapter extends BaseAdapter {
			private static final int RQS_ErrorDialog = 1;
			Context context;
			List<NotificationData> reminders = new ArrayList<NotificationData>();
			private  ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
			String log="",vid;
			DisplayMetrics metrics;
			protected ImageLoader imageLoader;
			DisplayImageOptions options;
			private YouTubePlayer youTubePlayer;
			public CustomAdapter(Context context, List<NotificationData> reminderList) {
				this.reminders = reminderList;
				this.imageLoader = ImageLoader.getInstance();
				this.context = context;
				// default options used for every image
				options = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.considerExifParams(true)
						.build();
				metrics = context.getResources().getDisplayMetrics();
			}

			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				final ViewHolder vholder;
				final NotificationData missreminder = reminders.get(position);

				LayoutInflater inflator = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (convertView == null) {
					convertView = inflator.inflate(
							R.layout.notification_list_layout, parent, false);
					vholder = new ViewHolder();
					vholder.audioNotificationText=(TextView)convertView.findViewById(R.id.audioNotificationText);
					vholder.videoNotificationText=(TextView)convertView.findViewById(R.id.videoNotificationText);
					vholder.tvNotificationShare = (TextView) convertView
							.findViewById(R.id.tv_textnotification_share);
					vholder.tv_textnotification_copy = (TextView) convertView
							.findViewById(R.id.tv_textnotification_copy);
					vholder.name = (TextView) convertView
							.findViewById(R.id.tv_textnotification);
					vholder.tv_contact = (TextView) convertView
							.findViewById(R.id.tv_contact);
					vholder.tv_date_time = (TextView) convertView
							.findViewById(R.id.tv_date_time);
					vholder.nameHindi = (TextView) convertView
							.findViewById(R.id.tv_textnotification_hindi);
					vholder.img = (ImageView) convertView
							.findViewById(R.id.imageView1);
					vholder.adsLayout = (LinearLayout) convertView
							.findViewById(R.id.adsLayout);
					vholder.rowLayout = (LinearLayout) convertView
							.findViewById(R.id.rowLayout);
					convertView.setTag(vholder);
				} else {
					vholder = (ViewHolder) convertView.getTag();
				}

			
				if (missreminder.isAds()) {
					vholder.adsLayout.setVisibility(View.VISIBLE);
					vholder.rowLayout.setVisibility(View.GONE);
				} else {
					
					String notificationLang=missreminder.getNotifyLang();
					vholder.adsLayout.setVisibility(View.GONE);
					vholder.rowLayout.setVisibility(View.VISIBLE);
					
					// Only "english" and "hindi" are handled; any other language leaves both text
					// views as a recycled row left them.
					if (notificationLang.equals("english")){
						vholder.name.setVisibility(View.VISIBLE);
						vholder.nameHindi.setVisibility(View.GONE);
						vholder.name.setText(missreminder.getNotifyText());
					} else if (notificationLang.equals("hindi")) {
						vholder.nameHindi.setVisibility(View.VISIBLE);
						vholder.name.setVisibility(View.GONE);
						vholder.nameHindi.setText(missreminder.getNotifyText());					
					}
					// An image value equal to the literal string "null" means there is no image.
					// Any other value is passed to the loader as a URI.
					if (!(missreminder.getNotifyImage()).equals("null")){
						vholder.img.setVisibility(View.VISIBLE);				
						imageLoader.displayImage(missreminder.getNotifyImage(), vholder.img, options, animateFirstListener);
					}
					else{
						vholder.img.setVisibility(View.GONE);
					}
					
					
					if (!TextUtils.isEmpty(missreminder.getNotifyDate())) {
						vholder.tv_date_time
								.setText((missreminder.getNotifyDate()));
						vholder.tv_date_time.setVisibility(View.VISIBLE);
					} else {
						vholder.tv_date_time.setVisibility(View.GONE);
					}
					
					// An empty audio or video value hides its link. Otherwise a tap opens the
					// matching player activity and passes the id under the "videoid" extra key.
					if (!TextUtils.isEmpty(missreminder.getNotifyAudio())) {
						vholder.audioNotificationText.setVisibility(View.VISIBLE);
						vholder.audioNotificationText.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent1=new Intent(getActivity(),AudioViewPlayerActivity.class);
									intent1.putExtra("title", "News Audio");
									intent1.putExtra("videoid",missreminder.getNotifyAudio());
									startActivity(intent1);
									
								}
							
						});
					}else {
						vholder.audioNotificationText.setVisibility(View.GONE);
					}
					
					if (!TextUtils.isEmpty(missreminder.getNotifyVideo())) {
						vholder.videoNotificationText.setVisibility(View.VISIBLE);
						vholder.videoNotificationText.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent1=new Intent(getActivity(),YouTubePlayerViewActivity.class);
								intent1.putExtra("title", "News Video");
								intent1.putExtra("videoid",missreminder.getNotifyVideo());
								startActivity(intent1);
								
							}
						
					});
					}else {
						vholder.videoNotificationText.setVisibility(View.GONE);
					}

				
					vholder.tv_textnotification_copy
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// The copied text is the notification text, plus a video watch
									// link when a video id exists, followed by fixed promotional
									// lines.
									String srtr = missreminder.getNotifyText();
									String videoText="";
									if(!TextUtils.isEmpty(missreminder.getNotifyVideo()))
									{
										videoText="\n\nSee News Video: "+"https://www.youtube.com/watch?v="+missreminder.getNotifyVideo();
									}
									String content = srtr + videoText +"\n\n\n" + "To get more such news download JainLibrary iPhone/iPad/Android application today :http://app-link.example/app\n\n\nWebsite : http://www.app-site.example/";
									ClipboardManager clipboard = (ClipboardManager) getActivity()
											.getSystemService(Context.CLIPBOARD_SERVICE);
									ClipData clip = ClipData
											.newPlainText("", content);
									clipboard.setPrimaryClip(clip);
									NotificationUtils.showNotificationToast(getActivity(),"Text Copied");
									Utils.sendGoogleAnalytics("Notification Copy Text","Notification Copy Text Clicked","Notification Copy Text Clicked");
								}
							});

					vholder.tvNotificationShare
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// Builds the same text as the copy action and sends it as
									// plain-text ACTION_SEND through a chooser, so the user picks
									// the target app.
									String srtr = missreminder.getNotifyText();
									String videoText="";
									if(!TextUtils.isEmpty(missreminder.getNotifyVideo()))
									{
										videoText="\n\nSee News Video: "+"https://www.youtube.com/watch?v="+missreminder.getNotifyVideo();
									}
									String content = srtr + videoText +"\n\n\n" + "To get more such news download JainLibrary iPhone/iPad/Android application today :http://app-link.example/app\n\n\nWebsite : http://www.app-site.example/";
									Intent sendIntent = null;
									sendIntent = new Intent(Intent.ACTION_SEND);
									sendIntent.setType("text/plain");
									sendIntent.putExtra(Intent.EXTRA_TEXT,
											content);
									Utils.sendGoogleAnalytics("Notification Share","Notification Share Clicked","Notification Share Clicked");
									startActivity(Intent.createChooser(sendIntent,
											"Jain Library Invitation"));

								}
							});
					// Contact
					vholder.tv_contact.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Utils.sendGoogleAnalytics("Notification Contact","Notification Contact Clicked","Notification Contact Clicked");
							Intent intent = new Intent(getActivity(),
									DisplayContactActivity.class);
							// The contact screen receives this notification's id under the "Id"
							// extra key.
							intent.putExtra("Id", missreminder.getNotifyId());
							startActivity(intent);

						}
					});
					
					vholder.img.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String imageUrl=missreminder.getNotifyImage();
							
							// Opens the full-screen preview for any non-empty image value.
							if (!imageUrl.equals("")){
								imagePopUpDisplay(imageUrl);
							}
						}
					});
				
					
				}

				return convertView;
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
				return 0;
			}
		}
		
		//Animation of Images
		
		private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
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
		
		ArrayList<NotificationData> reminderList;

		

		/**
		 * Opens a full-screen light-theme dialog with no title bar and a dark grey background,
		 * containing a zoomable TouchImageView. The close icon, a tap outside the image, or back
		 * dismisses it.
		 */
		private void imagePopUpDisplay(final String imageUrl) 
	    {
		 final Dialog dialog = new Dialog(getActivity(),android.R.style.Theme_Light);
	     dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	     dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.grey_dark)));
	     dialog.setContentView(R.layout.popupimage);
	     dialog.setCanceledOnTouchOutside(true);
	     dialog.setCancelable(true);
	     TouchImageView ImageView1 = (TouchImageView)dialog.findViewById(R.id.imageView1);
	     ImageView close_image = (ImageView)dialog.findViewById(R.id.close_image);
		 close_image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		 // An empty URL leaves the image view blank, but the dialog still opens.
		 if (!imageUrl.equals("")) {
				ImageLoader.getInstance().displayImage(imageUrl,ImageView1);
			}
		 dialog.setCancelable(true);
	     dialog.show(); 
	    }
		
		/**
		 * Opens a connection, decodes the response stream straight into a Bitmap, and returns null
		 * when any IOException occurs.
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
		 * Streams the response into a file named "jl_" plus the current epoch milliseconds with
		 * ".png", inside the JainlibraryImage folder on external storage, so each call writes a
		 * new file. Every exception is caught and printed or ignored, so callers get no failure
		 * signal.
		 */
		private  void downloadFile(String download_file_path) {
		    try {
		    	long yourmilliseconds = System.currentTimeMillis();
		        URL url = new URL(download_file_path);
		        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		        urlConnection.setRequestMethod("GET");
		        urlConnection.setDoOutput(true);
		        urlConnection.connect();
		        // The folder must exist before the FileOutputStream is opened, or opening it
		        // fails.
		        checkAndCreateDirectory();
		        File f1 = new File(Environment.getExternalStorageDirectory() + "/JainlibraryImage",  "jl_" +  yourmilliseconds + ".png");
		        FileOutputStream fileOutput = new FileOutputStream(f1);
		        InputStream inputStream = urlConnection.getInputStream();
	            byte[] buffer = new byte[1024];
	            int bufferLength = 0; //used to store a temporary size of the buffer
	            // Copies in 1024-byte chunks until read returns 0 or -1; a 2500-byte body arrives
	            // as 1024, 1024 and 452 bytes.
	            while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
	                fileOutput.write(buffer, 0, bufferLength);
	            }
	            fileOutput.close();        
		    } catch (MalformedURLException e) {
		        e.printStackTrace();
		        
		    } catch (IOException e) {
		    	e.printStackTrace();
		    }
		    catch (Exception e) {
		       
		    }
		        
		}
	
		/**
		 * Creates the JainlibraryImage folder under external storage only when it is absent, and
		 * silently returns on any exception.
		 */
		private void checkAndCreateDirectory() 
	    {
	    	try
	    	{
	    	File sdCardRoot = Environment.getExternalStorageDirectory();

	        File directory = new File(sdCardRoot, "JainlibraryImage");

	        if (!directory.exists()) {
	            directory.mkdirs();
	        }
	    	}
	    	catch(Exception e){
	    		return;
	    	}
	    }
		
		
	
		/**
		 * Fetches new notifications from the server off the UI thread while a cancelable progress
		 * dialog is shown, then rebuilds the list from the database.
		 */
		private class NewsListAsyncTask extends AsyncTask<Void, Void, Void> {
			/**
			 * The activity is captured when the task object is created, in the click handler, so
			 * the background step does not call getActivity() and can show toasts through that
			 * activity's runOnUiThread.
			 */
			private final Activity activity = getActivity();
			protected void onPreExecute() {
				super.onPreExecute();
				pDialog = new ProgressDialog(getActivity());
				pDialog.setMessage("Please wait...");
				pDialog.setCancelable(true);
				pDialog.show();
			}

			@Override
			protected Void doInBackground(Void... arg0) {

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		        nameValuePairs.add(new BasicNameValuePair("IMEINo", imie));
		        // The country comes from the "notificationCountry" preference, with "102" sent
		        // when it was never saved.
		        nameValuePairs.add(new BasicNameValuePair("CountryId", SharedPreferencesUtil.getPreferences(activity, "notificationCountry", "102")));
				ServiceHandler sh = new ServiceHandler();
				String notificationdata = sh.makeServiceCall(
						"https://apps.example/allapps/API/book.api.php?action=getAdminNotificationWithCountry", ServiceHandler.POST, nameValuePairs);

				try {
					if (notificationdata != null) {
						JSONObject jsonObject = new JSONObject(notificationdata);
						int statuscode = jsonObject.getInt("StatusCode");
						// Status code 3 means there is nothing new: a toast says so and nothing is
						// stored. Any other code is read as a success carrying a "data" array.
						if (statuscode == 3) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									NotificationUtils.showNotificationToast(activity,"No new notification available");
								}
							});
							
						} else {
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							int countSize = jsonArray.length();
							// notifyIds starts as ":" so the first append can be stripped. For ids
							// 5 and 7, ":" becomes ":,5", the ":," is removed to leave "5", and
							// then "5,7" follows, a comma-separated list.
							notifyIds = ":";
							if (countSize > 0) {
								for (int i = 0; i < countSize; i++) {
									JSONObject json_data = jsonArray.getJSONObject(i);
									notifyId = json_data.getString("NotifyId");
									 notifyIds = notifyIds + "," +notifyId;
									if(notifyIds.length()>1)
									{
										notifyIds=notifyIds.replace(":,", "");
									}
									else{
										notifyIds=notifyIds.replace(":", "");
									}
									 System.out.println("str data->"+notifyIds);
								    // Marks the "isNotificationStart" preference true once at
								    // least one notification has arrived.
								    SharedPreferencesUtil.savePreferences(mContext, "isNotificationStart", true);
									name = json_data.getString("NotifyText");
									notyfyImage = json_data.getString("NotifyImage");
									NotifyLang = json_data.getString("NotifyLang");
									
									if(!((notyfyImage!=(null) || notyfyImage.equals("null")))){
									}
								}

							
								// Stores the whole array, then reports the collected ids through
								// SaveNewsListAsyncTask, which reads notifyIds after this loop has
								// finished filling it.
								databaseFunctions.insertNotificationData(jsonArray);
								//Save News List
								new SaveNewsListAsyncTask().execute();
								
							}

						}
					}

				} catch (final Exception e) {
					// Any parse or network exception, including a missing "data" key, ends in a
					// toast posted to the UI thread, since doInBackground runs on a worker thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							NotificationUtils.showNotificationToast(activity,"Something Wrong, Please try again!");
						}
					});
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// The dialog is dismissed only while it is still showing, because the user may
				// already have cancelled it.
				if (pDialog.isShowing())
					pDialog.dismiss();
				reminderList=new ArrayList<NotificationData>();
				// Reloads from the database, so the list reflects whatever the background step
				// inserted. The extra entry is again inserted at index 1, with the same non-empty
				// guard as initView1.
				reminderList =databaseFunctions.getAllnotification();
				if (reminderList.size() > 0) {
					reminderList.add(1,new NotificationData(true));
					adapter = new CustomAdapter(mContext,
							reminderList);
					rlist.setVisibility(View.VISIBLE);
					rlist.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					databaseFunctions.updateNotificationStatus();
				}

			}
		}
		
		/**
		 * Posts imie and the comma-separated notifyIds to the server; the response is not read.
		 */
		private class SaveNewsListAsyncTask extends AsyncTask<Void, Void, Void> {
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... arg0) {
		        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		        nameValuePairs.add(new BasicNameValuePair("IMEINo", imie));
		        nameValuePairs.add(new BasicNameValuePair("NotifyId", notifyIds));
				ServiceHandler sh = new ServiceHandler();
				sh.makeServiceCall("https://apps.example/allapps/API/book.api.php?action=SaveAdminNotification", ServiceHandler.POST, nameValuePairs);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
			}
		}
}
