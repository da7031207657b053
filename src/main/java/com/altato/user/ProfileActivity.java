/*
 * Loads and saves the user's profile on the server, keyed by the device id that is read once in
 * onCreate. If a network is available, onCreate starts GetProfileTask, which posts the id and
 * fills the three fields from the reply's data object. The Save button starts UpdateProfileTask
 * with the trimmed field values. Both tasks use the pDialog field. They report failure by
 * returning null or false instead of throwing, so their onPostExecute runs whatever the outcome.
 */
package com.altato.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.altato.home.BaseActivity;
import com.altato.jainlibrary.R;
import com.altato.utils.NotificationUtils;
import com.altato.utils.Utils;
import com.altato.utils.WebServiceConstants;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The user's profile (name, mobile, e-mail), kept on the server under the device id: shown with
 * GetUserProfileDetail and saved with UpdateProfile.
 */
public class ProfileActivity extends BaseActivity {

	private EditText nameEditText;
	private EditText mobileEditText;
	private EditText emailEditText;
	/**
	 * Each task creates its own dialog here in onPreExecute and dismisses it in onPostExecute.
	 */
	private ProgressDialog pDialog;
	/**
	 * Sent as IMEINo by both tasks; it is the only value that ties the stored profile to this
	 * device.
	 */
	private String imie;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("Profile");
		nameEditText = (EditText) findViewById(R.id.nameEditText);
		mobileEditText = (EditText) findViewById(R.id.mobileEditText);
		emailEditText = (EditText) findViewById(R.id.emailEditText);
		Button saveButton = (Button) findViewById(R.id.saveButton);

		TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Read before either task can start, since both tasks send it.
		imie = mngr.getDeviceId();

		// The profile is loaded only when the screen is created. Without a network the fields stay
		// empty, but saving is still offered.
		if (Utils.isNetworkAvailable(activity)) {
			new GetProfileTask().execute();
		} else {
			NotificationUtils.showInternetConnectionErrorDialog(activity, "Please check your internet connection");
		}

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.isNetworkAvailable(activity)) {
					// Values are read on the UI thread and handed to the task, because
					// doInBackground must not touch views. Empty fields are sent as empty strings.
					new UpdateProfileTask(nameEditText.getText().toString().trim(),
							mobileEditText.getText().toString().trim(),
							emailEditText.getText().toString().trim()).execute();
				} else {
					NotificationUtils.showNetworkStatusToastAndReturn(activity);
				}
			}
		});
	}

	private class GetProfileTask extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(activity);
			// The user can dismiss the dialog, but the request goes on, and if it succeeds the
			// fields are still filled in.
			pDialog.setCancelable(true);
			pDialog.setMessage("Loading profile...");
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("IMEINo", imie));
			String data = new ServiceHandler().makeServiceCall(WebServiceConstants.URL_RETRIEVE_PROFILE, ServiceHandler.POST, nameValuePairs);
			if (data != null) {
				try {
					JSONObject mainObject = new JSONObject(data);
					// Only StatusCode "1" returns the data object; any other code, a null reply or
					// a parse error returns null.
					if (mainObject.getString("StatusCode").equals("1")) {
						return mainObject.getJSONObject("data");
					}
				} catch (Exception e) {
					Log.e("Profile", e.getMessage(), e);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject profile) {
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// No stored profile yet leaves the form empty for a first save.
			if (profile != null) {
				// optString returns an empty string for a missing key, so an absent field clears
				// its box instead of throwing.
				nameEditText.setText(profile.optString("FullName"));
				mobileEditText.setText(profile.optString("PhoneNo"));
				emailEditText.setText(profile.optString("EmailAddress"));
			}
		}
	}

	private class UpdateProfileTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * These values are captured when Save is tapped, so edits made while the save runs are not
		 * sent.
		 */
		private String name;
		private String mobileNumber;
		private String emailAddress;

		UpdateProfileTask(String name, String mobileNumber, String emailAddress) {
			this.name = name;
			this.mobileNumber = mobileNumber;
			this.emailAddress = emailAddress;
		}

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(activity);
			pDialog.setCancelable(true);
			pDialog.setMessage("Saving profile...");
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("IMEINo", imie));
			nameValuePairs.add(new BasicNameValuePair("FullName", name));
			nameValuePairs.add(new BasicNameValuePair("PhoneNo", mobileNumber));
			nameValuePairs.add(new BasicNameValuePair("EmailAddress", emailAddress));
			String data = new ServiceHandler().makeServiceCall(WebServiceConstants.URL_UPDATE_PROFILE, ServiceHandler.POST, nameValuePairs);
			if (data != null) {
				try {
					// equalsIgnoreCase on "1" works the same as equals, since digits have no case;
					// any other reply counts as not saved.
					return new JSONObject(data).getString("StatusCode").equalsIgnoreCase("1");
				} catch (Exception e) {
					Log.e("Profile", e.getMessage(), e);
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean isSaved) {
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// A failed save leaves the typed values in place, so tapping Save again resends them.
			NotificationUtils.showNotificationToast(activity, isSaved ? "Profile saved" : "Profile not saved, Please try again");
		}
	}
}
