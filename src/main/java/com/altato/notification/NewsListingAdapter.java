/*
 * Binds news items to list rows and keeps a filtered view of them for the search box. The full
 * list is the one passed in by the caller. filter rebuilds the shown subset from it and calls
 * notifyDataSetChanged, and from then on getView, getItem and getCount read only the subset. Story
 * rows show a title and an image loaded through Universal Image Loader, which fades in the first
 * time each URL appears. Rows flagged as ads hide the story views and load a native ad instead.
 */
package com.altato.notification;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.altato.ads.AdsHandler;
import com.altato.jainlibrary.R;
import com.altato.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * newsList is the full list shared with the caller, and tempNewsList is the subset that is
 * shown. All positions refer to tempNewsList.
 */
public class NewsListingAdapter extends BaseAdapter
{
	private Activity activity;
	private java.util.List<CustomNewsInfo> tempNewsList;
	private java.util.List<CustomNewsInfo> newsList;
	private LayoutInflater inflater;
	protected ImageLoader imageLoader;
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private AdsHandler adsHandler;

	public NewsListingAdapter(Activity a, java.util.List<CustomNewsInfo> newsList)
	{
		activity = a;
		// The list is kept by reference, so filter reads the caller's list as it is now.
		// tempNewsList starts as a copy holding every item.
		this.newsList = newsList;
		tempNewsList = new ArrayList<CustomNewsInfo>();
		tempNewsList.addAll(newsList);
		imageLoader = ImageLoader.getInstance();

		// Shows the loading drawable until the picture arrives, caches it in memory and on disk,
		// and honors EXIF orientation.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adsHandler = new AdsHandler(activity);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View vi = convertView;
		// Reuses the recycled row when the ListView offers one. Both branches below reset the
		// visibility of the story frame and the ad container, since a recycled row may have been
		// of the other kind.
		if (convertView == null)
			vi = inflater.inflate(R.layout.layout_news_listing, null);

		CustomNewsInfo customNewsInfo = tempNewsList.get(position);
		ImageView image = (ImageView) vi.findViewById(R.id.img_ques);
		TextView tvName = (TextView) vi.findViewById(R.id.tv_bhagwan);
		FrameLayout relativeLayoutListItemImage = (FrameLayout) vi.findViewById(R.id.relativeLayoutListItemImage);

		LinearLayout adsLayout = (LinearLayout) vi.findViewById(R.id.ad_container);

		if (!customNewsInfo.isAds())
		{
			relativeLayoutListItemImage.setVisibility(View.VISIBLE);
			adsLayout.setVisibility(View.GONE);
			tvName.setText(customNewsInfo.getTitle());

			// No load starts for a null or empty image URL, and a recycled row drops its picture.
			if (!TextUtils.isEmpty(customNewsInfo.getImage()))
			{
				imageLoader.displayImage(customNewsInfo.getImage(), image, options, animateFirstListener);
			}
			else
			{
				imageLoader.cancelDisplayTask(image);
				image.setImageDrawable(null);
			}
		}
		else
		{
			relativeLayoutListItemImage.setVisibility(View.GONE);
			adsLayout.setVisibility(View.VISIBLE);
			// A native ad load is requested each time an ad row is bound, including when it
			// scrolls back into view.
			adsHandler.loadGoogleNativeAds(activity, Utils.getCustomNativeAdsKey(activity, 1), adsLayout);

		}

		return vi;
	}

	public void filter(String charText)
	{
		// Matching is a case-insensitive substring test on the title. For example, the filter
		// "TEM" becomes "tem" and keeps a title "Jain Temple News", since "jain temple news"
		// contains "tem".
		charText = charText.toLowerCase(Locale.getDefault());
		tempNewsList.clear();
		// An empty query restores every item in the original order.
		if (charText.length() == 0)
		{
			tempNewsList.addAll(newsList);
		}
		else
		{
			for (CustomNewsInfo wp : newsList)
			{
				String title = wp.getTitle();

				if (title.toLowerCase(Locale.getDefault()).contains(charText))
				{
					tempNewsList.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return tempNewsList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return tempNewsList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the position in the filtered subset, so it changes when the filter changes.
		return position;
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener
	{

		/**
		 * Being static, the list spans every adapter instance for the life of the process and only
		 * grows. A URI already listed here is shown without the 500 ms fade.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
			if (loadedImage != null)
			{
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay)
				{
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
