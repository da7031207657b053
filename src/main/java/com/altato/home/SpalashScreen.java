/*
 * Prepares local state at launch, asks for phone-state and storage permissions, starts the data
 * sync and fetches countries, a browser id and banner ads from the server. onCreate seeds
 * first-launch preferences and the API table, then either requests permissions or calls
 * startActivityAndServices. That method starts FetchDataService when the stored sync date differs
 * from today's and opens DashbordActivity after three seconds. The permission callback reaches the
 * same method once every permission is granted. The three AsyncTasks chain: GetCountryCode starts
 * GetBrowser on success, and GetBrowser starts GetAds, each writing to the database or
 * preferences.
 */
package com.altato.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.altato.food.FetchDataService;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Splash screen which prepares local data, requests permissions and fetches basic data from the server.
 */
public class SpalashScreen extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
	

	private static final Uri APP_URI = Uri.parse("android-app://com.altato.jainlibrary/http/app.example/blog");
	private static final Uri WEB_URL = Uri.parse("http://web.example//blog/");
	private static final String TAG = SpalashScreen.class.getName();

	private Activity activity;
	/**
	 * Created with the activity on the main thread, so the delayed Runnable posted to it runs
	 * there and can start activities.
	 */
	private Handler handler = new Handler();
	private String articleId;
	private Jainlibraray_db database ;
	
	/**
	 * Request code that ties the permission result in onRequestPermissionsResult to the request
	 * made in onCreate.
	 */
	private final int READ_PHONE_STATUS=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_screen_activity);
		activity = SpalashScreen.this;
		database = new Jainlibraray_db(activity);
		
		// The first launch switches both notification settings on, and the "isFirstLaunch" flag
		// then stops later launches from setting them again.
		if(!SharedPreferencesUtil.getPreferences(SpalashScreen.this, "isFirstLaunch", false)){
			SharedPreferencesUtil.savePreferences(SpalashScreen.this, "isNotificationEnable", true);
			SharedPreferencesUtil.savePreferences(SpalashScreen.this, "isMainNotificationEnable", true);
			SharedPreferencesUtil.savePreferences(SpalashScreen.this, "isFirstLaunch", true);
		}
		// Stored only when no value is saved yet, so the stamp from the first launch stays fixed
		// afterwards.
		if(SharedPreferencesUtil.getPreferences(activity, "isThreePreviousDate", "").equals("")){
			SharedPreferencesUtil.savePreferences(activity, "isThreePreviousDate", Utils.getCurrentDateStamp());
		}
		// Clear the country table when no notification country is set.
		
		if(SharedPreferencesUtil.getPreferences(activity, "notificationCountry", null)==null){
			database.deleteCountryTable();
		}
		
		int apiCount = database.getApiCount();
		// The API table is seeded once with fifteen names; a table that already has rows is left
		// as it is.
		if (apiCount <= 0) {
			List<String> apiNameList = new ArrayList<String>();
			apiNameList.add("audio");
			apiNameList.add("eBook");
			apiNameList.add("food");
			apiNameList.add("sar");
			apiNameList.add("khaniandkatha");
			apiNameList.add("panchang");
			apiNameList.add("Prashnotri");
			apiNameList.add("pratiyogita");
			apiNameList.add("puja");
			apiNameList.add("temple");
			apiNameList.add("thiranthakar");
			apiNameList.add("Uttarlika");
			apiNameList.add("vastu");
			apiNameList.add("video");
			apiNameList.add("kadvePravchan");
			database.insertApiData(apiNameList);
		}
		
		// When either permission is missing, both are requested together. The rest of onCreate
		// keeps running, because the result arrives later in onRequestPermissionsResult.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, READ_PHONE_STATUS);
			
		} else {
			startActivityAndServices();
		}
		// Every ad flag is cleared on each launch, whatever the permission outcome.
		resetActivityAds();

		try{
			// "BASICDATA" marks that the first fetch was started. Later online launches fetch
			// countries only when the table is empty, the browser id only when none is stored, and
			// ads every time.
			if(SharedPreferencesUtil.getPreferences(activity, "BASICDATA", false)){
				
				if(Utils.isNetworkAvailable(activity)){
					
					Jainlibraray_db database = new Jainlibraray_db(getApplicationContext()) ;
					int count = database.getAllCountry() ;
					
					if(count<=0){
						new GetCountryCode().execute();
					} 
					String browserId = SharedPreferencesUtil.getPreferences(activity, "BROWSERID","");
					if(browserId.equals("")){
						new GetBrowser().execute();	
					} 
					new GetAds().execute() ;
				}
				
			} else {
				// The flag is saved as soon as the tasks start, not when they finish. When offline
				// it stays false, so the next launch tries again after this alert.
				if (Utils.isNetworkAvailable(activity)) {
					new GetCountryCode().execute();
					new GetBrowser().execute();
					SharedPreferencesUtil.savePreferences(activity, "BASICDATA", true);
				} else {
					Utils.showAlertDialog(SpalashScreen.this, "Internet Connection Error", "Please enable your Internet connection",false);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}// On create

	private void startActivityAndServices() {
		// Null when no sync date was saved; null never equals today's formatted date, so the
		// service then starts.
		String lstSyncDate = SharedPreferencesUtil.getPreferences(getApplicationContext(), "lastSyncDate", null);
		long currentSynDate = System.currentTimeMillis();
		
		String currentDateSync = Utils.getDatePattern(currentSynDate);
		
		// The service starts only when the stored date string differs from today's formatted date.
		if(!currentDateSync.equals(lstSyncDate)){
			Intent i = new Intent(SpalashScreen.this, FetchDataService.class);
			startService(i);
		}

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The dashboard intent carries CLEAR_TOP and the "EXIT" extra, and finish removes
				// the splash screen so Back does not return to it.
				Intent i = new Intent(SpalashScreen.this, DashbordActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("EXIT", true);
				startActivity(i);
				finish();
			}
		}, 3000);
	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode == READ_PHONE_STATUS) {
            int j;
            // j stops at the first denied entry, so it reaches the array length only when every
            // entry was granted; for example, [granted, denied] stops at j = 1 of 2.
            for(j =0; j< grantResults.length; j++){
            	if(grantResults[j] != PackageManager.PERMISSION_GRANTED){
            		break;
            	}
            }
            // An empty result array, as when the request is cancelled, also gives j == 0 == length
            // and proceeds.
            if(j == grantResults.length){
            	startActivityAndServices();
            } else {
				NotificationUtils.showNotificationToast(this, "Required permission not granted");
				// Asked again only while the system can still ask: after "don't ask again" it
				// would refuse at once, again and again.
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)
						|| ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, READ_PHONE_STATUS);
				}
            }
        } else { 
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
	
	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		String action = intent.getAction();
		String data = intent.getDataString();
		if (Intent.ACTION_VIEW.equals(action) && data != null) {
			// Keeps the text after the last slash, so ".../blog/42" gives "42". With no slash,
			// lastIndexOf returns -1 and the whole string is kept.
			articleId = data.substring(data.lastIndexOf("/") + 1);
			TextView textView = (TextView) findViewById(R.id.deep_link_text);
			textView.setText(data);
		}
	}
	
	/**
	 * Downloads banner ads and passes the "data" array to the database; a StatusCode other than 1
	 * stores nothing.
	 */
	private class GetAds extends AsyncTask<String, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(String... args) {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			ServiceHandler handler = new ServiceHandler();
			try {
				String url = "http://api.example/testing/API/book.api.php?action=getAllBannerAds";
				String json = handler.makeServiceCall(url, ServiceHandler.GET, params);
				System.out.println("GET_BROWSER_LIST Response: " + json);
				if (json != null && !json.isEmpty()) {
					JSONObject jo = new JSONObject(json);
					String StatusCode = jo.getString("StatusCode");
					// A non-numeric StatusCode or a missing key throws, and the catch below only
					// prints the stack trace.
					if (Integer.parseInt(StatusCode) == 1) {
						
						JSONArray dataArray = jo.getJSONArray("data");
						if(dataArray != null){
							database.insertAdsData(dataArray);
						}
					}
				} else {
					Log.e("JSON Data", "Didn't receive any data from server!");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
		}
	}
	
	
	/**
	 * Fetches the browser list and saves the id of the entry named "Android"; when StatusCode is 1
	 * it then starts GetAds.
	 */
	private class GetBrowser extends AsyncTask<String, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(String... args) {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			ServiceHandler handler = new ServiceHandler();
			
			try {
				String url = "http://api.example/allapps/API/common.api.php?action=getBrowserList";// this is browser URL.
				String json = handler.makeServiceCall(url, ServiceHandler.GET,params);
				System.out.println("GET_BROWSER_LIST Response: " + json);
				if (json != null && !json.isEmpty()) {
					JSONObject jo = new JSONObject(json);
					String StatusCode = jo.getString("StatusCode");
					if(Integer.parseInt(StatusCode)==1){
						JSONArray jsArray = jo.getJSONArray("data");
						for (int i = 0; i < jsArray.length(); i++) {
							JSONObject obj = jsArray.getJSONObject(i);
							
							// Each matching entry overwrites the saved id, so the last "Android"
							// entry in the array wins.
							if (obj.getString("BrowserName").equals("Android")) {
								String browserID = obj.getString("BrowserID");
								SharedPreferencesUtil.savePreferences(activity , "BROWSERID", browserID);
							}
						}
						// Runs after the loop even when no entry matched.
						new GetAds().execute();
					}
				} else {
					Log.e("JSON Data", "Didn't receive any data from server!");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
			
		}
	}
	
	
	 /**
	  * Downloads the country list into the local table row by row, then starts GetBrowser when
	  * StatusCode is 1.
	  */
	 private class GetCountryCode extends AsyncTask<String, Void, Void> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(String... args) {
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				ServiceHandler handler = new ServiceHandler();
				
				try {
					// this is country URL.
					String url = "http://api.example/allapps/API/common.api.php?action=getCountryList";
					String json = handler.makeServiceCall(url,ServiceHandler.GET, params);
					System.out.println("Country Response: " + json);

					if (json != null && !json.isEmpty()) {
						JSONObject jo = new JSONObject(json);
						String StatusCode = jo.getString("StatusCode");
						if(Integer.parseInt(StatusCode)==1){
							JSONArray jsArray=jo.getJSONArray("data");
							for (int i = 0; i < jsArray.length(); i++) {
								JSONObject obj = jsArray.getJSONObject(i);
								// Each row is inserted through a new database helper. A failure
								// part way through leaves the earlier rows stored and skips
								// GetBrowser.
								new Jainlibraray_db(getApplicationContext()).insertCountryLocal(obj.getString("CountryID"), obj.getString("CountryName"),
										obj.getString("CountryDialCode"),obj.getString("CountryGMTDifference"),obj.getString("CountryCode"));
							}
							new GetBrowser().execute();
						}
					}else {
						Log.e("JSON Data", "Didn't receive any data from server!");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void v) {
				super.onPostExecute(v);
			}
		}
	
	/**
	 * Sets each of these per-section ad flags to false, so all of them read false at the start of
	 * every launch.
	 */
	private void resetActivityAds(){
		SharedPreferencesUtil.savePreferences(activity, "isAudioAdsDiplay",false);
		SharedPreferencesUtil.savePreferences(activity, "isVideoAdsDiplay",false);
		SharedPreferencesUtil.savePreferences(activity, "isFoodAdsDiplay",false);
		SharedPreferencesUtil.savePreferences(activity, "isTempleAdsDiplay",false);
		SharedPreferencesUtil.savePreferences(activity, "isPratiyogitaAdsDiplay",false);
		SharedPreferencesUtil.savePreferences(activity, "isPoojaAdsDiplay",false);
		SharedPreferencesUtil.savePreferences(activity, "isJainsarAdsDiplay",false);
		SharedPreferencesUtil.savePreferences(activity, "isPrashnotriAdsDiplay",false);
		SharedPreferencesUtil.savePreferences(activity, "isEbookAdsDiplay",false);
		SharedPreferencesUtil.savePreferences(activity, "isUttarlikaAdsDiplay",false);
		SharedPreferencesUtil.savePreferences(activity, "isVastuAdsDiplay",false);
		SharedPreferencesUtil.savePreferences(activity, "isKadvePravchanAdsDiplay",false);
		SharedPreferencesUtil.savePreferences(activity, "isBusinessAdsDiplay",false);
		SharedPreferencesUtil.savePreferences(activity, "isGuruJiAdsDiplay",false);
		SharedPreferencesUtil.savePreferences(activity, "isMembersAdsDiplay",false);
		SharedPreferencesUtil.savePreferences(activity, "isReviewAdsDiplay",false);
		SharedPreferencesUtil.savePreferences(activity, "isNewsAdsDiplay",false);
		
	}
	
	
}
