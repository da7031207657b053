/*
 * List adapter for region names with a case-insensitive substring filter. categoryList is the list
 * passed in; tempCatogeryList is a copy that filter rebuilds. getCount, getItem and getView all
 * read the copy, so positions refer to the filtered rows.
 */
package com.altato.temple;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altato.jainlibrary.R;
import com.altato.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StateActivityAdapter extends BaseAdapter
{
	private Context activity;

	private LayoutInflater inflater = null;

	private List<Region> categoryList, tempCatogeryList;

	private RelativeLayout.LayoutParams imageLayoutParam;

	public StateActivityAdapter(Context context, List<Region> regions)
	{
		this.activity = context;
		this.categoryList = regions;
		tempCatogeryList = new ArrayList<Region>();
		tempCatogeryList.addAll(categoryList);
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLayoutParam = getImageLayoutParam(this.activity);

	}

	@Override
	public int getCount()
	{

		return tempCatogeryList.size();
	}

	@Override
	public Object getItem(int position)
	{

		return tempCatogeryList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View vi = convertView;

		final Region region = tempCatogeryList.get(position);

		// Reuses convertView when given and only sets the title text, so a recycled row shows the
		// new region's name.
		if (convertView == null)
		{
			vi = inflater.inflate(R.layout.item_row_without_image, null);
		}
		TextView text = (TextView) vi.findViewById(R.id.titlevideo);
		text.setText(region.getRegionName());

		return vi;
	}

	// Shows only the regions whose name contains the given text
	public void filter(String charText)
	{
		// Both sides are lowercased with the default locale, so "guj" matches "Gujarat"; an empty
		// string restores every region in its original order.
		charText = charText.toLowerCase(Locale.getDefault());
		tempCatogeryList.clear();
		if (charText.length() == 0)
		{
			tempCatogeryList.addAll(categoryList);
		} else
		{
			for (Region region : categoryList)
			{
				String title = region.getRegionName();
				if (title.toLowerCase(Locale.getDefault()).contains(charText))
				{
					tempCatogeryList.add(region);
				}
			}
		}
		notifyDataSetChanged();
	}

	public RelativeLayout.LayoutParams getImageLayoutParam(Context activity)
	{
		int width = Utils.getScreenWidth(activity);
		int pixelPading = Utils.convertDensityPixelToPixel(activity, 15);
		width = width - pixelPading;
		// Example: a 1080 px screen with the padding converted to 45 px gives width 1035 and
		// height 517 after integer division, so a 517 by 517 square.
		int height = width / 2;
		return new RelativeLayout.LayoutParams(height, height);
	}
}
