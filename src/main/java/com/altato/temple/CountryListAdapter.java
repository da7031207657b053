/*
 * Backs a list view of countries with a search filter. The list passed in stays as the source, and
 * a second list holds the rows currently shown. filter rebuilds the shown list from the source and
 * notifies the view, and getCount, getItem and getView all read the shown list, so positions
 * always refer to filtered rows.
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

public class CountryListAdapter extends BaseAdapter {

	private Context activity;
	private LayoutInflater inflater = null;
	/**
	 * The caller's list, stored by reference; filter reads it as the source and never changes it.
	 */
	private List<Country> categoryList;
	private RelativeLayout.LayoutParams imageLayoutParam;
	/**
	 * The rows currently displayed; it starts out holding every country from the source.
	 */
	private List<Country> tempCatogeryList;

	public CountryListAdapter(Context context, List<Country> countries) {
		this.activity = context;
		categoryList = countries;

		tempCatogeryList = new ArrayList<>();
		tempCatogeryList.addAll(categoryList);

		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Computed once, at construction, from the screen width.
		imageLayoutParam = getImageLayoutParam(activity);
	}

	@Override
	public int getCount() {
		return tempCatogeryList.size();
	}

	@Override
	public Object getItem(int location) {
		return tempCatogeryList.get(location);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so the id of a country changes whenever the filter
		// changes its row.
		return position;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		View vi = convertView;
		final Country country = tempCatogeryList.get(location);

		// A recycled row is reused as is; a new row is inflated only when none is given, and
		// without a parent.
		if (convertView == null)
			vi = inflater.inflate(R.layout.item_row_without_image, null);

		TextView text = (TextView) vi.findViewById(R.id.titlevideo);
		text.setText(country.getCountryName());

		return vi;
	}

	// Filter Class
	public void filter(String charText) {
		// Lowercasing both sides with the default locale makes the match case-insensitive; a null
		// argument throws NullPointerException here.
		charText = charText.toLowerCase(Locale.getDefault());
		tempCatogeryList.clear();
		// Empty text restores every country; otherwise a country is kept when its name contains
		// the text anywhere, e.g. "ind" keeps "India" because "india" contains it.
		if (charText.length() == 0) {
			tempCatogeryList.addAll(categoryList);
		} else {
			for (Country country : categoryList) {
				String title = country.getCountryName();
				if (title.toLowerCase(Locale.getDefault()).contains(charText)) {
					tempCatogeryList.add(country);
				}
			}
		}
		// Without this call the list view keeps drawing the old rows and count.
		notifyDataSetChanged();
	}

	/**
	 * Returns a square size of half the screen width minus the padding: with a 1080-pixel screen
	 * and 15 dp converting to 45 pixels, each side is (1080 - 45) / 2 = 517 after integer
	 * division.
	 */
	public RelativeLayout.LayoutParams getImageLayoutParam(Context context) {
		int width = Utils.getScreenWidth(context);
		int padding = Utils.convertDensityPixelToPixel(context, 15);
		int imageWidth = (width - padding) / 2;
		return new RelativeLayout.LayoutParams(imageWidth, imageWidth);
	}

}
