/*
 * Shows restaurants as rows with name, address plus city, cuisine, price and a call button, and
 * picks a food picture by row position. Like the nearby adapter, it keeps the full list and drives
 * the display from a filtered copy that filter rebuilds. The constructor also initialises the
 * ImageLoader singleton with its default configuration.
 */
package com.altato.food;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.altato.jainlibrary.R;
import com.altato.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchFragmentadapter extends BaseAdapter {

	private Context activity;

	private LayoutInflater inflater = null;

	private List<Restaurant> categoryList;

	/**
	 * Filtered copy that backs getCount, getItem and getView; categoryList is only read when
	 * filtering.
	 */
	private List<Restaurant> tempcategoryList;

	private TextView textresturantname, textAddress, cuisineText, priceText;
	ImageLoader imageLoader;
	private ImageView callImage;

	public SearchFragmentadapter(Context a, List<Restaurant> restt) {
		activity = a;
		tempcategoryList = new ArrayList<Restaurant>();

		this.categoryList = restt;

		tempcategoryList.addAll(categoryList);
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getInstance returns the shared singleton, and it is initialised here each time an
		// adapter is constructed.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));

	}

	@Override
	public int getCount() {
		return tempcategoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return tempcategoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.rowdesign_gridview, null);
		}
		textresturantname = (TextView) vi.findViewById(R.id.nameText);
		textAddress = (TextView) vi.findViewById(R.id.addressText);
		cuisineText = (TextView) vi.findViewById(R.id.specialityText);
		priceText = (TextView) vi.findViewById(R.id.priceText);

		textresturantname.setText(tempcategoryList.get(position).getName());
		textAddress.setText(tempcategoryList.get(position).getAddress().getMainAdress()+" "+
		tempcategoryList.get(position).getAddress().getCity());
		cuisineText.setText(tempcategoryList.get(position).getCuisine());
		// Unlike the nearby adapter, the cost is shown exactly as stored.
		priceText.setText("Rs "+tempcategoryList.get(position).getCost()+" for two people");

		callImage = (ImageView) vi.findViewById(R.id.callImage);

		callImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.makeCall(activity, tempcategoryList.get(position).getPhoneNumber());
			}
		});

		ImageView imageView = (ImageView) vi.findViewById(R.id.foodImage);
		// Pictures cycle through five drawables by position; position 7 gives 7 % 5 = 2 and shows
		// food_3. Remainders 0 to 4 are all covered, so a recycled row always gets its picture
		// overwritten.
		if (position % 5 == 0) {
			imageView.setImageResource(R.drawable.food_1);
		} else if (position % 5 == 1) {
			imageView.setImageResource(R.drawable.food_2);

		}
		if (position % 5 == 2) {
			imageView.setImageResource(R.drawable.food_3);
		}
		if (position % 5 == 3) {
			imageView.setImageResource(R.drawable.food_4);
		}

		if (position % 5 == 4) {
			imageView.setImageResource(R.drawable.food_5);
			
		}
		

		System.out.println("citiname ===" + categoryList);
		return vi;

	}

	/** Filter the list with the given characters */
	public void filter(String charText) {
		String charText2 = charText.toLowerCase(Locale.getDefault());
		tempcategoryList.clear();
		if (charText2.length() == 0)
			tempcategoryList.addAll(categoryList);
		else {
			for (Restaurant resturant : categoryList) {
				String name = resturant.getName();

				// Name and cuisine are matched ignoring case, but cost is matched against its raw
				// text; "50" keeps a restaurant whose cost is "500.0".
				if (name.toLowerCase(Locale.getDefault()).contains(charText2)
						|| resturant.getCuisine()
								.toLowerCase(Locale.getDefault())
								.contains(charText2) || resturant.getCost().contains(charText2)) {

					tempcategoryList.add(resturant);

				}

			}

		}
		// Notifying makes the ListView reread getCount and redraw from the rebuilt copy.
		notifyDataSetChanged();
	}
}
