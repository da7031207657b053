/*
 * Shows a list of news stories fetched from a remote feed, narrows it by the text typed in a
 * search box, and opens a detail screen for the tapped story. onCreate wires the views, requests
 * an interstitial ad and, if the network is up, starts BhagwanListAsyncTask. That task fills
 * newsList on a worker thread; its onPostExecute then inserts an ad row unless ads were paid off,
 * and builds newsListingAdapter. Filtering only takes effect once that adapter exists. When online
 * and ads are not paid off, a back press goes to the ads handler instead of the default back
 * action.
 */
package com.altato.notification;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.altato.ads.AdsHandler;
import com.altato.home.BaseListActivity;
import com.altato.jainlibrary.R;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GeneralNewsActivity extends BaseListActivity {
	private Activity activity;;
	private EditText editTextpoojalist;
	private ArrayList<CustomNewsInfo> newsList;
	private static final String TAG_DATA = "data";
	private JSONArray newsArray = null;
	private AdsHandler adsHandler;
	private FloatingActionButton fab;
	private ListView listBase;
	private NewsListingAdapter  newsListingAdapter;
	private ProgressDialog pDialog;
	private String typeId, activityType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.fragment_news);
		
		activity = GeneralNewsActivity.this;
		listBase = (ListView) findViewById(R.id.list);
		fab = (FloatingActionButton)findViewById(R.id.fab);
		fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.reminder_main_action_bar)));
		newsList = new ArrayList<CustomNewsInfo>();
		
		// The title is the same default news key that doInBackground appends to the feed request.
		setTitle(Utils.getDefaultNewsKey(activity,1));
		editTextpoojalist = (EditText) findViewById(R.id.editTextpoojalist);
	
		
		adsHandler = new AdsHandler(activity);
		// Resets the preference flag whose name onBackPressed passes to the ads handler.
		SharedPreferencesUtil.savePreferences(activity, "isHomePravchanAdsDiplay", false);
		adsHandler.requestNewInterstitial();
		
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity,NewsCategoryActivity.class);
				startActivity(intent);
			}
		});
		// The watcher is attached only if the network is up at creation time, so offline typing
		// filters nothing.
		if (Utils.isNetworkAvailable(activity)) {

			editTextpoojalist.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable arg0) {
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
				}

				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2,
										  int arg3) {

					// Every keystroke re-filters with the whole current text of the box.
					filterTextInList(editTextpoojalist.getText()
							.toString());

				}

			});
		}
		listBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, NewsDetailsActivity.class);
				// The item is read through the adapter, so the position refers to the adapter's
				// rows, including any filtering it applies.
				intent.putExtra("StoryId", ((CustomNewsInfo) (parent.getAdapter().getItem(position))).getStory_id());
				startActivity(intent);
			}
		});
		
		// Offline, only the error dialog is shown; no adapter is ever set and the list stays
		// empty.
		if (Utils.isNetworkAvailable(activity)) {
			new BhagwanListAsyncTask().execute();
		} else {
			NotificationUtils.showInternetConnectionErrorDialog(activity,"Please check your internet connection");
		}
	}

	/**
	 * Left empty because the adapter is attached in onPostExecute after the download.
	 */
	@Override
	protected void setAdaptorToList() {

	}

	@Override
	protected void filterTextInList(String filterString)
	{
		// the adapter only exists once the news list has loaded
		if (newsListingAdapter != null) {
			newsListingAdapter.filter(filterString);
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// app icon in action bar clicked
				onBackPressed();
				break;
			case R.id.action_home:
				onBackPressed();
				break;

			default:
				break;
		}
		// Returns true for every item id, including unmatched ones, so no menu item falls through
		// to the superclass.
		return true;
	}

	@Override
	protected void onDestroy() {
		// A screen ended while the feed loads (as when the device turns) takes its dialog along.
		if (pDialog != null && pDialog.isShowing())
			pDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		// The default back action runs when offline or when ads are paid off; otherwise only the
		// ads handler is called here.
		if(Utils.isNetworkAvailable(activity)) {
			if(!SharedPreferencesUtil.getPreferences(activity,"isAdsFreePaymentDone", false)) {
				adsHandler.displayInterstitialAdMob("isHomePravchanAdsDiplay", true, null);
			}
			else {
				super.onBackPressed();
			}
		}
		else {
			super.onBackPressed();
		}
	}
	/**
	 * A non-static inner task that writes the activity's pDialog, newsArray and newsList fields,
	 * and sets the adapter on listBase.
	 */
	private class BhagwanListAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is modal and cannot be cancelled; it is closed in onPostExecute, or in
			// onDestroy if the screen ends first.
			pDialog = new ProgressDialog(activity);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			ServiceHandler sh = new ServiceHandler();
			String userdata = sh.makeServiceCall(
					"https://netcatapp.appspot.com/externalapi.py?authkey=YOUR_AUTH_KEY&authsecret=YOUR_AUTH_SECRET&type=feed&feedtype=curated&key=" + Utils.getDefaultNewsKey(activity,1),
					ServiceHandler.GET, nameValuePairs);
			if (userdata != null) {
				try {

					// The response must be a top-level JSON array, and each element needs all five
					// string keys, otherwise getString throws into the catch below.
					newsArray = new JSONArray (userdata);
					
					if (newsArray != null && newsArray.length() > 0) {
						String title, image, url, topic, storyId;
						
						for (int i = 0; i < newsArray.length(); i++) {
							JSONObject jsonObject = newsArray.getJSONObject(i);
							title = jsonObject.getString("title");
							image = jsonObject.getString("image");
							url = jsonObject.getString("url");
							topic = jsonObject.getString("topic");
							storyId = jsonObject.getString("story_id");

							// Stories added before an exception stay in newsList, so onPostExecute
							// still shows a partial list.
							newsList.add(new CustomNewsInfo(title, image, url, topic,storyId));
						}
					}
				} catch (Exception e) {
					// The toast is posted to the UI thread because doInBackground runs on a worker
					// thread.
					runOnUiThread(new Runnable() {
						public void run() {
							NotificationUtils.showNotificationToast (activity,"Something Wrong, Please try again!");		    	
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
			if (pDialog.isShowing())
				pDialog.dismiss();
			// An empty or failed fetch sets no adapter, so filterTextInList stays a no-op.
			if (newsList != null && newsList.size() > 0)
			{
				// insert an ad row unless ads were removed by payment
				if(!SharedPreferencesUtil.getPreferences(activity, "isAdsFreePaymentDone", false)) {
					// With five stories the ad row becomes row 1 and the stories move to rows 0
					// and 2 to 5, giving six rows; with one story, index 1 equals the size, so the
					// row is appended.
					newsList.add(1,new CustomNewsInfo(true));
				}
				newsListingAdapter = new NewsListingAdapter(
						activity, newsList);
				listBase.setAdapter(newsListingAdapter);
			}
		}
	}
}
