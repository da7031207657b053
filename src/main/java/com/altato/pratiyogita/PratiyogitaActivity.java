/*
 * Lists entries for one of two types, chosen by the "activitytype" extra. Entries come from the
 * local database when it already holds rows for that type id. Otherwise a background task posts
 * the type id to a web service, stores the "data" array when StatusCode is "1", and reads the rows
 * back from the database. setActivityTypeData must run before the count lookup because it sets
 * typeId. Tapping a row opens PratiyogitaQuestion with that row's name, id and type id, and typing
 * in the search box filters the adapter.
 */
package com.altato.pratiyogita;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.altato.ads.AdsHandler;
import com.altato.home.BaseActivity;
import com.altato.home.DashbordActivity;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.utils.NotificationUtils;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PratiyogitaActivity extends BaseActivity {

	ListView bhagwanList;
	/**
	 * Assigned on the worker thread from the parsed response.
	 */
	private JSONArray bhagwanData = null;
	private String typeId = null;
	private String apiName;
	private String activityType;
	private ProgressDialog pDialog;
	private ArrayList<Bhagwanlist> bhagwanInfo;
	private PritiyogitActivityaadapter pritiyogitaActivityAdapter;
	private Jainlibraray_db objdb;

	final private static String TAG_DATA = "data";
	final private static String TAG_BHAGWANID = "BhagwanId";
	final private static String TAG_BHAGWANNAME = "BhagwanName";
	public static Bhagwanlist bhagwanlist;

	EditText editTextpoojalist;
	Fragment fragment;
	private AdsHandler adsHandler;
	private LinearLayout adsLayout;
	long currentDate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.queindex_list);

		Bundle extras = new Bundle();
		if (getIntent().getExtras() != null) {
			activityType = getIntent().getStringExtra("activitytype");
		}
		objdb = new Jainlibraray_db(this);


		// Sets typeId, apiName and the title for the two known values; for any other string none
		// of them is set and typeId stays null.
		setActivityTypeData(activityType);

		bhagwanList = (ListView) findViewById(R.id.list_bhagwan);
		editTextpoojalist = (EditText) findViewById(R.id.editTextpoojalist_bhagwan);
		
		bhagwanInfo = new ArrayList<Bhagwanlist>();


		bhagwanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(final AdapterView<?> parent, View view, int position, final long id) {

				Intent intent1 = new Intent(PratiyogitaActivity.this, PratiyogitaQuestion.class);
				// The cast holds while the adapter's items are Bhagwanlist objects. The extra keys
				// "tital", "id" and "typeId" must match the ones PratiyogitaQuestion reads.
				Bhagwanlist objBhagwanlist = (Bhagwanlist) parent.getItemAtPosition(position);
				String strTital = objBhagwanlist.getBhagwanName();
				String strId = objBhagwanlist.getBhagwanId();
				String typeId = objBhagwanlist.getTypeId();

				intent1.putExtra("tital", strTital);
				intent1.putExtra("id", strId);
				intent1.putExtra("typeId", typeId);
				startActivity(intent1);
			}

		});

		// The filter listener is attached only when the network is available at creation;
		// otherwise typing in the box does not filter.
		if (Utils.isNetworkAvailable(activity)) {
			editTextpoojalist.addTextChangedListener(new TextWatcher() {

				public void afterTextChanged(Editable s) {
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
					filterTextInList(editTextpoojalist.getText().toString());
				}
			});
		}

		hideSwitcher();

		adsHandler = new AdsHandler(activity);
		adsLayout = (LinearLayout) findViewById(R.id.adsLayout);
		adsHandler.displayBannerAds("pratiyogita", adsLayout);

		// A count of zero or less starts the download only when online. With no network nothing is
		// loaded and the list stays empty; with stored rows the adapter is built directly from the
		// database.
		int count = objdb.getBhagwanlistCount(typeId);
		if (count <= 0) {
			if (Utils.isNetworkAvailable(activity)) {
				new BhagwanListAsyncTask().execute();
			}
		}else if (count > 0){
	
			bhagwanInfo = objdb.getbhagwanData(typeId);

		if (bhagwanInfo != null) {
			pritiyogitaActivityAdapter = new PritiyogitActivityaadapter(PratiyogitaActivity.this, bhagwanInfo);
			bhagwanList.setAdapter(pritiyogitaActivityAdapter);
		}
	    }else{
	    	if (Utils.isNetworkAvailable(activity)) {
				NotificationUtils.showInternetConnectionErrorDialog(activity, "Please check your internet connection");
	    	}
		}

	}


	@Override
	protected void onResume() {
		// Hides the fragment again each time the activity returns to the foreground.
		hideSwitcher();
		super.onResume();
	}

	/**
	 * Passes the full current text to the adapter's filter on every change.
	 */
	protected void filterTextInList(String string) {
		pritiyogitaActivityAdapter.filter(string);

	}

	private void hideSwitcher() {

		fragment = getFragmentManager().findFragmentById(R.id.fragment_container_que);
		FragmentTransaction ft1 = getFragmentManager().beginTransaction();
		ft1.hide(fragment);
		ft1.commit();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbaricon, menu);
		return true;
	}

	/**
	 * Returns true for every item, including unhandled ones, so super is never consulted here.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.action_home:

			Intent intent_detail = new Intent(getApplicationContext(), DashbordActivity.class);
			startActivity(intent_detail);
			break;
		default:
			break;
		}
		return true;

	}

	/**
	 * Matching is exact and case-sensitive. The typeId set here, "1" or "2", is the value used by
	 * the database queries and the request body.
	 */
	private void setActivityTypeData(String activityType) {

		if (activityType.equals("Uttarlika")) {
			setTitle("Uttar Pustika");
			typeId = "1";
			apiName = "Uttarlika";
			
			
		} else if (activityType.equals("Prashnotri")) {
			setTitle("Prashnotri");
			typeId = "2";
			apiName = "Prashnotri";
			
		}

	}

	/**
	 * onPreExecute shows a non-cancelable dialog that stays up until onPostExecute dismisses it.
	 * Between those two steps, doInBackground fetches and stores the entries off the UI thread.
	 */
	private class BhagwanListAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			pDialog = new ProgressDialog(PratiyogitaActivity.this);
			// Showing progress dialog
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			String userdata;

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// Tells the service which type to list through a TypeId form field.
			nameValuePairs.add(new BasicNameValuePair("TypeId", typeId));

			ServiceHandler serviceHandler = new ServiceHandler();

			/**
			 * Making a request to url and getting response
			 */
			userdata = serviceHandler.makeServiceCall("http://books.example/testing/API/book.api.php?action=getCategoryList", ServiceHandler.POST, nameValuePairs);

			

			// A null response skips parsing and leaves the database unchanged, so onPostExecute
			// re-reads whatever is already stored for typeId.
			if (userdata != null) {

				try {

					JSONObject jsonObj = new JSONObject(userdata);
					String status = jsonObj.getString("StatusCode");
					// A StatusCode other than "1" stores nothing. A missing key or malformed JSON
					// throws into the catch below.
					if (status.equals("1")) {

						/**
						 * Retrieving bhagwanData list from json array
						 */
						bhagwanData = jsonObj.getJSONArray(PratiyogitaActivity.TAG_DATA);
						
						// The insert runs on the worker thread so that onPostExecute, on the UI
						// thread, only needs to read back.
						objdb.insertbhagwangData(bhagwanData,typeId);

					}

				} catch (final Exception e) {

					runOnUiThread(new Runnable() {

						public void run() {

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

			if (pDialog.isShowing()) {

				pDialog.dismiss();
			}

			// The list is read from the database rather than from the parsed array, so the display
			// always shows the stored rows.
			bhagwanInfo = objdb.getbhagwanData(typeId);

			if (bhagwanInfo != null) {
				pritiyogitaActivityAdapter = new PritiyogitActivityaadapter(PratiyogitaActivity.this, bhagwanInfo);
				bhagwanList.setAdapter(pritiyogitaActivityAdapter);
			}
		}

	}
}
