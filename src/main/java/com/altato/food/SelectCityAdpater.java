/*
 * Adapts a list of city names for SelectCity, keeping the full list and a filtered copy that the
 * display reads. filter rebuilds the copy by case-insensitive substring match.
 */
package com.altato.food;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altato.jainlibrary.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectCityAdpater extends BaseAdapter  {

	private Context activity;
	private LayoutInflater inflater = null;
	private List<String> categoryList;
	private RelativeLayout.LayoutParams imageLayoutParam;
	private List<String> tempCatogeryList;

	public SelectCityAdpater(Context a, List<String> regions) {
		activity = a;

		this.categoryList = regions;
		tempCatogeryList = new ArrayList<String>();
		// Filtering clears only this copy, so the caller's list stays whole; SelectCity relies on
		// that list for indexOf.
		tempCatogeryList.addAll(categoryList);

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return tempCatogeryList.size();
	}

	@Override
	public String getItem(int position) {
		return tempCatogeryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.rowdesign_selectcity, null);
		}
		TextView text = (TextView) vi.findViewById(R.id.textcity);
		text.setText(tempCatogeryList.get(position));
		return vi;

	}

	/** Filter the list with the given characters */
	public void filter(String charText) {
		String charText2 = charText.toLowerCase(Locale.getDefault());
		tempCatogeryList.clear();
		// An empty query restores every city. Otherwise a city is kept when it contains the query,
		// ignoring case; "pu" keeps "Pune".
		if (charText2.length() == 0)
			tempCatogeryList.addAll(categoryList);
		else {
			for (String title : categoryList) {

				if (title.toLowerCase(Locale.getDefault()).contains(charText2)) {

					tempCatogeryList.add(title);

				}

			}

		}
		notifyDataSetChanged();
	}
}
