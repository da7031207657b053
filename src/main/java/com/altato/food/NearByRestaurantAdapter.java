/*
 * Shows restaurants in a list whose rows carry the name, the address joined with the city, the
 * cuisine, a price line for two and a call button. The constructor copies the given list into a
 * second list. Every adapter query reads that copy, so filter can rebuild it while the full list
 * stays intact as its source.
 */
package com.altato.food;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altato.jainlibrary.R;
import com.altato.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NearByRestaurantAdapter extends BaseAdapter {

	private Context activity;

	private LayoutInflater inflater = null;

	private List<Restaurant> categoryList;
	

	/**
	 * Visible subset of categoryList. getCount, getItem, getView and the call button all index
	 * into this list, so positions always refer to the filtered rows.
	 */
	private List<Restaurant> tempcategoryList;
	
	private TextView textresturantname,textAddress,textCuisine,textPrice;
	
	ImageView callImage;
	
	public NearByRestaurantAdapter(Context a, List<Restaurant> restt) {
		activity = a;
		tempcategoryList = new ArrayList<Restaurant>();

		this.categoryList = restt;
		
		tempcategoryList.addAll(categoryList);

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
		// A recycled row is reused as is and a new one is inflated only when none is passed in.
		// The child views are still looked up on every call, because the fields below are shared
		// across all rows.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.rowdesign_nearby_list, null);
		}
		textresturantname = (TextView) vi.findViewById(R.id.restaurantNameText);
		textAddress = (TextView) vi.findViewById(R.id.addressTextView);
		textCuisine = (TextView) vi.findViewById(R.id.cusineTextView);
		textPrice = (TextView) vi.findViewById(R.id.priceTextView);
		callImage = (ImageView) vi.findViewById(R.id.callImage);
		
		textresturantname.setText(tempcategoryList.get(position).getName());
		textAddress.setText(tempcategoryList.get(position).getAddress().getMainAdress()+" "+
				tempcategoryList.get(position).getAddress().getCity());
		textCuisine.setText(tempcategoryList.get(position).getCuisine());
		// replace drops each ".0" in the cost text, so "500.0" is shown as "Rs 500 for two
		// people".
		textPrice.setText("Rs "+tempcategoryList.get(position).getCost().replace(".0", "")+" for two people");
	
		
		callImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The list is read when the button is clicked, not when the row is built, using
				// the position captured for this row.
				Utils.makeCall(activity, tempcategoryList.get(position).getPhoneNumber());
			}
		});
		
		return vi;

	}

	/** Filter the list with the given characters */
	public int filter(String charText) {
		String charText2 = charText.toLowerCase(Locale.getDefault());
		// An empty query restores every restaurant. Otherwise a row is kept when its main address
		// or city contains the query, ignoring case; "pun" keeps a restaurant whose city is
		// "Pune". The method returns the number of rows now shown.
		tempcategoryList.clear();
		if (charText2.length() == 0)
			tempcategoryList.addAll(categoryList);
		else {
			for (Restaurant resturant : categoryList) {
				 String mainAddress = resturant.getAddress().getMainAdress();

				if (mainAddress.toLowerCase(Locale.getDefault()).contains(charText2) ||
						resturant.getAddress().getCity().toLowerCase(Locale.getDefault()).contains(charText2)) {
							
					tempcategoryList.add(resturant);

				}

			}

		}
		notifyDataSetChanged();
		 
		return tempcategoryList.size();
	}
}
