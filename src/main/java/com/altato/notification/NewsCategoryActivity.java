/*
 * Fetches the category keys once, on a background task, and builds the list adapter in
 * onPostExecute. Until then filterTextInList does nothing, because the adapter is null. Typing
 * filters through ArrayAdapter's own filter. A tap reads the key from the adapter, so it follows
 * the filtered order, and passes it to NewsListingActivity as the Key extra.
 */
package com.altato.notification;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.altato.home.BaseListActivity;
import com.altato.utils.NotificationUtils;
import com.altato.utils.Utils;
import com.altato.utils.WebServiceConstants;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;

/**
 * The news feed's categories (curation keys); a tap opens NewsListingActivity for that key.
 */
public class NewsCategoryActivity extends BaseListActivity {

	/**
	 * This list is filled on the background thread and only handed to an adapter after the task
	 * ends, so the list view never reads it while it grows.
	 */
	private ArrayList<String> categoryList = new ArrayList<String>();
	private ArrayAdapter<String> categoryAdapter;
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setScreenTitle("News Categories");

		listBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, NewsListingActivity.class);
				intent.putExtra("Key", (String) parent.getAdapter().getItem(position));
				startActivity(intent);
			}
		});

		// When offline, no task runs and no adapter is ever set, so the list stays empty.
		if (Utils.isNetworkAvailable(activity)) {
			new CategoryListAsyncTask().execute();
		} else {
			NotificationUtils.showInternetConnectionErrorDialog(activity, "Please check your internet connection");
		}
	}

	@Override
	protected void setAdaptorToList() {
		categoryAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, categoryList);
		listBase.setAdapter(categoryAdapter);
	}

	@Override
	protected void filterTextInList(String filterString) {
		if (categoryAdapter != null) {
			categoryAdapter.getFilter().filter(filterString);
		}
	}

	private class CategoryListAsyncTask extends AsyncTask<Void, Void, Void> {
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
			ServiceHandler sh = new ServiceHandler();
			String categoryData = sh.makeServiceCall(WebServiceConstants.URL_GET_NEWS_CATEGORY, ServiceHandler.GET, new ArrayList<NameValuePair>());
			// A null reply skips parsing without a toast and leaves the list empty.
			if (categoryData != null) {
				try {
					JSONArray jsonArray = new JSONArray(categoryData);
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each element must be an object with a "key" string. A bad element ends
						// the loop through the catch, and the keys read before it are kept.
						categoryList.add(jsonArray.getJSONObject(i).getString("key"));
					}
				} catch (Exception e) {
					// A toast has to be shown on the UI thread, so it is posted from
					// doInBackground through runOnUiThread.
					runOnUiThread(new Runnable() {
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
			if (pDialog.isShowing())
				pDialog.dismiss();
			// The adapter is set even when nothing loaded, so the list shows as empty and typing
			// still filters.
			setAdaptorToList();
		}
	}
}
