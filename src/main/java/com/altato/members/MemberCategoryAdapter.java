/*
 * Adapter for a list of category strings that keeps the full list and a filtered copy. getCount,
 * getItem and getView read only the filtered copy, which filter rebuilds from the full list before
 * the view redraws.
 */
package com.altato.members;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altato.jainlibrary.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MemberCategoryAdapter extends BaseAdapter {
	private Context activity;
	private LayoutInflater inflater = null;
	private List<String> categoryList;
	/**
	 * Starts as a copy of all categories and holds the rows currently shown.
	 */
	private List<String> tempCatogeryList;

	/** Constructor Adapter */
	public MemberCategoryAdapter(Context context, List<String> categoryList) {
		activity = context;
		// The full list is kept by reference; filter reads it but never changes it.
		this.categoryList = categoryList;
		tempCatogeryList = new ArrayList<String>();
		tempCatogeryList.addAll(categoryList);
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		return position;
	}

	/** Custom View For List */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			// Rows are inflated only when there is no convertView to reuse; the text is set on
			// every call.
			vi = inflater
					.inflate(
							R.layout.item_row_without_image, null);

		}

		// setting text to views
		TextView text = (TextView) vi.findViewById(R.id.titlevideo);
		text.setText(tempCatogeryList.get(position));

		return vi;
	}
	
	
	/**
	 * Filters the categories by the given text
	 * 
	 * @param charText text to search for
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		tempCatogeryList.clear();
		// Matching is a substring test after lowercasing both sides in the default locale: "gold"
		// keeps "Lifetime member - Gold", and an empty string restores every category.
		if (charText.length() == 0) {
			tempCatogeryList.addAll(categoryList);
		} else {
			for (String title : categoryList) {
				if (title.toLowerCase(Locale.getDefault()).contains(charText)) {
					tempCatogeryList.add(title);
				}
			}
		}
		notifyDataSetChanged();
	}
}
