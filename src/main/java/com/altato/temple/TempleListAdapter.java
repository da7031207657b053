/*
 * Adapter for a ListView of Library items that shows each item's name and, when present, a Hindi
 * name. It offers a name filter that works on a separate display copy. The full list stays as
 * given, while filter rebuilds the displayed list from it.
 */
package com.altato.temple;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altato.jainlibrary.R;
import com.altato.nityapooja.Library;
import com.altato.utils.CustomTextView;
import com.altato.utils.CustomTextViewHindi;
import com.altato.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class TempleListAdapter extends BaseAdapter {

	private Context activity;
	private LayoutInflater inflater;
	private ArrayList<Library> categoryList;
	private ArrayList<Library> tempoojaCategoryList;

	public TempleListAdapter(Context activity,
			ArrayList<Library> libraryInfo) {
		super();
		this.activity = activity;
		this.categoryList = libraryInfo;
		// This assignment is replaced just below by a fresh copy, so clearing the display list
		// never empties the caller's list.
		this.tempoojaCategoryList = libraryInfo;

		tempoojaCategoryList = new ArrayList<Library>();
		tempoojaCategoryList.addAll(categoryList);

		this.inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return tempoojaCategoryList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return tempoojaCategoryList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Library pooja = tempoojaCategoryList.get(position);
		View vi = convertView;
		// Only a null convertView is inflated; recycled rows are re-bound below.
		if (convertView == null)
			vi = inflater.inflate(R.layout.item_row_without_image, parent,
					false);
		TextView textNameHindi = (CustomTextViewHindi) vi
				.findViewById(R.id.titleHindi);
		TextView textCategory = (CustomTextView) vi.findViewById(R.id.titlevideo);

		// Rows without a Hindi name hide that view, which also stops a recycled row from showing a
		// stale value.
		if (!TextUtils.isEmpty(pooja.getLibraryNameHindi())) {
			textNameHindi.setVisibility(View.VISIBLE);
			textNameHindi.setText(Utils.getDecodedString(pooja
					.getLibraryNameHindi()));
		} else {
			textNameHindi.setVisibility(View.GONE);
		}

		// The name goes through Utils.getRemovedExtensionName and then Utils.getDecodedString
		// before display.
		textCategory.setText(Utils.getDecodedString(Utils
				.getRemovedExtensionName(pooja.getLibraryName())));

		return vi;
	}

	// Filters the list by library name
	public void filter(String charText) {
		// Matching is case-insensitive on getLibraryName only; the Hindi name is not searched, and
		// an empty query restores every item.
		charText = charText.toLowerCase(Locale.getDefault());
		tempoojaCategoryList.clear();
		if (charText.length() == 0) {
			tempoojaCategoryList.addAll(categoryList);
		} else {
			for (Library poojaCategory : categoryList) {
				if (poojaCategory.getLibraryName()
						.toLowerCase(Locale.getDefault()).contains(charText)) {
					tempoojaCategoryList.add(poojaCategory);
				}
			}
		}
		notifyDataSetChanged();
	}

}
