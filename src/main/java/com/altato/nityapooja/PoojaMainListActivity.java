/*
 * Shows the list of entries for one content type (puja, sar, kahani and katha, and so on), picked
 * by the "activitytype" intent extra. onCreate maps that type to a title and a type id, then
 * counts the cached rows for the id in the local database. If rows exist, the list is built from
 * them without using the network; if none exist and the network is up, BhagwanListAsyncTask posts
 * the id to the server, stores the returned array and reloads from the database. For the puja
 * type, showing the list also creates one folder per entry under ".jl/puja", which
 * PujaDownloadBackgroundService later fills. Tapping an entry opens PoojaListActivity for it.
 */
package com.altato.nityapooja;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altato.ads.AdsHandler;
import com.altato.home.BaseListActivity;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.pratiyogita.Bhagwanlist;
import com.altato.utils.NotificationUtils;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PoojaMainListActivity extends BaseListActivity {

	Jainlibraray_db objdb;
	private TextView text;
	private ArrayList<Bhagwanlist> bhagwanInfo;
	private LinearLayout adsLayout;
	private AdsHandler adsHandler;
	private ProgressDialog pDialog;
	/**
	 * typeId is the key for both the local database queries and the server request, so every later
	 * step depends on setActivityTypeDatas having set it.
	 */
	private String typeId, apiName, internetConnectionMessage;
	private String positionebook, activityType;
	private JSONArray bhagwanData = null;
	private List<String> liStrings;
	private PoojaMainActivityAdapter poojaMainActivityAdapter;

	private final static String TAG_DATA = "data";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Default message; setActivityTypeDatas overwrites it for "puja", so it must be assigned
		// before that call.
		internetConnectionMessage = "Please check your internet connection";

		Bundle b = new Bundle();
		if (getIntent().getExtras() != null) {
			activityType = getIntent().getStringExtra("activitytype");
		}
		objdb = new Jainlibraray_db(this);
		// Has to run before the row count below, which reads typeId.
		setActivityTypeDatas(activityType);

		adsHandler = new AdsHandler(activity);
		adsLayout = (LinearLayout) findViewById(R.id.adsLayout);
		adsHandler.displayBannerAds("pooja", adsLayout);

		/* On list item click listener */
		listBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// Reads the clicked entry from the adapter rather than from bhagwanInfo.
				Bhagwanlist bhagwanList = (Bhagwanlist) parent
						.getItemAtPosition(position);
				String strTital = bhagwanList.getBhagwanName();
				Intent intent = new Intent(PoojaMainListActivity.this,
						PoojaListActivity.class);
				String strId = bhagwanList.getBhagwanId();
				String typeId = bhagwanList.getTypeId();
				// PoojaListActivity must read these exact keys, including the spelling "tital".
				intent.putExtra("tital", strTital);
				intent.putExtra("id", strId);
				intent.putExtra("typeId", typeId);
				intent.putExtra("activityType", activityType);
				startActivity(intent);

			}
		});

		// The cache decides the path: zero rows starts a download, and any positive count shows
		// the stored rows straight away.
		int count = objdb.getBhagwanlistCount(typeId);
		if (count <= 0) {
			if (Utils.isNetworkAvailable(activity)) {
				new BhagwanListAsyncTask().execute();
			} else {
				NotificationUtils.showInternetConnectionErrorDialog(activity,
						internetConnectionMessage);
			}
		} else if (count > 0) {

			bhagwanInfo = objdb.getbhagwanData(typeId);
			displayList(bhagwanInfo);

		} else if (!Utils.isNetworkAvailable(activity)) {
			NotificationUtils.showInternetConnectionErrorDialog(activity,
					internetConnectionMessage);
		}
	}

	/**
	 * set type id diffrent different for diffrent activity Pooja,Sar
	 * Khandkatha
	 * 
	 * @param activityType
	 *            (puja,sar,.........)
	 */
	private void setActivityTypeDatas(String activityType) {
		// Each type gets a fixed id, e.g. "sar" gives typeId "3" and "puja" gives "4". An
		// unmatched type leaves typeId unset.
		if (activityType.equals("puja")) {
			setTitle("Puja Path");
			typeId = "4";
			apiName = "puja";
			internetConnectionMessage = "Please connect to Internet to download the data";

		} else if (activityType.equals("sar")) {
			setTitle("JainSaar");
			typeId = "3";
			apiName = "sar";
		} else if (activityType.equals("khaniandkatha")) {
			setTitle("Kahani And Katha");
			typeId = "6";
			apiName = "khaniandkatha";
		} else if (activityType.equals("vastu")) {
			setTitle("Vastu");
			typeId = "8";
			apiName = "puja";
		} else if (activityType.equals("thiranthakar")) {
			setTitle("Tirthankara");
			typeId = "9";
		} else if (activityType.equals("kadvePravchan")) {
			setTitle("Kadve Pravachan");
			typeId = "10";
		} else if (activityType.equals("panchang")) {
			setTitle("Panchang");
			typeId = "11";
		}

	}

	@Override
	protected void filterTextInList(String filterString) {
		// The adapter exists only after displayList has run, so filter text entered before the
		// data loads is ignored.
		if (poojaMainActivityAdapter != null) {
			poojaMainActivityAdapter.filter(filterString);
		}
	}

	/**
	 * display list item
	 * 
	 * @param bhagwanInfo
	 */
	private void displayList(ArrayList<Bhagwanlist> bhagwanInfo) {
		if (bhagwanInfo != null) {
			// Only puja entries get download folders.
			if (activityType.equals("puja")) {
				checkAndCreateDirectory(bhagwanInfo);
			}
			poojaMainActivityAdapter = new PoojaMainActivityAdapter(this,
					bhagwanInfo);
			listBase.setAdapter(poojaMainActivityAdapter);
		}

	}

	/**
	 * checking puja directory SD card
	 */
	private void checkAndCreateDirectory(ArrayList<Bhagwanlist> bhagwanInfo2) {
		File directoryPath = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath(), ".jl/puja");
		if (!directoryPath.exists()) // check if it already exists or not
			directoryPath.mkdirs(); // if not, make them all

		// Existence is checked again because mkdirs can fail, and in that case no per-entry
		// folders are made.
		if (directoryPath.exists() && bhagwanInfo2 != null) {
			for (int i = 0; i < bhagwanInfo2.size(); i++) {
				// The entry name becomes the folder name; the leading separator still resolves
				// under directoryPath.
				File pujaPath = new File(directoryPath, File.separator
						+ bhagwanInfo2.get(i).getBhagwanName());
				// An entry name such as "../other" resolves to ".jl/other", which lies outside the
				// base, so that entry gets no folder.
				if (!isInsideDirectory(directoryPath, pujaPath))
					continue;
				if (!pujaPath.exists())
					pujaPath.mkdirs();
			}
		}

	}

	private static boolean isInsideDirectory(File base, File target) {
		try {
			// The trailing separator stops a sibling such as ".jl/pujaX" from matching the
			// ".jl/puja" prefix and excludes the base itself. A path that cannot be resolved
			// counts as outside.
			String basePath = base.getCanonicalPath() + File.separator;
			return target.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Empty because the adapter is set in displayList once data is available.
	 */
	@Override
	protected void setAdaptorToList() {
	}

	/** Asyntask for getting data for server */
	private class BhagwanListAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(PoojaMainListActivity.this);
			pDialog.setMessage("Please wait...");
			// The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			BasicNameValuePair basicNameValuePair = new BasicNameValuePair(
					"TypeId", typeId);
			nameValuePairs.add(basicNameValuePair);

			ServiceHandler jsonParser = new ServiceHandler();
			String userdata = jsonParser
					.makeServiceCall(
							"http://library-api.example/testing/app/API/book.api.php?action=getCategoryList",
							ServiceHandler.POST, nameValuePairs);
			// On a null response nothing is stored, but onPostExecute still reloads from the
			// database and shows whatever is there.
			if (userdata != null) {
				try {

					JSONObject jsonRootObject = new JSONObject(userdata);
					String pStatuscode = jsonRootObject.getString("StatusCode");
					// Only StatusCode "1" stores the "data" array; any other code leaves the
					// database as it was.
					if (pStatuscode.equals("1")) {
						bhagwanData = jsonRootObject.getJSONArray(TAG_DATA);
						if (bhagwanData != null)
							objdb.insertbhagwangData(bhagwanData,
									typeId);
					}
				} catch (Exception e) {
					// doInBackground runs off the UI thread, so the toast is posted to it.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							NotificationUtils.showNotificationToast(
									getApplicationContext(),
									"Something Wrong, Please try again!");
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
			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();

			// Reads back from the database instead of the response, so this path shows the same
			// rows as the cached path.
			bhagwanInfo = objdb.getbhagwanData(typeId);
			displayList(bhagwanInfo);

		}

	}
}
