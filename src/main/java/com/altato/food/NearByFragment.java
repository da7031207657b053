/*
 * Finds restaurants near the current or a searched location and lists them. Coordinates come from
 * GPSTracker or from geocoding the search text. locationNameVal turns them into a display name
 * and, as a side effect, sets locality, which generateJson passes to DataBaseFunctions to select
 * restaurants. generateJson stores the matches as region JSON under the "nearBy" preference, and
 * setAdaptorToList reads that preference back on a background thread to show the list, a progress
 * view or a no-content view. Every reload path therefore runs locationNameVal before
 * setAdaptorToList, and all but the refresh button clear "nearBy" first.
 */
package com.altato.food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.altato.jainlibrary.R;
import com.altato.utils.GPSTracker;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearByFragment extends Fragment implements View.OnClickListener {
	private Example regionList;
	private ListView listView;
	private TextView nearByTextView;
	private ImageView reCheckLocationImage;
	private ImageView refreshLocationImage;
	private ImageView pickLocationMapImage;
	private EditText searchEditText;
	/**
	 * Both coordinates at 0.0 mean there is no fix yet; locationNameVal returns null for that
	 * pair.
	 */
	private double latitude = 0.0;
	private double langitude = 0.0;
	private NearByRestaurantAdapter nearAdapter;
	private List<Restaurant> restt = null;
	private List<RegionDetail> regions;
	private Activity activity;
	private Geocoder geocoder;
	// current location based on latitude and longitude
	private String subLocality;
	/**
	 * Set only by locationNameVal from the first geocoder result, and read by generateJson as the
	 * city for the database lookup; it stays null until a lookup succeeds.
	 */
	private String locality;
	private InputMethodManager imm;
	private TextView notAvailableText;
	private LinearLayout mainLayout;
	private RelativeLayout progressBarLayout;
	private RelativeLayout noContentLayout;
	private Handler handler;
	private GPSTracker gps;
	private DataBaseFunctions databaseFuntions;
	/**
	 * Both objects are rebuilt on every generateJson call; cityObject becomes the single region
	 * entry inside regionObject's "Regions" array.
	 */
	private JSONObject regionObject = null;
	private JSONObject cityObject = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		databaseFuntions = new DataBaseFunctions(getActivity());
		activity = getActivity();
		// Coordinates are read here, before the view exists, so the first delayed load can use
		// them. "nearBy" is emptied so that no result from an earlier visit is shown.
		checkLocationAndGPSAvailablity();
		SharedPreferencesUtil.savePreferences(getActivity(), "nearBy", "");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nearbyfragment, container, false);
		listView = (ListView) view.findViewById(R.id.listView);
		nearByTextView = (TextView) view.findViewById(R.id.currentLocationTextView);
		reCheckLocationImage = (ImageView) view.findViewById(R.id.reCheckLocationImage);
		refreshLocationImage = (ImageView) view.findViewById(R.id.refreshLocationImage);
		pickLocationMapImage = (ImageView) view.findViewById(R.id.mapLocationImage);
		searchEditText = (EditText) view.findViewById(R.id.locationSearch);
		notAvailableText = (TextView) view.findViewById(R.id.locationNotTextView);
		mainLayout = (LinearLayout) view.findViewById(R.id.locationAvailableLayout);
		progressBarLayout = (RelativeLayout) view.findViewById(R.id.progressBarLayout);
		noContentLayout = (RelativeLayout) view.findViewById(R.id.locationNotAvailableLayout);

		pickLocationMapImage.setOnClickListener(this);
		reCheckLocationImage.setOnClickListener(this);
		refreshLocationImage.setOnClickListener(this);

		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// hide virtual keyboard
					imm.hideSoftInputFromWindow(searchEditText.getWindowToken(),0);
					// If the search text geocodes to nothing, the coordinates keep their previous
					// values and the list reloads for the old location.
					getCoordinatesFromAddress(searchEditText.getText().toString().trim());
					locationNameVal(latitude, langitude);
					SharedPreferencesUtil.savePreferences(getActivity(), "nearBy", "");
					setAdaptorToList();
					handled = true;
				}
				return handled;
			}
		});

		// Without the downloaded "food" JSON there is nothing to seed the database with, so no
		// load is scheduled; the dialog appears only when the device is also offline.
		String jsonString = SharedPreferencesUtil.getPreferences(getActivity(), "food", null);
		if (jsonString==null) {
			if (!Utils.isNetworkAvailable(getActivity())) {
				NotificationUtils.showInternetConnectionErrorDialog(getActivity(),"No Internet Conection");
			} 
		} else {
			handler = new Handler();
			// locationNameVal runs first so that locality is set before setAdaptorToList reaches
			// generateJson.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					locationNameVal(latitude, langitude);
					// current location based on Latitude and Longitude
					setLocationText();
					setAdaptorToList();
				}
			}, 2000);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The first load must not run once the view (and perhaps the activity) is gone.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Builds the "nearBy" JSON in the shape Gson reads as Example,
	 * {"Regions":[{"Restaurant":[...],"City":...}]}, from the restaurants DataBaseFunctions
	 * returns for locality and the coordinates. Each entry gets the same fixed image URL. When the
	 * lookup returns null nothing is saved, so "nearBy" keeps whatever it held. A JSONException is
	 * only printed.
	 */
	private void generateJson() {
		try {
			regionObject = new JSONObject();
			JSONArray regionArray = new JSONArray();
			ArrayList<RestaurantDetails> resList = new ArrayList<RestaurantDetails>();
		    
			if (locality != null && locality.equalsIgnoreCase("New Delhi")) {
				locality = locality.replaceAll("New Delhi", "delhi");
			}
			resList = databaseFuntions.retrieveAndUpdateLocation(locality,latitude, langitude);
			if (resList != null) {
				String cityVal = null;
				String imageUrl = "https://images.example/food/restaurant.jpg";
				cityObject = new JSONObject();
				cityObject.put("Restaurant", new JSONArray());
				RestaurantDetails resDetails = null;
				for (int i = 0; i < resList.size(); i++) {
					resDetails = resList.get(i);
					System.out.println("Name="+ resDetails.getName()+ "::city="+ resDetails.getCity());

					JSONObject mainObject = new JSONObject();
					JSONObject addressObject = new JSONObject();
					mainObject.put("Name", resDetails.getName().replace("\n", ""));
					mainObject.put("Cuisine", resDetails.getCusine());
					// The phone prefix "(+91) " is compacted, so "(+91) 12345" becomes "+9112345".
					// Names also lose their newlines.
					mainObject.put("PhoneNumber", resDetails.getPhoneNumber().replace("(+91) ", "+91"));
					mainObject.put("MainImageUrl", imageUrl);
					mainObject.put("Cost", resDetails.getCost());
					addressObject.put("city", resDetails.getCity());
					addressObject.put("mainAdress", resDetails.getMainAddress());
					addressObject.put("fullAdress", resDetails.getFullAddress());
					addressObject.put("Latitude", resDetails.getLatitude());
					addressObject.put("Longitude", resDetails.getLongitude());
					mainObject.put("Address", addressObject);
					cityVal = resDetails.getCity();
					// "Restaurant" starts as an array, so accumulate appends even a single match to
					// it, as the Gson list expects.
					cityObject.accumulate("Restaurant", mainObject);
				}
				// City comes from the last restaurant in the loop. With an empty result cityVal
				// stays null and "Restaurant" stays an empty array, which later gives an empty
				// list instead of the no-content view.
				cityObject.put("City", cityVal);
				regionArray.put(cityObject);
				regionObject.accumulate("Regions", regionArray);
				SharedPreferencesUtil.savePreferences(getActivity(), "nearBy",regionObject.toString());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the database work and generateJson off the UI thread, then swaps the progress view for
	 * the list or the no-content view. restt is null, and the no-content view shows, only when
	 * "nearBy" is still empty after generateJson. If parsing throws, restt may keep a previous or
	 * partly filled list.
	 */
	public void setAdaptorToList() {
		new AsyncTask<Void, Void, Void>() {
			String jsonString;
			protected void onPreExecute() {
				progressBarLayout.setVisibility(View.VISIBLE);
				mainLayout.setVisibility(View.GONE);
				noContentLayout.setVisibility(View.GONE);
			}

			protected Void doInBackground(Void... params) {
				jsonString = SharedPreferencesUtil.getPreferences(getActivity(),"food", null);
				// The database is seeded from the "food" JSON only while it holds no restaurants,
				// so later loads reuse the stored rows.
				int count=databaseFuntions.countRestaurant();
				if(count<=0){
					databaseFuntions.insertRestaurantRecord(jsonString);
				}
				generateJson();
				try {
					String filteredJson = SharedPreferencesUtil.getPreferences(getActivity(), "nearBy", "");
					if (!filteredJson.equals("")) {
						// All regions are flattened into one list, so restaurants from every
						// region appear together.
						regionList = new Gson().fromJson(filteredJson,Example.class);
						regions = regionList.getRegions();
						restt = new ArrayList<Restaurant>();
						for (int i = 0; i < regions.size(); i++) {
							restt.addAll(regions.get(i).getRestaurant());
						}
					} else {
						restt = null;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			protected void onPostExecute(Void result) {
				if (restt != null) {
					nearAdapter = new NearByRestaurantAdapter(getActivity(),
							restt);
					listView.setAdapter(nearAdapter);
					nearAdapter.notifyDataSetChanged();
					progressBarLayout.setVisibility(View.GONE);
					mainLayout.setVisibility(View.VISIBLE);
					noContentLayout.setVisibility(View.GONE);
				} else {
					mainLayout.setVisibility(View.GONE);
					progressBarLayout.setVisibility(View.GONE);
					noContentLayout.setVisibility(View.VISIBLE);
					notAvailableText.setText("No restaurant detail is available.");
				}

			}
		}.execute();
		// Each call sets a new listener that replaces the previous one. The chosen Restaurant
		// reaches DetailAddress through its static field, and the row index is passed as the
		// "Position" extra.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Restaurant restaurant = (Restaurant) arg0
						.getItemAtPosition(arg2);
				Intent intent = new Intent(getActivity(), DetailAddress.class);
				DetailAddress.restaurant = restaurant;
				intent.putExtra("Position", arg2);
				startActivity(intent);
			}
		});
	}

	/**
	 * Uses only the first geocoder match; with no match or an exception the coordinates are left
	 * unchanged.
	 */
	private void getCoordinatesFromAddress(String addressText) {
		Geocoder gc = new Geocoder(activity);
		try {
			List<android.location.Address> addresses = gc.getFromLocationName(addressText, 1);
			if (addresses.size() > 0) {
				latitude = addresses.get(0).getLatitude();
				langitude = addresses.get(0).getLongitude();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Recheck re-reads the GPS coordinates and clears "nearBy" before reloading. Refresh
		// reloads for the current coordinates and keeps the stored result. When offline, both show
		// the no-content layout without changing its text.
		case R.id.reCheckLocationImage:
			if (Utils.isNetworkAvailable(getActivity())) {
				nearByTextView.setText("");
				checkLocationAndGPSAvailablity();				
				locationNameVal(latitude, langitude);
				setLocationText();
				SharedPreferencesUtil.savePreferences(getActivity(), "nearBy","");
				setAdaptorToList();
				break;
			} else {
				mainLayout.setVisibility(View.GONE);
				progressBarLayout.setVisibility(View.GONE);
				noContentLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.refreshLocationImage:
			if (Utils.isNetworkAvailable(getActivity())) {
				locationNameVal(latitude, langitude);
				setLocationText();
				setAdaptorToList();
				break;
			} else {
				mainLayout.setVisibility(View.GONE);
				progressBarLayout.setVisibility(View.GONE);
				noContentLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.mapLocationImage:
			Toast.makeText(getActivity(), "Under Development",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private void setLocationText() {
		System.out.println("currentt Locations" + latitude + " --  " + langitude);
		String currentLocation = locationNameVal(latitude, langitude);
		// MapActivity leaves its search box empty when it receives this same fallback text.
		nearByTextView.setText(currentLocation==null?"Could not detect location":currentLocation);
	}

	/**
	 * Leaves the coordinates unchanged when GPSTracker cannot locate; the settings alert is
	 * offered only on devices with GPS hardware.
	 */
	private void checkLocationAndGPSAvailablity() {
		boolean hasGps = getActivity().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_LOCATION_GPS);
		gps = new GPSTracker(getActivity());
		if (gps.canGetLocation()) {
			latitude = gps.getLatitude();
			langitude = gps.getLongitude();
		}else if(hasGps){
			gps.showSettingsAlert();
		}
	}

	/**
	 * Reverse-geocodes to one result and returns a short place name. It returns null for the 0,0
	 * pair, for no result, or when the geocoder throws. As a side effect it sets locality and
	 * subLocality, which generateJson reads.
	 */
	public String locationNameVal(double lati, double longi) {
		StringBuilder builder = null;
		
		if (lati==0.0 && longi==0.0) {
			return null;
		} else {
			geocoder = new Geocoder(activity, Locale.getDefault());
			try {
				List<android.location.Address> listAddresses = geocoder.getFromLocation(lati,longi, 1);
				if (listAddresses.size() > 0) {
					System.out.println("Max add Line--"+listAddresses.get(0).getMaxAddressLineIndex()+"\n"+ "Locality-"
							  + listAddresses.get(0).getLocality() + "\n"
							+"Admin Area-" + listAddresses.get(0).getAdminArea()+ "\n"
							+"SubLocality-" + listAddresses.get(0).getSubLocality());
					locality=listAddresses.get(0).getLocality();
					subLocality=listAddresses.get(0).getSubLocality();
					
					// For lines "12 MG Road", "Pune 411001" and null, the result is "Pune 411001".
					// With the second line missing, only "12 MG Road" is shown, and with all three
					// lines present the second and third are joined by a space.
					String address = listAddresses.get(0).getAddressLine(0);
					String city = listAddresses.get(0).getAddressLine(1);
					String citys = listAddresses.get(0).getAddressLine(2);
					String country = listAddresses.get(0).getCountryName();
					System.out.println("Address"+address+"::City::"+city+"::citys::"+citys+"::country::"+country);
					builder = new StringBuilder();
					// Lines a geocoder leaves out (often all but the first) are not shown as "null".
					builder.append(city == null ? address : citys == null ? city : city + " " + citys);

				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return builder == null ? null : builder.toString();
		}
	}

}
