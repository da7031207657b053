package com.altato.saintsLocation;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.notification.ConnectionDetector;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the current location of the saint passed in as "BioData". It loads the location from the
 * server when online and falls back to the copy cached in the local database.
 */
public class LocationFragment extends Fragment {

	private TextView placesText;
	private Button updateGuruJiButton;
	private Button shareLocatinButton;
	private Button refreshLocatinButton;
	private String bioId;
	private ProgressDialog pDialog;
	private String guruJiName;
	private Dialog businessDialog;
	private String message;
	private String mobileNumber;
	private String email;
	private String name;
	/**
	 * Starts empty rather than null, so the TextUtils.isEmpty checks and shareLocation behave the
	 * same before any fetch has finished.
	 */
	private String locationAddress = "";
	Activity activity;
	ConnectionDetector connectionDetector;
	Jainlibraray_db database;
	private double latitude = 0.0;
	private double longitude = 0.0;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_location, container, false);
		placesText = (TextView) view.findViewById(R.id.placesText);
		updateGuruJiButton = (Button) view.findViewById(R.id.updateGuruJiButton);
		shareLocatinButton = (Button) view.findViewById(R.id.shareLocatinButton);
		refreshLocatinButton = (Button) view.findViewById(R.id.refreshLocatinButton);
		database = new Jainlibraray_db(getActivity());
		activity = getActivity();
		updateGuruJiButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SaintUserValidationActivity.class);
				intent.putExtra("fromNotification", false);
				startActivity(intent);
			}
			
		});
		shareLocatinButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareLocation();
			}
			
		});
		refreshLocatinButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new GetLocationTask().execute();
			}
			
		});
		return view;
	}
	
	private void shareLocation(){
		String location_info ="";
		if(!TextUtils.isEmpty(locationAddress)){
			location_info= locationAddress;
		}
		// When no address is known, the location section is left blank. The saint name and the
		// shared footer are still sent.
		String content = "Saint Name-: \n"+guruJiName +"\n\nSaint Current Location-: \n"+location_info+"\n\n"+Utils.getShareMessage(activity);
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(android.content.Intent.EXTRA_TEXT, content);
		activity.startActivity(Intent.createChooser(i,  "Jain Library Share"));
	}
	/**
	 * The dialog is kept in businessDialog so that the send task's onPostExecute can close it once
	 * the request ends.
	 */
	private void listGuruJiForm() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dailog);
		businessDialog = dialog;
		TextView businessTitle = (TextView)dialog.findViewById(R.id.textView1);
		TextView businessDescription = (TextView)dialog.findViewById(R.id.textView2);
		businessTitle.setText("Guru Ji Location");
		businessDescription.setText("Update Guru Ji Location with JainLibrary");
		final EditText edtName = (EditText) dialog.findViewById(R.id.edt_name);
		// The email field is reused for the saint's name and the message field for the location
		final EditText edtEmail = (EditText) dialog.findViewById(R.id.edt_email);
		final EditText edtMobileno = (EditText) dialog.findViewById(R.id.edt_mobileno);
		final EditText edtMessage = (EditText) dialog.findViewById(R.id.edt_message);
		edtEmail.setHint("Maharaj Ji Name");
		edtMessage.setHint("Maharaj Ji Current Location");
		edtEmail.setText(guruJiName);
		TextView tvSend = (TextView) dialog.findViewById(R.id.tv_send);
		TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
		tvSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				name = edtName.getText().toString().trim();
				mobileNumber = edtMobileno.getText().toString().trim();
				email = edtEmail.getText().toString().trim();
				message = edtMessage.getText().toString().trim();
				// Checks run in order and only the first failing one shows a toast. A mobile
				// number must have at least 7 characters after trimming.
				if (TextUtils.isEmpty(name)) {
					NotificationUtils.showNotificationToast(activity, "Please Enter Name");
				} else if (mobileNumber.length() < 7) {
					NotificationUtils.showNotificationToast(activity, "Please Enter Valid Mobile Number");
				}else if (TextUtils.isEmpty(email)) {
					NotificationUtils.showNotificationToast(activity, "Please Enter Maharaj Ji Name");
				} 
				else if (TextUtils.isEmpty(message)) {
					NotificationUtils.showNotificationToast(activity, "Please Enter Maharaj Ji Location");
				}  else if (!Utils.isNetworkAvailable(activity)) {
					NotificationUtils.showNetworkStatusToastAndReturn(activity);
					return;
				} else {
					// The email field carries the saint name and the message field carries the
					// location. The server receives them as EmailAddress and Message.
					sendMaharajJiDetailOnServer(email, message, name,mobileNumber);
				}
			}
		});
		dialog.show();
		tvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
	}
	/**
	 * Posts the form as a feedback entry with a fixed subject and "For" value. The progress dialog
	 * is cancelable, so it may be closed before the request ends.
	 */
	private void sendMaharajJiDetailOnServer(final String emailAddress,final String message,final String name,final String mobileNumber) {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				pDialog = new ProgressDialog(getActivity());
				pDialog.setCancelable(true);
				pDialog.setMessage("sending details...");
				pDialog.show();
			}
			@Override
			protected Void doInBackground(Void... params) {
				
				try {
					ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("FullName", name));
					nameValuePairs.add(new BasicNameValuePair("PhoneNo", mobileNumber));
					nameValuePairs.add(new BasicNameValuePair("Subject", "Maharaj Ji Updated Location (Android)"));
					nameValuePairs.add(new BasicNameValuePair("Message", message));
					nameValuePairs.add(new BasicNameValuePair("EmailAddress", emailAddress));
					nameValuePairs.add(new BasicNameValuePair("For", "JL"));
					ServiceHandler sh = new ServiceHandler();
					String data = sh.makeServiceCall("https://feedback-api.example/testing/API/common.api.php?action=SaveFeedback", ServiceHandler.POST, nameValuePairs);
					if (data != null) {
						try {
							JSONObject jsonObject = new JSONObject(data);
							String statusCode = jsonObject.getString("StatusCode");
							// Only a StatusCode of "1" (compared ignoring case) shows a
							// confirmation. Any other code ends silently.
							if (statusCode.equalsIgnoreCase("1")) {
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										NotificationUtils.showNotificationToast(activity, "Detail Sent");
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					Log.e("Business", e.getMessage(), e);
					// doInBackground runs off the main thread, so the dialog is closed through
					// runOnUiThread. onPostExecute checks isShowing before dismissing it again.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							pDialog.dismiss();
							
						}
					});
				}
				return null;           
			}
			@Override
			protected void onPostExecute(Void result) {
				if (pDialog.isShowing()) {
					pDialog.dismiss();
				}
				if (businessDialog != null) {
					businessDialog.dismiss();
				}
			}
		};
		task.execute();  
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A task still running must not dismiss these later, on the window of a destroyed activity.
		if (pDialog != null)
			pDialog.dismiss();
		if (businessDialog != null)
			businessDialog.dismiss();
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The arguments must hold a "BioData" entry. If its value is null, bioId and guruJiName
		// stay null.
		BioData bioData = (BioData) getArguments().getSerializable("BioData");
		if(bioData !=null){
			bioId = bioData.getBioId();
			guruJiName = bioData.getBioName();
		}
		// Online, the server result decides what is shown. Offline, only the database cache is
		// read.
		if(Utils.isNetworkAvailable(getActivity())){
			new GetLocationTask().execute();
		}else{
			locationAddress = database.getGuruJiLocation(bioId);
			if(!TextUtils.isEmpty(locationAddress)){
				placesText.setText(locationAddress);
			}
		}
	}

	/**
	 * Fetches page 1 of the saint's locations and keeps the address of the first entry only.
	 */
	private class GetLocationTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Loading");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			JSONObject jsonObject = null;
			JSONArray galleryArray = null;
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("BioId", bioId));
			nameValuePairs.add(new BasicNameValuePair("PageNumber", "1"));
			ServiceHandler sh = new ServiceHandler();
			String data = sh.makeServiceCall("http://books-api.example/all/API/book.api.php?action=getBiographyLocation", ServiceHandler.POST, nameValuePairs);
			if (data != null) {
				try {
					jsonObject = new JSONObject(data);
					if (jsonObject != null && jsonObject.getString("StatusCode").equalsIgnoreCase("1")) {
						JSONObject dataObject = jsonObject.getJSONObject("data");
						if (dataObject != null) {
							galleryArray = dataObject.getJSONArray("LocationData");
							if (galleryArray != null) {
								// An empty LocationData array makes this throw JSONException. That
								// leads to the failure toast and leaves locationAddress at its
								// previous value.
								JSONObject c1 = galleryArray.getJSONObject(0);
								locationAddress = c1.getString("LocationAddress");
							}
						}
					}
				} catch (Exception e) {
					// The toast must be shown on the main thread because this code runs in the
					// background.
					activity.runOnUiThread(new Runnable() {
						@Override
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
			if(pDialog !=null){
				if(pDialog.isShowing())
					pDialog.dismiss();
			}
			// Fall back to the cached location when the server gave none
			if(!TextUtils.isEmpty(locationAddress)){
				placesText.setText(locationAddress);
				// Any non-empty address is written back to the cache and the sync flag is set.
				// This includes one kept from an earlier load when the fetch failed.
				database.updateGuruJiLocation(bioId, locationAddress);
				SharedPreferencesUtil.savePreferences(activity,"isLocationSync",true);
			}else{
				// Only a cached value that is not empty replaces the text, so an empty cache keeps
				// what is already shown.
				locationAddress = database.getGuruJiLocation(bioId);
				if(!TextUtils.isEmpty(locationAddress)){
					placesText.setText(locationAddress);
				}
			}
		}

	}
}
