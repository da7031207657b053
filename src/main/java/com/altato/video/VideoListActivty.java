/*
 * Lists the videos of one category, decoded from the "listdata" extra as a JSON list of VideoInfo,
 * under the heading from the "title" extra. A tap opens YouTubePlayerViewActivity with the video's
 * title and id when the network is available, and otherwise shows a connection error.
 */
package com.altato.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altato.ads.AdsHandler;
import com.altato.home.BaseListActivity;
import com.altato.jainlibrary.R;
import com.altato.utils.NotificationUtils;
import com.altato.utils.Utils;

import java.util.List;

public class VideoListActivty extends BaseListActivity {

	String vid;
	private VideoListActivityAdapter videoAdapter;
	private AdsHandler adsHandler;
	private LinearLayout adsLayout;
	private List<VideoInfo> videoDetails;
	private String listData;
	private String title;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adsHandler = new AdsHandler(activity);
		adsLayout = (LinearLayout) findViewById(R.id.adsLayout);
		adsHandler.displayBannerAds("video", adsLayout);

		listData = getIntent().getStringExtra("listdata");
		// The anonymous TypeToken subclass keeps the generic type List<VideoInfo>, so Gson builds
		// VideoInfo objects instead of plain maps.
		videoDetails = new Gson().fromJson(listData, new TypeToken<List<VideoInfo>>() {
		}.getType());
		
		 title = getIntent().getStringExtra("title");
		 setScreenTitle(title);

		// Must follow the decoding above, because setAdaptorToList builds the adapter from
		// videoDetails.
		setAdaptorToList();
	}

	@Override
	protected void setAdaptorToList() {
		vid = getIntent().getStringExtra("videoid");
		videoAdapter = new VideoListActivityAdapter(activity, videoDetails);
		listBase.setAdapter(videoAdapter);
		listBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The network is checked only when a video is opened; the list itself comes from
				// intent data.
				if(!Utils.isNetworkAvailable(activity)){
					NotificationUtils.showInternetConnectionErrorDialog(activity, "Please check your internet connection");
				}else{
				// Read through the filtered adapter, so the id belongs to the row actually tapped.
				VideoInfo videoInfo = (VideoInfo) parent.getItemAtPosition(position);
				Intent intent = new Intent(getApplicationContext(), YouTubePlayerViewActivity.class);
				VideoInfo videoInfo1 = (VideoInfo) parent.getItemAtPosition(position);
				String strTitle = videoInfo1.getTitle();
				intent.putExtra("title", strTitle);
				intent.putExtra("videoid", videoInfo.getId());

				startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void filterTextInList(String filterString) {
		// videoAdapter is assigned during onCreate, before the list is on screen to be filtered.
		videoAdapter.filter(filterString);
	}

}
