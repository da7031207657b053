/*
 * Lists eBook categories for the fixed type id "7", reading them from a local database cache that
 * a web service fills on first use. onCreate sets up ads and a row click that opens
 * PdfsublistActivity for the chosen category. It then shows the cached rows, or, when the cache is
 * empty and a network is present, runs BhagwanListAsyncTask. That task posts TypeId to the
 * category-list endpoint, stores the returned "data" array in the database, and afterwards rebinds
 * the list from the database. Both paths read the list from the cache. The search menu item opens
 * PdflistActivity.
 */
package com.altato.nityapooja;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altato.ads.AdsHandler;
import com.altato.ebook.PdfsublistActivity;
import com.altato.home.BaseListActivity;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.pratiyogita.Bhagwanlist;
import com.altato.utils.NotificationUtils;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class EbookActivity extends BaseListActivity {

	private static final String TAG_DATA = "data";

	private ArrayList<Bhagwanlist> bhagwanInfo;


	private List<String> liStrings;
	private String typeId;
	private ProgressDialog pDialog;
	private JSONArray bhagwanData = null;
	private Jainlibraray_db objdb;
	private String activityType;
	private PoojaMainActivityAdapter poojaMainActivityAdapter;
	private TextView text;

	private AdsHandler adsHandler;

	private LinearLayout adsLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activityType = getIntent().getStringExtra("activitytype");
		setTitle("eBook");

		// The same value is used for the count, the insert and the read, so it selects which
		// cached categories this screen shows.
		typeId = "7";
		objdb = new Jainlibraray_db(this);
		adsHandler = new AdsHandler(this.activity);
		adsLayout = (LinearLayout) findViewById(R.id.adsLayout);
		adsHandler.displayBannerAds("pooja",adsLayout);
		// Each row passes its own stored type id to the next screen, not this screen's typeId
		// field; the intent extra for the activity type is spelled "activityType", while it is
		// read here as "activitytype".
		listBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

				Intent intent = new Intent(EbookActivity.this,PdfsublistActivity.class);
				Bhagwanlist bhagwanList = (Bhagwanlist) parent.getItemAtPosition(position);
				String strTital = bhagwanList.getBhagwanName();
				String strId = bhagwanList.getBhagwanId();
				String typeId = bhagwanList.getTypeId();
				intent.putExtra("tital", strTital);
				intent.putExtra("id", strId);
				intent.putExtra("typeId", typeId);
				intent.putExtra("activityType", activityType);
				startActivity(intent);
			}
		});

		// An empty cache with network triggers a fetch. An empty cache without network asks to
		// connect. A non-empty cache is shown directly and is never refreshed here.
		int count = objdb.getBhagwanlistCount(typeId);

		if (count <= 0) {

			if (Utils.isNetworkAvailable(activity)) {
				new BhagwanListAsyncTask().execute();
			} else {
				NotificationUtils.showInternetConnectionErrorDialog(activity,"Please check your internet connection");
			}
		} else if (count > 0) {

			bhagwanInfo = objdb.getbhagwanData(typeId);
			if (bhagwanInfo != null) {

				poojaMainActivityAdapter = new PoojaMainActivityAdapter(this,bhagwanInfo);
				listBase.setAdapter(poojaMainActivityAdapter);

			}

		} else {

			if (!Utils.isNetworkAvailable(activity)) {
				NotificationUtils.showInternetConnectionErrorDialog(activity,"Please check your internet connection");
			}
		}

	}

	/**
	 * Runs only when the cache is empty; it shares pDialog, bhagwanData and objdb with the
	 * activity.
	 */
	private class BhagwanListAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(EbookActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Creating service handler class instance
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The service is asked for categories of the same type id that the cache is keyed by.
			nameValuePairs.add(new BasicNameValuePair("TypeId", typeId));
			String userdata = new ServiceHandler().makeServiceCall(
					"http://books.example/testing/api/book.api.php?action=getCategoryList",
					ServiceHandler.POST, nameValuePairs);
			// A null reply skips parsing, but onPostExecute still dismisses the dialog and
			// re-reads the database.
			if (userdata != null) {
				try {
					JSONObject jsonRootObject = new JSONObject(userdata);
					String statusCode = jsonRootObject.getString("StatusCode");

					// Any status other than "1" stores nothing and shows no message.
					if (statusCode.equals("1")) {
						bhagwanData = jsonRootObject.getJSONArray(TAG_DATA);
						if (bhagwanData != null) {
							objdb.insertbhagwangData(bhagwanData, typeId);
						}
					}

				} catch (Exception ex) {
					// doInBackground runs on a worker thread, so the toast is posted to the UI
					// thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							NotificationUtils.showNotificationToast(
									getApplicationContext(),
									"Something Wrong, Please try again!");
						}
					});
					ex.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog was made non-cancelable, so this is the only place it is closed.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}

			// Rebinding from the database, not from the parsed array, keeps this path identical to
			// the cached path in onCreate.
			bhagwanInfo = objdb.getbhagwanData(typeId);
			if (bhagwanInfo != null) {

				poojaMainActivityAdapter = new PoojaMainActivityAdapter(EbookActivity.this,bhagwanInfo);
				listBase.setAdapter(poojaMainActivityAdapter);

			}

		}

	}

	@Override
	protected void setAdaptorToList() {
	}

	@Override
	protected void filterTextInList(String filterString) {
		if (poojaMainActivityAdapter != null) {
			poojaMainActivityAdapter.filter(filterString);
		}
	}

	// android menu code
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.searchpdf, menu);
		return true;
	}

	// android menu code
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_searchpdf:
			Intent intentpdf = new Intent(this, PdflistActivity.class);
			startActivity(intentpdf);
			return true;
		default:
			// Any item other than search, such as the up button, closes the screen before the base
			// class also handles it.
			onBackPressed();
			return super.onOptionsItemSelected(item);
		}
	}
}
