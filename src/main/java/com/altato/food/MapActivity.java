/*
 * Shows a Google map centred on coordinates passed in the intent, with a location search box above
 * it. onCreate reads the "Location", "Latitude" and "Longitude" extras and binds the map
 * fragment's map. It gives the AutoCompleteTextView an empty suggestion adapter, then loadInit
 * adds the text watcher and configures the map and camera. Missing coordinate extras default to 0,
 * so the camera then targets latitude 0, longitude 0.
 */
package com.altato.food;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.altato.jainlibrary.R;
import com.altato.utils.GPSTracker;
import com.altato.utils.SharedPreferencesUtil;

import java.util.List;

public class MapActivity extends Activity {

	private GoogleMap googleMap;
	CameraPosition cameraPosition;
	private double latitude=0;
	private double langitude=0;
	private String mapLocation=null;
	
	private MapFragment mSupportMapFragment;
	Example regionList;
	List<RegionDetail> regions;
	List<Restaurant> restt=null;
	List<Address> addressList=null;
	GPSTracker gps;
	AutoCompleteTextView textview;
	List<String> locationString=null;
	
	public ArrayAdapter<String> adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_map);
	    textview = (AutoCompleteTextView) findViewById(R.id.locationSearch);
	    mapLocation=getIntent().getStringExtra("Location");
	    latitude=getIntent().getDoubleExtra("Latitude", 0);
	    langitude=getIntent().getDoubleExtra("Longitude", 0);
	    
	    initilizeMap();
		adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item);
		adapter.setNotifyOnChange(true);
  // "Could not detect location" is the same text NearByFragment shows when it has no place name,
  // so that text leaves the box empty instead of being used as a search term.
  textview.setText((mapLocation!=null && !mapLocation.equalsIgnoreCase("Could not detect location")) ? mapLocation: "");
        textview.setAdapter(adapter);
 
		
	    loadInit();
	}

	private void loadInit() {
        textview.addTextChangedListener(new TextWatcher() {

        	@Override
        	public void afterTextChanged(Editable arg0) {

        	}
        	@Override
        	public void beforeTextChanged(CharSequence s, int start, int count,int after) {

        	}
        	@Override
        	public void onTextChanged(CharSequence s, int start, int before,int count) {
        		// count is the number of characters just inserted. Typing one character gives 1
        		// and clears the suggestions, while pasting three gives remainder 0 and keeps
        		// them. A deletion inserts 0 characters and also keeps them.
        		if(count%3==1){
        			adapter.clear();
        		}
        	}
        });

		// initilizeMap runs again here. If the fragment is missing, googleMap stays null and the
		// setup below throws. Any exception is only printed, and the map is left unconfigured. The
		// my-location layer is turned on only with the location permission, which it needs.
		try {
			initilizeMap();

			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
				googleMap.setMyLocationEnabled(true);

			googleMap.getUiSettings().setZoomControlsEnabled(true);
			googleMap.getUiSettings().setMyLocationButtonEnabled(true);
			googleMap.getUiSettings().setCompassEnabled(true);
			// rotate gesture
			googleMap.getUiSettings().setRotateGesturesEnabled(true);
			// zoom gesture
			googleMap.getUiSettings().setZoomGesturesEnabled(true);
			// animateCamera moves smoothly from the current view to the passed coordinates at zoom
			// 15 instead of jumping there.
			cameraPosition = new CameraPosition.Builder()
					.target(new LatLng(latitude, langitude)).zoom(15).build();
			googleMap.animateCamera(CameraUpdateFactory
					.newCameraPosition(cameraPosition));
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Parses the saved "food" JSON into Example and keeps the restaurants of the first region only
	 * in restt.
	 */
	private void retrieveAllCities() {
		String jsonString = SharedPreferencesUtil.getPreferences(getApplicationContext(), "food", null);
		regionList = new Gson().fromJson(jsonString,Example.class);
		regions = regionList.getRegions();
		restt = regions.get(0).getRestaurant();
		new LocationAdapter(getApplicationContext(),restt);
	}
	/**
	 * Takes the coordinates from GPSTracker when it can give a location. Otherwise it shows the
	 * settings alert, but only on devices with GPS hardware, and the previous coordinates stay
	 * unchanged.
	 */
	private void checkLocationAndGPSAvailablity() {
		boolean hasGps = getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_LOCATION_GPS);
		gps = new GPSTracker(getApplicationContext());
		if (gps.canGetLocation()) {
			latitude = gps.getLatitude();
			langitude = gps.getLongitude();
		}else if(hasGps){
			gps.showSettingsAlert();
		}
	}

	// Looks up the map fragment and takes its map, if the fragment exists
    private void initilizeMap() {
		mSupportMapFragment = (MapFragment) getFragmentManager()
				.findFragmentById(R.id.map);

		if (mSupportMapFragment != null) {
			googleMap = mSupportMapFragment.getMap();
		}
		
	}

}
