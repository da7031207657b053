/*
 * Shows the audio entries of one category, received as a JSON string in the listdata extra
 * together with a title. onCreate sets up the banner, parses the entries and sets the heading. It
 * then builds the list, which needs the parsed entries. A tap, when the network is available,
 * opens one of two players depending on whether the entry has a Hindi title, passing its title and
 * id and, for the text player, its text link.
 */
package com.altato.audio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.altato.video.VideoInfo;

import java.util.List;

public class AudioListActivity extends BaseListActivity {

    private AudioListActivityAdapter videoAdapter;

    private List<VideoInfo> videoDetails;
    private String title;
    String vid;
    private String listData;

    private LinearLayout adsLayout;
    private AdsHandler adsHandler;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listData = getIntent().getStringExtra("listdata");

        adsHandler = new AdsHandler(activity);
        adsLayout = (LinearLayout) findViewById(R.id.adsLayout);
        adsHandler.displayBannerAds("audio", adsLayout);
        // Generic types are erased at runtime, so the TypeToken tells Gson to build a List of
        // VideoInfo.
        videoDetails = new Gson().fromJson(listData, new TypeToken<List<VideoInfo>>(){}.getType());
        title = getIntent().getStringExtra("title");
        setScreenTitle(title);
    	setAdaptorToList();
    }

    @Override
    protected void setAdaptorToList() {
    	vid = getIntent().getStringExtra("videoid");
        videoAdapter = new AudioListActivityAdapter(activity, videoDetails);
        listBase.setAdapter(videoAdapter);

        listBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Connectivity is checked at tap time; when offline, a dialog appears and nothing
                // opens.
                if(!Utils.isNetworkAvailable(activity)) {
                    NotificationUtils.showInternetConnectionErrorDialog(activity, "Please check your internet connection");
                } else {
                VideoInfo videoInfo = (VideoInfo) parent.getItemAtPosition(position);
                    Intent intent;
                    // Items with Hindi text open the player that also shows the text
                    if(TextUtils.isEmpty(videoInfo.getTitleInHindi())){
                        intent = new Intent(getApplicationContext(), AudioViewPlayerActivity.class);
                    } else {
                        intent = new Intent(getApplicationContext(), AudioViewPlayerTextActivity.class);
                        // Only the text player receives the url extra.
                        intent.putExtra("url", videoInfo.getTextLink());
                    }

    			VideoInfo videoInfo1 = (VideoInfo) parent.getItemAtPosition(position);
    			String strTitle = videoInfo1.getTitle();
    			intent.putExtra("title",strTitle);
                    // The entry id travels under the videoid key.
                    intent.putExtra("videoid", videoInfo.getId());
    			startActivity(intent);
                }
    		}
		});
    }

    @Override
    protected void filterTextInList(final String filterString) {
        // Passes the search text to the entry adapter's filter.
        videoAdapter.filter(filterString);
    }
}
