/*
 * Feeds one category's video list from a full list and a filtered copy, and getCount, getItem and
 * getView read only the copy. filter matches titles by case-insensitive substring and redraws.
 * Each row shows the video title and a thumbnail built from the video id.
 */
package com.altato.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.altato.jainlibrary.R;
import com.altato.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoListActivityAdapter extends BaseAdapter {

	private Context activity;
	private List<VideoInfo> videoinfo;
	/**
	 * Filtered view; it starts as a full copy, so every video shows until a query is entered.
	 */
	private List<VideoInfo> tempVideoInfo;
	private LayoutInflater inflater = null;

	public VideoListActivityAdapter(Context activity, List<VideoInfo> videoinfo) {
		super();
		this.activity = activity;
		this.videoinfo = videoinfo;
		tempVideoInfo = new ArrayList<VideoInfo>();
		tempVideoInfo.addAll(this.videoinfo);
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return tempVideoInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return tempVideoInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions within the filtered list, not stable IDs.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		VideoInfo videoInfo = tempVideoInfo.get(position);
		if (convertView == null)
			vi = inflater.inflate(R.layout.row_googleplaylistview, null);

		TextView text = (TextView) vi.findViewById(R.id.titlevideo);
		text.setText(videoInfo.getTitle());
		ImageView imageView = (ImageView) vi.findViewById(R.id.imagevideo);
		// The thumbnail URL is built by Utils from this video's own id.
		ImageLoader.getInstance().displayImage(Utils.getUrlFromYouTubeVideoId(videoInfo.getId()), imageView);
		return vi;
	}

	/**
	 * With the query "pra", a title "Pravachan" matches because both sides are lowercased. An
	 * empty query restores every video in its original order.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		tempVideoInfo.clear();
		if (charText.length() == 0) {
			tempVideoInfo.addAll(videoinfo);
		} else {
			for (VideoInfo videoInfo : videoinfo) {
				String title = videoInfo.getTitle();
				if (title.toLowerCase(Locale.getDefault()).contains(charText)) {
					tempVideoInfo.add(videoInfo);
				}
			}
		}
		notifyDataSetChanged();
	}
}
