package com.altato.saintsLocation;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists saints near the device. It downloads all saint locations into the database, then reads the
 * list for the current coordinates.
 */
public class NearBySaintsLocationFragment extends Fragment implements View.OnClickListener{

	private TextView notAvailableText;
	private ImageView reCheckLocationImage;
	private ImageView refreshLocationImage;
	private Activity activity;
	private InputMethodManager imm;
	private TextView nearByTextView;
	/**
	 * 0.0, 0.0 marks that no position is known yet. Both setUserVisibleHint and locationNameVal
	 * rely on this marker.
	 */
	private double latitude=0.0,langitude=0.0;
	private ListView listView;
	private BioLocationListAdapter bioLocationListAdapter;
	private Jainlibraray_db databaseFuntions;
	private List<BioGraphyLocations> restt = null;
	private LinearLayout mainLayout;
	private RelativeLayout progressBarLayout;
	private RelativeLayout noContentLayout;
	private ProgressDialog pDialog;
	private String subLocality;
	private String locality;
	private JSONObject regionObject = null;
	private JSONObject cityObject = null;
	private GPSTracker gps;
	private Handler handler;
	private Geocoder geocoder;
	private JSONArray dataJsonArray = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		databaseFuntions = new Jainlibraray_db(activity);
		// Reading the position here lets coordinates be ready before the tab first becomes
		// visible.
		checkLocationAndGPSAvailablity();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// GPS is asked again only while visible, with a view, and with no position known.
		if (isVisibleToUser && (getView() != null) && (latitude == 0.0 && langitude ==0.0)) {
			checkLocationAndGPSAvailablity();
		}
		// Every time the tab becomes visible with a view, the full list is downloaded again if the
		// network is up.
		if(isVisibleToUser && getView() != null){
			if (!Utils.isNetworkAvailable(activity)) {
				NotificationUtils.showInternetConnectionErrorDialog(activity, "No Internet Conection");
			}else{
				new GuruJiListAsyncTask().execute();
			}
		}
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_near_by_temple, container, false);
		listView = (ListView) view.findViewById(R.id.listView);
		nearByTextView = (TextView) view.findViewById(R.id.currentLocationTextView);
		reCheckLocationImage = (ImageView) view.findViewById(R.id.reCheckLocationImage);
		refreshLocationImage = (ImageView) view.findViewById(R.id.refreshLocationImage);
		notAvailableText = (TextView) view.findViewById(R.id.locationNotTextView);
		mainLayout = (LinearLayout) view.findViewById(R.id.locationAvailableLayout);
		progressBarLayout = (RelativeLayout) view.findViewById(R.id.progressBarLayout);
		noContentLayout = (RelativeLayout) view.findViewById(R.id.locationNotAvailableLayout);

		reCheckLocationImage.setOnClickListener(this);
		refreshLocationImage.setOnClickListener(this);
		imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		return view;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A download still running must not dismiss it later, on the window of a destroyed activity.
		if (pDialog != null)
			pDialog.dismiss();
	}
	public void setAdaptorToList() {
		AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				progressBarLayout.setVisibility(View.VISIBLE);
				mainLayout.setVisibility(View.GONE);
				noContentLayout.setVisibility(View.GONE);
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					// If retrieval throws, restt stays this empty list rather than null. An empty
					// list is then shown instead of the no-content layout.
					restt = new ArrayList<BioGraphyLocations>();
					restt = databaseFuntions.retrieveAndUpdateSaintLocation(latitude, langitude);

				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (restt != null) {
					bioLocationListAdapter = new BioLocationListAdapter(getActivity(), restt, true);
					listView.setAdapter(bioLocationListAdapter);
					bioLocationListAdapter.notifyDataSetChanged();
					progressBarLayout.setVisibility(View.GONE);
					mainLayout.setVisibility(View.VISIBLE);
					noContentLayout.setVisibility(View.GONE);
				} else {
					mainLayout.setVisibility(View.GONE);
					progressBarLayout.setVisibility(View.GONE);
					noContentLayout.setVisibility(View.VISIBLE);
					notAvailableText.setText("Saint list not available.");
				}
			}
		};
		asyncTask.execute();
	}
	/**
	 * Uses only the first geocoder match. When there is no match or an error occurs, the current
	 * coordinates stay as they are.
	 */
	private void getCoordinatesFromAddress(String address) {
		Geocoder geocoder = new Geocoder(getActivity());
		List<Address> addresses;
		try {
			addresses = geocoder.getFromLocationName(address, 1);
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
		case R.id.reCheckLocationImage:
			if(Utils.isNetworkAvailable(activity)){
				nearByTextView.setText("");
				checkLocationAndGPSAvailablity();
				// GPS is re-read first so that the geocoding and list queries below use the new
				// position.
				locationNameVal(latitude, langitude);
				setLocationText();
				setAdaptorToList();
			} else {
				mainLayout.setVisibility(View.GONE);
				progressBarLayout.setVisibility(View.GONE);
				noContentLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.refreshLocationImage:
			// Refresh reuses the last known coordinates without asking GPS again.
			if(Utils.isNetworkAvailable(activity)){
				locationNameVal(latitude, langitude);
				setLocationText();
				setAdaptorToList();
			} else {
				// Offline, the no-content layout is shown with whatever text it last held.
				mainLayout.setVisibility(View.GONE);
				progressBarLayout.setVisibility(View.GONE);
				noContentLayout.setVisibility(View.VISIBLE);
			}
		default:
			break;
		}
	}

	private void setLocationText() {
		System.out.println("currentt Locations" + latitude+" --  "+langitude);
		String currentLocationText = locationNameVal(latitude, langitude);
		// A null name (no position, no geocoder result, or an error) is shown as a fixed message.
		nearByTextView.setText(currentLocationText == null ? "Could not detect location" : currentLocationText);
	}
	private void checkLocationAndGPSAvailablity() {
		boolean hasGps = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
		gps = new GPSTracker(activity);
		// When no fix is available, the previous coordinates are kept.
		if(gps.canGetLocation()){
			latitude = gps.getLatitude();
			langitude = gps.getLongitude();
		}else {
			// Only ask to enable location when the device has GPS hardware
			if(hasGps){
				gps.showSettingsAlert();
			}
		}
	}

	public String locationNameVal(double latitude, double langitude){
		// 0.0, 0.0 is treated as unknown, so no geocoder call is made.
		if( latitude == 0.0 && langitude ==0.0){
			return null;
		}else {
			try {
				List<Address> addresses;
				geocoder = new Geocoder(activity, Locale.getDefault());
				addresses = geocoder.getFromLocation(latitude, langitude, 1);
				// At most one result is asked for. An empty list falls through to return null.
				if (addresses.size() > 0) {
					System.out.println("Max add Line--" +addresses.get(0).getMaxAddressLineIndex()+
							"\nLocality-"+addresses.get(0).getLocality()+
							"\nAdmin Area-"+addresses.get(0).getAdminArea()+
							"\nSubLocality-"+addresses.get(0).getSubLocality());
					// Locality and sub-locality are kept in fields while the display text is built
					// from address lines.
					locality = addresses.get(0).getLocality();
					subLocality = addresses.get(0).getSubLocality();
					String address = addresses.get(0).getAddressLine(0);
					String city = addresses.get(0).getAddressLine(1);
					String citys = addresses.get(0).getAddressLine(2);
					String country = addresses.get(0).getCountryName();
					System.out.println("Address"+address+"::City::"+city+"::citys::"+citys+"::country::"+country);
					// Lines a geocoder leaves out (often all but the first) are not shown as "null".
					return city == null ? address : citys == null ? city : city +" "+citys;
				} 
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
	/**
	 * Downloads page 1 of all saint locations and stores it through insertNearBySaintRecord.
	 */
	private class GuruJiListAsyncTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(activity);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();	
		}
		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("PageNumber", "1"));
			ServiceHandler sh = new ServiceHandler();
			String userdata = sh.makeServiceCall("http://books-api.example/all/API/book.api.php?action=getAllBiographyLocations", ServiceHandler.POST, nameValuePairs);
			if (userdata != null) {
				try {
					JSONObject jsonObject = new JSONObject(userdata);
					// Exact match on "1" here, with no case folding.
					if (jsonObject.getString("StatusCode").equals("1")) {
						dataJsonArray = jsonObject.getJSONArray("data");
						if(dataJsonArray !=null){
							databaseFuntions.insertNearBySaintRecord(dataJsonArray);
						}
					}
				} catch (Exception e) {
					// The failure toast is posted to the main thread because this code runs in the
					// background.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							NotificationUtils.showNotificationToast(activity, "Something Wrong, Please try again!");
						}
					});
					e.printStackTrace();
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(pDialog !=null){
				if(pDialog.isShowing())
					pDialog.dismiss();
			}
			// Refresh the location text and the list shortly after the saint records are stored
			handler = new Handler();
			// Waits 2000 ms. The Handler is created in onPostExecute, so the Runnable runs on the
			// main thread's looper.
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
