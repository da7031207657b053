/*
 * Shows temples near the device: it reads a GPS fix into latitude and langitude, reverse-geocodes
 * that point into a label, and loads a temple list on a background task. Each load inserts the
 * temple JSON cached in shared preferences under "temple" into the database, then queries
 * retrieveAndUpdateLocation with the current coordinates. A pair of exactly 0,0 stands for no fix:
 * setUserVisibleHint retries only then, and locationNameVal returns null for it. The progress,
 * list and not-available layouts are toggled so one of them shows after a load.
 */
package com.altato.temple;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.utils.GPSTracker;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class NearByTabFragment extends Fragment implements View.OnClickListener
{
	private Activity activity;
	private Jainlibraray_db databaseFuntions;
	private RelativeLayout progressBarLayout,noContentLayout;
	private TempleListActivityAdapter nearAdapter;
	private List<Region> regions;
	private ListView listView;
	private GPSTracker gps;
	private TextView nearByTextView,notAvailableText;
	private Country templeList;
	private Geocoder geocoder;
	private ImageView reCheckLocationImage,refreshLocationImage;
	/**
	 * Both 0.0 means no fix yet; checkLocationAndGPSAvailablity and getCoordinatesFromAddress
	 * overwrite them, and every geocode and database query reads them.
	 */
	private double latitude=0.0,langitude=0.0;
	private LinearLayout mainLayout;
	/**
	 * Written on the AsyncTask's background thread and read in onPostExecute on the main thread.
	 */
	private List<Temple> restt=null;
	private String subLocality=null,locality=null;
	private Handler handler;
	private InputMethodManager imm;
	private JSONObject  regionObject=null, cityObject=null;
	public NearByTabFragment() 
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		activity = getActivity();
		databaseFuntions = new Jainlibraray_db(activity);
		// Reads a fix before any view exists so the first delayed load can use it, and stores an
		// empty nearByTemple preference on each creation.
		checkLocationAndGPSAvailablity();
		SharedPreferencesUtil
				.savePreferences(activity, "nearByTemple", "");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) 
	{
		super.setUserVisibleHint(isVisibleToUser);
		// getView() is null before onCreateView, so a visibility change that arrives earlier is
		// ignored here and onCreateView runs its own check.
		if (isVisibleToUser && getView() != null) {

			// Retries only while there is still no fix; once coordinates exist, becoming visible
			// again does not reload the list.
			if (latitude == 0 && langitude == 0) {
				checkLocationAndGPSAvailablity();

				String oJsonString = SharedPreferencesUtil
						.getPreferences(activity, "temple", null);

				// With no cached temple JSON no load is scheduled; the dialog appears only when
				// offline.
				if (oJsonString == null) {
					if (!Utils.isNetworkAvailable(activity)) {

						NotificationUtils.showInternetConnectionErrorDialog(
								activity,
								"No Internet Conection");
					}
				} else {
					// The geocode and list load run 2000 ms later on the main thread's looper,
					// using whatever coordinates the fields hold by then.
					handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							locationNameVal(latitude, langitude);
							setLocationText();
							setAdaptorToList();
						}
					}, 2000);
				}
			}
		}
	}
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	    @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_near_by_temple, container, false);
		listView = (ListView) rootView.findViewById(R.id.listView);
		nearByTextView = (TextView) rootView.findViewById(R.id.currentLocationTextView);
		 reCheckLocationImage=(ImageView)rootView.findViewById(R.id.reCheckLocationImage);
		 refreshLocationImage=(ImageView)rootView.findViewById(R.id.refreshLocationImage);
		notAvailableText = (TextView) rootView.findViewById(R.id.locationNotTextView);
		mainLayout=(LinearLayout)rootView.findViewById(R.id.locationAvailableLayout);
		progressBarLayout=(RelativeLayout)rootView.findViewById(R.id.progressBarLayout);
		noContentLayout=(RelativeLayout)rootView.findViewById(R.id.locationNotAvailableLayout);
		reCheckLocationImage.setOnClickListener(this);
		refreshLocationImage.setOnClickListener(this);
		imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		String oJsonString = SharedPreferencesUtil.getPreferences(activity,
				"temple", null);
		if (oJsonString == null) 
		{
			if (!Utils.isNetworkAvailable(activity))
			{
				NotificationUtils
				.showInternetConnectionErrorDialog(
						activity,
						"No Internet Conection");
			}
		}else 
		{
			handler = new Handler();
			handler.postDelayed(new Runnable() 
			{
				@Override
				public void run() 
				{
					// The returned name is discarded here; the call only refreshes locality and
					// subLocality, and setLocationText geocodes again for the label.
					locationNameVal(latitude, langitude);
					setLocationText();
					setAdaptorToList();
				}
			}, 2000);
		}
		return rootView;
	}
	public void setAdaptorToList()
	{
		new AsyncTask<Void, Void, Void>() {
			String jsonString;

			@Override
			protected void onPreExecute() {
				progressBarLayout.setVisibility(View.VISIBLE);
				mainLayout.setVisibility(View.GONE);
				noContentLayout.setVisibility(View.GONE);
			}

			@Override
			protected Void doInBackground(Void... arg0) 
			{
				// Without an activity jsonString stays null, and null is what the database insert
				// then receives.
				if(activity!=null)
				{
					 jsonString = SharedPreferencesUtil.getPreferences(activity,
							"temple", null);	
				}
				
				databaseFuntions.insertNearByTempleRecord(jsonString);
				try
				{
					// If retrieveAndUpdateLocation throws, restt keeps this empty list, so an
					// empty list is shown; only a null return leads to the not-available message.
					restt=new ArrayList<Temple>();
					restt = databaseFuntions.retrieveAndUpdateLocation(latitude,langitude);
				}catch (Exception e) 
				{
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if(restt!=null)
				{
					  nearAdapter = new TempleListActivityAdapter(activity,restt,activity);
					  listView.setAdapter(nearAdapter);
					  nearAdapter.notifyDataSetChanged();
				
					  progressBarLayout.setVisibility(View.GONE);
					  mainLayout.setVisibility(View.VISIBLE);
					  noContentLayout.setVisibility(View.GONE);
				}else
				{
					mainLayout.setVisibility(View.GONE);
					  progressBarLayout.setVisibility(View.GONE);
					  noContentLayout.setVisibility(View.VISIBLE);
					  notAvailableText.setText("Temple List not available.");
				}
			}
		}.execute();
	}
	
	/**
	 * Forward-geocodes strAddress, taking the first of at most one match; with no match or any
	 * exception the coordinates stay unchanged.
	 */
	private void getCoordinatesFromAddress(String strAddress) 
	{

		Geocoder coder = new Geocoder(getActivity());
		List<Address> address;
		 
		try
		{
			address = coder.getFromLocationName(strAddress, 1);
			if (address.size() > 0)
			{
				Address location = address.get(0);
				
					latitude=location.getLatitude();
					langitude=location.getLongitude();
				 
			}

		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
 
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		// Re-reads GPS, clears nearByTemple, then reloads; the refresh case below skips both and
		// reuses the stored coordinates.
		case R.id.reCheckLocationImage:
			if(Utils.isNetworkAvailable(activity))
			{
				nearByTextView.setText("");
				checkLocationAndGPSAvailablity();
				 locationNameVal(latitude,langitude);
				 setLocationText();
				 SharedPreferencesUtil.savePreferences(activity, "nearByTemple", "");
				 setAdaptorToList();
			}
			else
			{
				// Offline, the not-available layout shows whatever text notAvailableText already
				// holds, and no load starts.
				mainLayout.setVisibility(View.GONE);
				  progressBarLayout.setVisibility(View.GONE);
				  noContentLayout.setVisibility(View.VISIBLE);
			}
			
			break;
		case R.id.refreshLocationImage:
			if(Utils.isNetworkAvailable(activity))
			{
				locationNameVal(latitude,langitude);
				setLocationText();
				setAdaptorToList();
			}
			else
			{
				mainLayout.setVisibility(View.GONE);
				  progressBarLayout.setVisibility(View.GONE);
				  noContentLayout.setVisibility(View.VISIBLE);
			}
			
			break;

		default:
			break;
		}
	}
	private void setLocationText() {
		System.out.println("currentt Locations"+latitude+" --  "+langitude);
		String currentLocation=locationNameVal(latitude,langitude);
		// The fixed message covers every null from locationNameVal: no fix (0,0), no geocoder
		// match, or a geocoder exception.
		nearByTextView.setText(currentLocation != null ? currentLocation : "Could not detect location");
	}

	/**
	 * Creates a new GPSTracker on every call. With a usable location the fields take its
	 * coordinates; otherwise a device with GPS hardware gets the settings alert, and the fields
	 * keep their previous values (0,0 if never set).
	 */
	private void checkLocationAndGPSAvailablity() {
		boolean hasGps = activity.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_LOCATION_GPS);
		gps = new GPSTracker(activity);
		if (gps.canGetLocation()) 
		{
			latitude = gps.getLatitude();
			langitude = gps.getLongitude();
		} else if (hasGps) {
			gps.showSettingsAlert();
		}
	}
	
	public String locationNameVal(double lat, double longi) {
		String locationName = null;
		if (lat == 0 && longi == 0) {

		} else {
			try {
				geocoder = new Geocoder(activity, Locale.getDefault());

				// Asks for at most one result; an empty list leaves locationName null, and any
				// exception is printed and also yields null.
				List<Address> addresses = geocoder.getFromLocation(lat, longi,
						1);

				if (addresses.size() > 0) {
					System.out.println("Max add Line--"
							+ addresses.get(0).getMaxAddressLineIndex()
							+ "\nLocality-" + addresses.get(0).getLocality()
							+ "\nAdmin Area-"
							+ addresses.get(0).getAdminArea()
							+ "\nSubLocality-"
							+ addresses.get(0).getSubLocality());
					locality = addresses.get(0).getLocality();
					 subLocality = addresses.get(0).getSubLocality();

					final String address = addresses.get(0).getAddressLine(0);
					final String city = addresses.get(0).getAddressLine(1);
					final String citys = addresses.get(0).getAddressLine(2);
					final String country = addresses.get(0).getCountryName();
					System.out.println("Address" + address + "::City::" + city
							+ "::citys::" + citys + "::country::" + country);
					// Lines a geocoder leaves out (often all but the first) are not shown as "null".
					locationName = city == null ? address : citys == null ? city : city + " " + citys;
				} else {
					locationName = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return locationName;

	}
}
