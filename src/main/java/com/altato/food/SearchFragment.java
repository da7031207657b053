/*
 * Shows the restaurants of one region, taken from JSON cached in shared preferences under the key
 * "food". The user can narrow them by typing, switch region through SelectCity, or open a
 * restaurant's detail screen. On creation region 0 is loaded if cached JSON exists; otherwise the
 * fragment only warns when the device is offline. The location button builds the city list from
 * that JSON and starts SelectCity for a result, and the returned position picks the region to
 * load. Each load parses the JSON in an AsyncTask and then installs a fresh SearchFragmentadapter,
 * which the text watcher filters.
 */
package com.altato.food;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.altato.jainlibrary.R;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment {
	/**
	 * Restaurants of the currently loaded region. The list starts empty, which tells the text
	 * watcher that no adapter exists yet.
	 */
	private List<Restaurant> restt = null;
	private View view;
	private ListView listView;

	private EditText edithomescreen;
	private TextView textCity;
	SharedPreferences pref = null;
	SharedPreferences.Editor editor;
	private ProgressDialog pDialog;
	private ImageView locationImageView;
	private SearchFragmentadapter searchadapter;
	private static final int CITY_CODE = 11;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.searchfragment, container, false);
		restt = new ArrayList<Restaurant>();

		listView = (ListView) view.findViewById(R.id.listView);
		textCity = (TextView) view.findViewById(R.id.textCity);
		locationImageView = (ImageView) view.findViewById(R.id.locationImage);
		edithomescreen = (EditText) view.findViewById(R.id.edithomescreen);
		edithomescreen.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// This size check keeps filterTextInList from reaching searchadapter before a load
				// has created it.
				if (restt.size() > 0)
					filterTextInList(edithomescreen.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		locationImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String jsonString = SharedPreferencesUtil.getPreferences(
						getActivity(), "food", null);
				Example regionList = null;
				if (jsonString != null) {
					regionList = new Gson().fromJson(jsonString,
							Example.class);
					List<RegionDetail> regions = regionList.getRegions();
					ArrayList<String> cityList = new ArrayList<String>();

					// Cities are added in region order, so a city's index in this list equals its
					// region's index in the JSON.
					for (RegionDetail regionDetails : regions) {
						cityList.add(regionDetails.getCity());
					}

					Intent cityIntent = new Intent(getActivity(),
							SelectCity.class);
					cityIntent.putStringArrayListExtra("CityList", cityList);
					startActivityForResult(cityIntent, CITY_CODE);

				} else {
					NotificationUtils.showNotificationToast(getActivity(),
							"No data available");
				}
			}
		});

		String jsonString = SharedPreferencesUtil.getPreferences(
				getActivity(), "food", null);
		// With nothing cached nothing is loaded, and the list stays empty.
		if (jsonString == null) {
			if (!Utils.isNetworkAvailable(getActivity())) {
				NotificationUtils.showInternetConnectionErrorDialog(
						getActivity(), "No Internet Conection");
			}
		} else {
			setAdaptorToList(0);
		}
		return view;
	}

	private void filterTextInList(String filterString) {
		searchadapter.filter(filterString);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CITY_CODE && resultCode  == Activity.RESULT_OK) {
			String cityValue = data.getStringExtra("CityName");
			// Position defaults to 0 when the extra is absent. SelectCity sends the city's index
			// in the full city list, which is used directly as the region index.
			int regionPosition = data.getIntExtra("Position", 0);
			textCity.setText(cityValue.toString().trim());
			setAdaptorToList(regionPosition);
		}
	}

	private void setAdaptorToList(final int regionPosition) {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				pDialog = new ProgressDialog(getActivity());
				pDialog.setMessage("Searching Pure Vegetarian restaurants..");
				pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pDialog.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// The JSON is read and parsed again on every load, in the background thread.
				String jsonString = SharedPreferencesUtil.getPreferences(
						getActivity(), "food", null);
				Example regionList;

				try {
					regionList = new Gson().fromJson(jsonString,
							Example.class);
					List<RegionDetail> regions = regionList.getRegions();
					// Replaces restt with the chosen region's list, which the new adapter keeps as
					// its full, unfiltered list.
					restt = regions.get(regionPosition).getRestaurant();

				} catch (Exception e) {
					e.printStackTrace();
					pDialog.dismiss();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// A new adapter is built on the main thread once parsing is done, so each region
				// switch replaces the previous adapter.
				searchadapter = new SearchFragmentadapter(getActivity(), restt);

				listView.setAdapter(searchadapter);

				pDialog.dismiss();
				searchadapter.notifyDataSetChanged();
			}
		}.execute();

		// The listener is attached right away, before the task finishes. getItemAtPosition goes
		// through the adapter's getItem, so a position in a filtered list still yields the
		// restaurant actually shown.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Restaurant restaurant = (Restaurant) (parent
						.getItemAtPosition(position));

				Intent intent = new Intent(getActivity(), DetailAddress.class);
				// The restaurant reaches DetailAddress through a static field set before
				// startActivity; only the position travels in the intent.
				DetailAddress.restaurant = restaurant;
				intent.putExtra("Position", position);
				startActivity(intent);
			}
		});
	}
}
