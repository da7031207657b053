/*
 * Shows a searchable list of curated news stories for the topic passed in the "Key" extra, and
 * opens NewsDetailsActivity with the chosen story's id. onCreate sets up the ad banner, the search
 * box and the row clicks, then starts BhagwanListAsyncTask if the network is up. The task fetches
 * a JSON array in the background into newsList, and onPostExecute wraps that list in a
 * NewsListingAdapter. Typing in the search box then filters through that adapter.
 */
package com.altato.notification;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.altato.ads.AdsHandler;
import com.altato.home.BaseActivity;
import com.altato.jainlibrary.R;
import com.altato.utils.NotificationUtils;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListingActivity extends BaseActivity
{

	/**
	 * Created in onPostExecute, and null until the first load finishes.
	 */
	private NewsListingAdapter newsListingAdapter;
	private AdsHandler adsHandler;
	private LinearLayout adsLayout;
	/**
	 * Topic from the launching Intent, used both as the screen title and as the feed query value.
	 */
	private String key;
	private EditText editTextpoojalist;
	/**
	 * Filled on the background thread by doInBackground and read on the UI thread once
	 * onPostExecute runs. The adapter holds this same list as its full set.
	 */
	private ArrayList<CustomNewsInfo> newsList;
	
	private ProgressDialog pDialog;
	private Activity activity;
	private ListView listBase;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pooja_list_activity);

		activity = this;
		listBase = (ListView) findViewById(R.id.list);

		newsList = new ArrayList<>();
		adsHandler = new AdsHandler(activity);
		adsLayout = (LinearLayout) findViewById(R.id.adsLayout);

		adsHandler.displayBannerAds("home", adsLayout);

		editTextpoojalist = (EditText) findViewById(R.id.editTextpoojalist);

		key = getIntent().getStringExtra("Key");
		setTitle(key);

		// Without a network the search box gets no listener, so typing does nothing.
		if (Utils.isNetworkAvailable(activity))
			editTextpoojalist.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// Reads the whole current text rather than the changed range, so each
					// keystroke reruns the full filter.
					filterTextInList(editTextpoojalist.getText().toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{

				}

				@Override
				public void afterTextChanged(Editable s)
				{
				}
			});

		listBase.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(NewsListingActivity.this, NewsDetailsActivity.class);
				// The item is read through the adapter, not newsList, because after filtering
				// the row positions no longer match the full list.
				intent.putExtra("StoryId", ((CustomNewsInfo) parent.getAdapter().getItem(position)).getStory_id());
				startActivity(intent);
			}

		});

		// With no network no task starts and the list gets no adapter. Only the error dialog
		// appears.
		if (Utils.isNetworkAvailable(activity))
			new BhagwanListAsyncTask().execute();
		else
			NotificationUtils.showInternetConnectionErrorDialog(activity, "Please check your internet connection");

	}

	/**
	 * Delegates to the adapter, which rebuilds its visible subset from newsList and refreshes the
	 * ListView.
	 */
	protected void filterTextInList(String filterString)
	{
		newsListingAdapter.filter(filterString);
	}

	@Override
	protected void onDestroy()
	{
		// A screen ended while the feed loads (as when the device turns) takes its dialog along.
		if (pDialog != null && pDialog.isShowing())
			pDialog.dismiss();
		super.onDestroy();
	}

	protected void setAdaptorToList()
	{

	}

	private class BhagwanListAsyncTask extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			// The dialog is non-cancelable, so pressing back does not end the wait state. Only
			// onPostExecute or onDestroy dismisses it.
			pDialog = new ProgressDialog(activity);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params)
		{

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			ServiceHandler sh = new ServiceHandler();

			// Spaces in the key become %20 so it fits the query string. For example, a key "Jain
			// News" is sent as key=Jain%20News. The empty pair list adds nothing to the GET.
			String userdata = sh.makeServiceCall("https://netcatapp.appspot.com/externalapi.py?authkey=YOUR_AUTH_KEY&authsecret=YOUR_AUTH_SECRET&type=feed&feedtype=curated&key=" + key.replace(" ", "%20"),
					ServiceHandler.GET, nameValuePairs);

			// A null response leaves newsList empty, and onPostExecute then shows an empty
			// list.
			if (userdata != null)
			{
				try
				{
					JSONArray jsonArray = new JSONArray(userdata);

					if (jsonArray != null && jsonArray.length() > 0)
					{

						for (int i = 0; i < jsonArray.length(); i++)
						{
							// Each element must have title, image, url, topic and story_id fields.
							// getString throws on a missing one, and any items already added stay
							// in newsList.
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							newsList.add(new CustomNewsInfo(jsonObject.getString("title"), jsonObject.getString("image"), jsonObject.getString("url"),
									jsonObject.getString("topic"), jsonObject.getString("story_id")));
						}
					}

				}
				catch (Exception e)
				{
					// doInBackground runs off the UI thread, so the toast is posted to it.
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							NotificationUtils.showNotificationToast(activity, "Something Wrong, Please try again!");
						}
					});
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);

			if (pDialog.isShowing())
				pDialog.dismiss();
			if (newsList != null)
			{
				// The adapter is set even for an empty list, so the screen shows no rows rather
				// than having no adapter.
				newsListingAdapter = new NewsListingAdapter(activity, newsList);
				listBase.setAdapter(newsListingAdapter);
			}

		}
	}
}
