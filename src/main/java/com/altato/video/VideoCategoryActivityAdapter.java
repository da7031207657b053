/*
 * Feeds the category list from a full list and a filtered copy, and every BaseAdapter method reads
 * only the copy. filter rebuilds the copy by case-insensitive substring match on category names
 * and tells the list view to redraw. Each row shows the category name and a thumbnail taken from
 * its first video.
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

public class VideoCategoryActivityAdapter extends BaseAdapter {

	private Context activity;
	private List<VideoList> categoryList;
	/**
	 * Starts as a full copy so that every category shows before any filter is applied.
	 */
	private List<VideoList> tempCatogeryList;
	private LayoutInflater inflater = null;

	public VideoCategoryActivityAdapter(Context activity, List<VideoList> videoinfo) {
		super();
		this.activity = activity;
		this.categoryList = videoinfo;
		tempCatogeryList = new ArrayList<VideoList>();
		tempCatogeryList.addAll(this.categoryList);
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return tempCatogeryList.size();
	}

	@Override
	public Object getItem(int position) {
		return tempCatogeryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// IDs are positions in the filtered list, so the same category can get a different ID
		// after filtering.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		VideoList videoInfo = tempCatogeryList.get(position);
		// A recycled row is reused as is; a row is inflated only when there is none to reuse.
		if (convertView == null)
			vi = inflater.inflate(R.layout.row_googleplaylistview, null);

		TextView text = (TextView) vi.findViewById(R.id.titlevideo);
		text.setText(videoInfo.getCategoryName());
		ImageView imageView = (ImageView) vi.findViewById(R.id.imagevideo);
		// The thumbnail URL comes from Utils, built from the id of the category's first VideoInfo.
		ImageLoader.getInstance().displayImage(Utils.getUrlFromYouTubeVideoId(videoInfo.getVideoInfo().get(0).getId()), imageView);
		return vi;
	}

	/**
	 * Lowercases the query and each name with the default locale, so the query "JA" matches the
	 * name "Jain". An empty query restores all categories in their original order.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		tempCatogeryList.clear();
		if (charText.length() == 0) {
			tempCatogeryList.addAll(categoryList);
		} else {
			for (VideoList videoInfo : categoryList) {
				String title = videoInfo.getCategoryName();
				if (title.toLowerCase(Locale.getDefault()).contains(charText)) {
					tempCatogeryList.add(videoInfo);
				}
			}
		}
		notifyDataSetChanged();
	}
}
