/*
 * Shows one notification or news item passed in the launching intent under "data". The item's
 * image can be tapped to open a full-screen zoomable popup, its text and date are shown, and a
 * share action sends the text as plain text through a chooser. Below the item, a list fetched from
 * Jainlibraray_db with a limit of 10 is shown through CustomAdapter. The "isNews" extra picks
 * which read and status-update methods are used, and tapping a row relaunches this same activity
 * with that row's item and the same flag. Banner and native ads load only when the network check
 * passes; otherwise their containers are hidden.
 */
package com.altato.notification;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.altato.ads.AdsHandler;
import com.altato.home.BaseActivity;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.utils.TouchImageView;
import com.altato.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NotificationDetailActivity extends BaseActivity {


	private ListView listView;
	private TextView notificationTextView;
	private Jainlibraray_db databaseFunctions;
	ArrayList<NotificationData> reminderList;
	private ImageView imageView;
	NotificationData notificationData;
	/**
	 * Ad unit key handed to AdsHandler for the banner in adsLayout, used only when a network is
	 * available.
	 */
	private String bannerAdKeyUnit = "ca-app-pub-0000000000000000/0000000000";
	private LinearLayout adsLayout;
	private AdsHandler adsHandler;
	private TextView shareTextView,tv_date_time;
	CustomAdapter adapter;
	private Context mContext;
	private ScrollView scrollView;
	private LinearLayout listLayout;
	private LinearLayout imageLayout;
	/**
	 * Ad unit key handed to AdsHandler for the native ad in nativeAdsLayout, under the same
	 * network condition as the banner.
	 */
	private String nativeAdKeyUnit = "ca-app-pub-0000000000000000/1111111111";
	private LinearLayout nativeAdsLayout;
	protected ImageLoader imageLoader;
	DisplayImageOptions options;
	/**
	 * Its record of already shown URIs is static, so every listener instance shares it.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_detail);

		// This is null when the extra is absent; the branch below then hides the share button and
		// leaves the image area, text and date as the layout defines them.
		notificationData = (NotificationData) getIntent().getSerializableExtra("data");
		// The application context, not the activity, is what CustomAdapter.getView later uses to
		// get its layout inflater.
		mContext=getApplicationContext();
		adsLayout=(LinearLayout)findViewById(R.id.adsLayout);
		imageLayout=(LinearLayout)findViewById(R.id.imageLayout);
		nativeAdsLayout=(LinearLayout)findViewById(R.id.nativeAdLayout);
		listLayout=(LinearLayout)findViewById(R.id.listLayout);
		imageView=(ImageView)findViewById(R.id.imageView);
		notificationTextView=(TextView)findViewById(R.id.contentTextView);
		shareTextView=(TextView)findViewById(R.id.shareTextView);
		tv_date_time=(TextView)findViewById(R.id.tv_date_time);
		listView=(ListView)findViewById(R.id.listView);
		scrollView=(ScrollView)findViewById(R.id.scrollView);
		adsHandler = new AdsHandler(NotificationDetailActivity.this);

		databaseFunctions = new Jainlibraray_db(NotificationDetailActivity.this);

		setTitle(getResources().getString(R.string.detail));
		
		if (Utils.isNetworkAvailable(NotificationDetailActivity.this)) {
			adsHandler.displayBannerAdsWithKey(adsLayout, bannerAdKeyUnit);
			adsHandler.loadGoogleNativeAdsOther(NotificationDetailActivity.this, nativeAdKeyUnit, nativeAdsLayout);	
		} else {
			nativeAdsLayout.setVisibility(View.GONE);
			adsLayout.setVisibility(View.GONE);
		}

		imageLoader = ImageLoader.getInstance();
		// Decoded images are cached in memory and on disk, and EXIF orientation is honoured; the
		// adapter builds an identical set of options.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true) .build();

		if(notificationData!=null){

			// The image URL counts as absent when it is empty or when it is the text "null" in any
			// letter case, so a stored "NULL" hides imageLayout instead of starting a load.
			if(!TextUtils.isEmpty(notificationData.getNotifyImage())&&!notificationData.getNotifyImage().equalsIgnoreCase("null")){	
				
				// Loading is asynchronous, and the listener fades the image in only the first time
				// this URI completes.
				imageLoader.displayImage(notificationData.getNotifyImage(), imageView, options, animateFirstListener);
				 imageLayout.setVisibility(View.VISIBLE);
				imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The URL is read from the field at click time, not captured when the
						// listener is set.
						imagePopUpDisplay(notificationData.getNotifyImage());
					}
				});
			}
			else
			{
				imageLayout.setVisibility(View.GONE);
			}
			notificationTextView.setText(notificationData.getNotifyText());
			tv_date_time.setText(notificationData.getNotifyDate());
		
		}
		else{
			shareTextView.setVisibility(View.GONE);
		}

		shareTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// The shared text is the item text, then an optional video link built from the
				// video id, then the app's share message, each separated by a blank line. For
				// example, text "Hi" with no video gives "Hi\n\n" followed by the share message.
				String content = notificationData.getNotifyText();

				String videoText = "";
				if(!TextUtils.isEmpty(notificationData.getNotifyVideo())){
					videoText ="\n\nSee News Video: https://www.youtube.com/watch?v="+ notificationData.getNotifyVideo();
				}
				content = content+videoText+"\n\n"+Utils.getShareMessage(activity);

				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_TEXT, content);
				// The analytics event is sent before the chooser opens.
				Utils.sendGoogleAnalytics("Notification Share", "Notification Share Clicked", "Notification Share Clicked");
				startActivity(Intent.createChooser(i, "Jain Library Invitation"));
			}
		});

		reminderList=new ArrayList<NotificationData>();
		// "isNews" false, the default, reads notifications; true reads news. Both calls get 10 and
		// the shown item's id, empty when there is no item.
		String shownId = notificationData != null ? notificationData.getNotifyId() : "";
		if(!getIntent().getBooleanExtra("isNews", false))
			reminderList = databaseFunctions.getAllnotificationLimit(10,shownId);
		else
			reminderList = databaseFunctions.getAllNewsLimit(10,shownId);
		
		// The list sits inside the scroll view, so focus is kept on the scroll view rather than
		// the list.
		listView.setFocusable(false);
		scrollView.setFocusable(true);
		if(reminderList.size()>0){

			adapter=new CustomAdapter(mContext, reminderList);
			listView.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.VISIBLE);
			listView.setAdapter(adapter);
			// The list's height is set from its rows by Utils, which needs the adapter attached
			// first.
			Utils.setListViewHeightBasedOnChildren(listView);
			adapter.notifyDataSetChanged();
			// The status update runs only when at least one item was fetched, and the flag picks
			// the news or notification method just as it did for the read.
			if(getIntent().getBooleanExtra("isNews", false))
				databaseFunctions.updateNewsStatus();
			else
				databaseFunctions.updateNotificationStatus();
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// This local variable shadows the field; it is the tapped row's object that is
					// handed to the new activity.
					NotificationData notificationData = (NotificationData) parent.getAdapter().getItem(position);
					Intent intent=new Intent(NotificationDetailActivity.this, NotificationDetailActivity.class);
					// Each tap starts another instance of this activity carrying the tapped item
					// and the current "isNews" flag, so the detail and its list stay on the same
					// kind of item.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("data", notificationData);
					intent.putExtra("isNews", getIntent().getBooleanExtra("isNews", false));
					startActivity(intent);
					
				}
			});
		}
			else{
				listLayout.setVisibility(View.GONE);
			}
		
	}


		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			getMenuInflater().inflate(R.menu.home_menu, menu);	
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {

			// The up arrow and the home menu item both just go back; any other item is ignored but
			// still reported as handled by returning true.
			switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
				
			case R.id.action_home:
				onBackPressed();
				break;	
				
			default:
				break;
			}
			return true;
		}

	
	/**
	 * Opens a full-screen, light-themed dialog with no title over a dark grey background and shows
	 * the image in a TouchImageView. It closes from the close icon, the back key, or a touch
	 * outside it. An empty URL still shows the dialog, with no image loaded.
	 */
	private void imagePopUpDisplay(String imageUrl) {

		final Dialog dialog = new Dialog(NotificationDetailActivity.this,android.R.style.Theme_Light);   
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.grey_dark)));
		dialog.setContentView(R.layout.popupimage);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		final TouchImageView popupImageView = (TouchImageView) dialog.findViewById(R.id.imageView1);
		final ImageView close_image = (ImageView) dialog.findViewById(R.id.close_image);

		close_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		if(!imageUrl.equals("")){
			ImageLoader.getInstance().displayImage(imageUrl, popupImageView);
		}
		dialog.setCancelable(true);
		dialog.show();
	}



	/**
	 * Binds the fetched items to rows showing text and a thumbnail. It keeps the list it was
	 * given, so getCount and getItem read that same list.
	 */
	private class CustomAdapter extends BaseAdapter {
		List<NotificationData> reminders=new ArrayList<NotificationData>();
		protected ImageLoader imageLoader;
		DisplayImageOptions options;
		Context context;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();



		public CustomAdapter(Context applicationContext,List<NotificationData> reminderList) {
			this.reminders=reminderList;
			imageLoader = ImageLoader.getInstance();
			context=applicationContext;
			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true) .build();
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A given convertView is recycled and its ViewHolder taken from the tag; otherwise a
			// row is inflated and its child views are cached in a new holder stored as the tag.
			View rowView = null;
			LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewHolder;
			if (convertView == null) {
				rowView = inflator.inflate(R.layout.layout_notification_row, parent , false);
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) rowView.findViewById(R.id.tv_textnotification);
				viewHolder.tv_date_time = (TextView) rowView.findViewById(R.id.tv_date_time);
				viewHolder.img = (ImageView) rowView.findViewById(R.id.imageView1);
				viewHolder.adsLayout=(LinearLayout)rowView.findViewById(R.id.adsLayout);
				viewHolder.rowLayout = (RelativeLayout) rowView.findViewById(R.id.rowLayout);
				rowView.setTag(viewHolder);
			}else{
				rowView = convertView;
				viewHolder = (ViewHolder) rowView.getTag();
			}
			// The ad slot and date are hidden and the row is shown on every bind, so a recycled
			// row never keeps an earlier state.
			viewHolder.adsLayout.setVisibility(View.GONE);
		
			
				NotificationData missreminder=reminders.get(position);
				viewHolder.adsLayout.setVisibility(View.GONE);
				viewHolder.rowLayout.setVisibility(View.VISIBLE);
				
				viewHolder.tv_date_time.setVisibility(View.GONE);
				
				// Only the exact text "null" counts as no image here. In that case any pending
				// load into this recycled view is cancelled first, so a late image from an earlier
				// row cannot replace the placeholder.
				if(!missreminder.getNotifyImage().equals("null")){
					imageLoader.displayImage(missreminder.getNotifyImage(), viewHolder.img, options, animateFirstListener);
				}
				else{
					imageLoader.cancelDisplayTask(viewHolder.img);
					viewHolder.img.setImageResource(R.drawable.notification_list_img);
					viewHolder.img.setVisibility(View.VISIBLE);
				}
				
				
				viewHolder.name.setText(missreminder.getNotifyText());

			return rowView;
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
			// Every row reports id 0; the click handler fetches the item by position instead.
			return 0;
		}
	}


	/**
	 * Caches a row's child views in its tag. getView fills only name, tv_date_time, img, adsLayout
	 * and rowLayout.
	 */
	static class ViewHolder {

		TextView name,nameHindi,tv_contact,tv_date_time;
		TextView detil;
		ImageView img;
		LinearLayout ad_container;
		LinearLayout adsLayout;
		TextView tv_textnotification_copy;
		TextView audioNotificationText;
		TextView videoNotificationText;
		
		TextView tvNotificationShare;
		RelativeLayout rowLayout;
	}


	// Fades an image in only the first time its URI is displayed.
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * This is a synchronized list shared by every listener instance. It grows by one entry per
		 * new URI and is not cleared in this code.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A failed load gives a null bitmap and is not recorded, so the same URI can still
			// fade in after a later successful load.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// The fade runs for 500 ms, and the URI is recorded right after so later
					// displays appear without animation.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
