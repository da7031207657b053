/*
 * Collects a news text, optional image and video links and a language choice, and posts them to
 * the save-news service. The Post button checks that the trimmed text is not empty and that a
 * network is available before it starts PostNewsAsyncTask. The task reads the form on the UI
 * thread in onPreExecute and sends it as a POST in the background. A post counts as saved only
 * when the reply's StatusCode is the string "1". On success the screen closes; otherwise it stays
 * open with the form intact so the user can retry.
 */
package com.altato.notification;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.altato.home.BaseActivity;
import com.altato.jainlibrary.R;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.Utils;
import com.altato.utils.WebServiceConstants;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Form through which a member posts a news item (SaveJLNews); it then reaches every device as JLNews.
 */
public class PostNewsActivity extends BaseActivity {

	private EditText newsTextEditText, newsImageEditText, newsVideoEditText;
	private RadioButton hindiRadioButton;
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_news);
		setTitle("Post News");

		newsTextEditText = (EditText) findViewById(R.id.newsTextEditText);
		newsImageEditText = (EditText) findViewById(R.id.newsImageEditText);
		newsVideoEditText = (EditText) findViewById(R.id.newsVideoEditText);
		hindiRadioButton = (RadioButton) findViewById(R.id.hindiRadioButton);
		Button postButton = (Button) findViewById(R.id.postButton);

		postButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the news text is required; blank image and video fields are sent as empty
				// strings.
				if (TextUtils.isEmpty(newsTextEditText.getText().toString().trim())) {
					NotificationUtils.showNotificationToast(activity, "Please enter the news");
				} else if (Utils.isNetworkAvailable(activity)) {
					new PostNewsAsyncTask().execute();
				} else {
					NotificationUtils.showNetworkStatusToastAndReturn(activity);
				}
			}
		});
	}

	private class PostNewsAsyncTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Each task builds a new list, so pressing Post again after a failure sends a fresh
		 * request instead of appending to the old one.
		 */
		private ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The form is read here, on the UI thread, because doInBackground must not touch
			// views. A missing bioUserId preference is sent as an empty UserId.
			nameValuePairs.add(new BasicNameValuePair("UserId", SharedPreferencesUtil.getPreferences(activity, "bioUserId", "")));
			nameValuePairs.add(new BasicNameValuePair("NotifyText", newsTextEditText.getText().toString().trim()));
			// Any state other than Hindi being checked, including neither button checked, sends
			// english.
			nameValuePairs.add(new BasicNameValuePair("NotifyLang", hindiRadioButton.isChecked() ? "hindi" : "english"));
			nameValuePairs.add(new BasicNameValuePair("NotifyImage", newsImageEditText.getText().toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("NotifyVideoURL", newsVideoEditText.getText().toString().trim()));
			pDialog = new ProgressDialog(activity);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			ServiceHandler sh = new ServiceHandler();
			String response = sh.makeServiceCall(WebServiceConstants.URL_SAVE_NEWS, ServiceHandler.POST, nameValuePairs);
			if (response != null) {
				try {
					// A reply that is not JSON, has no StatusCode, or has any value other than "1"
					// returns false.
					return new JSONObject(response).getString("StatusCode").equals("1");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean posted) {
			super.onPostExecute(posted);
			if (pDialog.isShowing())
				pDialog.dismiss();
			// The activity finishes only on success, so after a failure the user's input is still
			// there to resend.
			if (posted) {
				NotificationUtils.showNotificationToast(activity, "Your news has been posted");
				finish();
			} else {
				NotificationUtils.showNotificationToast(activity, "Something Wrong, Please try again!");
			}
		}
	}
}
