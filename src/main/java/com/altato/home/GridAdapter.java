/*
 * Backs a grid of categories with a List of Category objects. getView reuses a recycled view when
 * one is given and fills its title and image from the Category at that position. It then tints a
 * shape background with that category's color code. Count, item and id all come straight from the
 * list and its positions.
 */
package com.altato.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altato.jainlibrary.R;

import java.util.List;

public class GridAdapter extends BaseAdapter {
	
	private Context activity;
	private LayoutInflater inflater;
	private List<Category> categoryList;
	
	public GridAdapter(Context activity, List<Category> categoryList) {
		this.activity = activity;
		this.categoryList = categoryList;
		inflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		Category category = categoryList.get(position);
		// Only a null convertView is inflated; a recycled view keeps its layout and is just
		// refilled below.
		if(convertView == null) {
			vi = inflater.inflate(R.layout.layout_grid, null);
		}
		ImageView image = (ImageView)vi.findViewById(R.id.categoryImageView);
		TextView tvName = (TextView)vi.findViewById(R.id.titleTextView);
		LinearLayout categoryLayout = (LinearLayout)vi.findViewById(R.id.categoryLayout);
		tvName.setText(category.getTitleName());
		// The background is reset to grid_shape on every bind before tinting, and the cast below
		// needs it to be a GradientDrawable.
		categoryLayout.setBackgroundResource(R.drawable.grid_shape);
		GradientDrawable drawAble = (GradientDrawable)categoryLayout.getBackground();
		// parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB", for example "#FF9800"; other
		// text throws IllegalArgumentException here.
		drawAble.setColor(Color.parseColor(category.getColorCode()));
		image.setImageResource(category.getImage());
		return vi;
	}
	
	// Find the Image name and Return Drawable
	private Drawable getName(String imgName) {
		// getIdentifier returns 0 when no drawable has that name in the app's package.
		int id = activity.getResources().getIdentifier(imgName, "drawable", activity.getPackageName());
		return activity.getResources().getDrawable(id);
	}

	// Find the Image ID from Drawable and return ID
	private int getId(String name) {
		// Lower-casing lets a name such as "Temple" match a drawable resource named "temple".
		return activity.getResources().getIdentifier(name.toLowerCase(), "drawable", activity.getPackageName());
	}
	
	@Override
	public int getCount() {
		return categoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the list order changes.
		return position;
	}

}
