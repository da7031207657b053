/*
 * Loads one story on a background task by appending the StoryId extra to the detail URL.
 * doInBackground stores the title, image and description in fields, and onPostExecute shows them
 * only when all three were read. When offline, nothing loads and the views keep their layout
 * contents.
 */
package com.altato.notification;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.altato.home.BaseActivity;
import com.altato.jainlibrary.R;
import com.altato.utils.NotificationUtils;
import com.altato.utils.Utils;
import com.altato.utils.WebServiceConstants;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * One story of the news feed, fetched by its "StoryId": title, image and text.
 */
public class NewsDetailsActivity extends BaseActivity {

	private TextView titleTextView, descriptionTextView;
	private ImageView newsImageView;
	private ProgressDialog pDialog;
	/**
	 * These are written in doInBackground and read in onPostExecute. AsyncTask runs the two steps
	 * in that order, so this hand-off needs no locking.
	 */
	private String title, image, description;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		setTitle(getResources().getString(R.string.detail));

		titleTextView = (TextView) findViewById(R.id.newsTitleTextView);
		descriptionTextView = (TextView) findViewById(R.id.newsDescriptionTextView);
		newsImageView = (ImageView) findViewById(R.id.newsImageView);

		if (Utils.isNetworkAvailable(activity)) {
			new NewsDetailAsyncTask().execute(getIntent().getStringExtra("StoryId"));
		} else {
			NotificationUtils.showInternetConnectionErrorDialog(activity, "Please check your internet connection");
		}
	}

	private class NewsDetailAsyncTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(activity);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... storyId) {
			ServiceHandler sh = new ServiceHandler();
			// The id is appended as it stands; a missing extra appends the text "null".
			String storyData = sh.makeServiceCall(WebServiceConstants.URL_GET_NEWS_DETAIL + storyId[0], ServiceHandler.GET, new ArrayList<NameValuePair>());
			if (storyData != null) {
				try {
					JSONObject jsonObject = new JSONObject(storyData);
					// All three keys are required. getString throws on any missing one, and the
					// result is then false even if earlier keys were already stored.
					title = jsonObject.getString("title");
					image = jsonObject.getString("image");
					description = jsonObject.getString("description");
					return true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			if (result) {
				titleTextView.setText(title);
				descriptionTextView.setText(description);
				// An empty or null image string skips loading and leaves the image view as laid
				// out.
				if (!TextUtils.isEmpty(image)) {
					ImageLoader.getInstance().displayImage(image, newsImageView);
				}
			} else {
				// The same toast covers a null reply, invalid JSON and a missing key.
				NotificationUtils.showNotificationToast(activity, "Something Wrong, Please try again!");
			}
		}
	}
}
