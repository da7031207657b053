/*
 * Downloads a news list in the background and shows it in a list that filters as the user types.
 * onCreateView wires the views and starts NewsListAsyncTask, but only when a network is available.
 * The task's doInBackground fills the shared newsList from the server's JSON array, and its
 * onPostExecute wraps that list in a new NewsListingAdapter. The search box and row taps depend on
 * that adapter. A tap opens NewsDetailsActivity with the tapped row's story id, and the floating
 * button opens NewsCategoryActivity.
 */
package com.altato.notification;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.altato.jainlibrary.R;
import com.altato.utils.NotificationUtils;
import com.altato.utils.Utils;
import com.altato.utils.WebServiceConstants;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * News tab with the general news feed for the default key, as GeneralNewsActivity shows it.
 */
public class NewsFragment extends Fragment {

	private Activity activity;
	private ListView listBase;
	private EditText editTextpoojalist;
	private NewsListingAdapter newsListingAdapter;
	/**
	 * Filled on the background thread and handed to the adapter only in onPostExecute, so the
	 * adapter receives the list after the download has finished.
	 */
	private ArrayList<CustomNewsInfo> newsList = new ArrayList<CustomNewsInfo>();
	/**
	 * Created in onPreExecute and dismissed in onPostExecute of the same task.
	 */
	private ProgressDialog pDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news, container, false);
		activity = getActivity();
		listBase = (ListView) view.findViewById(R.id.list);
		editTextpoojalist = (EditText) view.findViewById(R.id.editTextpoojalist);

		view.findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(activity, NewsCategoryActivity.class));
			}
		});
		editTextpoojalist.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The adapter is null until the first download finishes, so text typed before then
				// is not applied to the list when it arrives.
				if (newsListingAdapter != null) {
					newsListingAdapter.filter(s.toString());
				}
			}
		});
		listBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, NewsDetailsActivity.class);
				// The item is taken through the list's adapter, so the story id belongs to
				// whatever row the adapter returns for that position.
				intent.putExtra("StoryId", ((CustomNewsInfo) parent.getAdapter().getItem(position)).getStory_id());
				startActivity(intent);
			}
		});

		// With no network the task never runs, so the adapter stays null and the list stays empty.
		if (Utils.isNetworkAvailable(activity)) {
			new NewsListAsyncTask().execute();
		} else {
			NotificationUtils.showInternetConnectionErrorDialog(activity, "Please check your internet connection");
		}
		return view;
	}

	private class NewsListAsyncTask extends AsyncTask<Void, Void, Void> {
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
			// Spaces in the key are replaced with %20 so that it can sit in the URL, and other
			// characters are appended unchanged; for example, a key "jain news" is sent as
			// "jain%20news".
			String newsData = sh.makeServiceCall(WebServiceConstants.URL_GET_NEWS_LISTING + Utils.getDefaultNewsKey(activity, 1).replace(" ", "%20"),
					ServiceHandler.GET, new ArrayList<NameValuePair>());
			// A null reply adds nothing and leaves newsList empty.
			if (newsData != null) {
				try {
					JSONArray jsonArray = new JSONArray(newsData);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// getString throws if any of the five keys is missing, which ends the
						// loop; the items added before the failing one stay in the list.
						newsList.add(new CustomNewsInfo(jsonObject.getString("title"), jsonObject.getString("image"), jsonObject.getString("url"),
								jsonObject.getString("topic"), jsonObject.getString("story_id")));
					}
				} catch (Exception e) {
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
			// This also runs after a failed download, and the list is then shown empty with no
			// error message.
			newsListingAdapter = new NewsListingAdapter(activity, newsList);
			listBase.setAdapter(newsListingAdapter);
		}
	}
}
