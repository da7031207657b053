/*
 * Shows member categories: on creation it downloads the member list in a background task, turns
 * each member's member_type into one of three category labels, and lists each distinct label once
 * through MemberCategoryAdapter. Tapping a label opens MembersListActivity with that row's
 * position and text, and the button opens BecomeMemberTabActivity. A separate form dialog checks
 * name, mobile number and email and posts them in another background task, which closes the form
 * only when the server answers StatusCode "1". Both tasks share the pDialog field for their
 * progress dialog.
 */
package com.altato.members;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altato.home.BaseListActivity;
import com.altato.jainlibrary.R;
import com.altato.notification.ConnectionDetector;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberCategoryActivity extends BaseListActivity {
	/**
	 * Progress dialog shared by both background tasks; each onPreExecute replaces it with a new
	 * one and each onPostExecute dismisses it if it is still showing.
	 */
	private ProgressDialog pDialog;
	private MemberCategoryAdapter memberCategoryAdapter;
	/**
	 * Filled by GetMembersListAsyncTask and stays null until a download returns a response;
	 * setAdaptorToList treats null as no members.
	 */
	private List<MemberInfo> memberList;
	private static final String dwnload_file_path ="https://downloads.example/library/memberListJson.json";


	ConnectionDetector connectionDetector;
	private Button becomeMemberButton;
	private EditText editTextpoojalist;
	/**
	 * Set by becomeAMemberForm so the send task's onPostExecute can close the form after a
	 * successful send.
	 */
	private Dialog memberFormDialog;
	private String email = "";
	private String name, mobileNumber;
	private String message = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_guruji);
		Button refreshButton = (Button) findViewById(R.id.refreshButton);
		// The refresh button and search field are hidden, so the list is filled only by the task
		// started below.
		refreshButton.setVisibility(View.GONE);
		editTextpoojalist = (EditText) findViewById(R.id.editTextpoojalist);
		editTextpoojalist.setVisibility(View.GONE);
		becomeMemberButton = (Button) findViewById(R.id.ListYourGuruJiButton);
		becomeMemberButton.setText("Become a member");
		becomeMemberButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MemberCategoryActivity.this,
						BecomeMemberTabActivity.class);
				startActivity(i);
			}
		});
		listBase = (ListView) findViewById(R.id.list);
		title = getIntent().getStringExtra("cat");
		setScreenTitle("Member");

		// Load the members list
		if (Utils.isNetworkAvailable(activity)) {
			// The list stays empty until this task's onPostExecute calls setAdaptorToList; without
			// a network no task runs and the list gets no adapter.
			new GetMembersListAsyncTask().execute();
		} else {
			NotificationUtils.showInternetConnectionErrorDialog(activity, "");
		}
	}

	@Override
	protected void filterTextInList(String filterString) {
		// The adapter exists only after setAdaptorToList has run.
		memberCategoryAdapter.filter(filterString);
	}

	// Set Adapter To list
	@Override
	protected void setAdaptorToList() {
		List<String> categoryList = new ArrayList<String>();
		String categoryName = null;
		if (memberList != null) {
			for (MemberInfo memberInfo : memberList) {
				
				// member_type is compared ignoring case: one_year gives Silver, three_year gives
				// Gold, lifetime gives Diamond. Any other type keeps the label of the previous
				// member, or null for the first member.
				if(memberInfo.getMember_type().equalsIgnoreCase("one_year")){
					categoryName = "Lifetime member - Silver";
				} else if (memberInfo.getMember_type().equalsIgnoreCase("three_year")) {
					categoryName = "Lifetime member - Gold";
				} else if (memberInfo.getMember_type().equalsIgnoreCase("lifetime")) {
					categoryName = "Lifetime member - Diamond";
				}
				
				// A label is added only on its first appearance, so rows follow member order:
				// types lifetime, one_year, lifetime give two rows, Diamond then Silver. A null
				// label is never added.
				if (categoryList == null) {
					categoryList.add(categoryName);
				} else if (categoryList != null && categoryName != null
						&& !categoryList.contains(categoryName)) {
					categoryList.add(categoryName);
				}
			}
		}

		memberCategoryAdapter = new MemberCategoryAdapter(activity,
				categoryList);
		
		listBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					
					Intent intent = new Intent(activity,MembersListActivity.class);
					// Position and text both come from the adapter's filtered list, so after
					// filtering the position counts rows of the filtered view, not of the full
					// category list.
					intent.putExtra("position", arg2);
					String item = (String) arg0.getAdapter().getItem(arg2);
					intent.putExtra("title", item);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		listBase.setAdapter(memberCategoryAdapter);

	}

	/**
	 * Becoming a member
	 */
	private void becomeAMemberForm() {
		// Back and outside taps cannot close this dialog; only Cancel or a finished send does. It
		// is kept in memberFormDialog so the send task can close it.
		Dialog dialog = new Dialog(this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dailog);
		this.memberFormDialog = dialog;
		TextView formTitle = (TextView) dialog
				.findViewById(R.id.textView1);
		TextView formDescription = (TextView) dialog
				.findViewById(R.id.textView2);
		formTitle.setText("Become a member");
		formDescription.setText("Become a member with JainLibrary");
		final EditText edtName = (EditText) dialog.findViewById(R.id.edt_name);
		final EditText edtEmail = (EditText) dialog
				.findViewById(R.id.edt_email);
		final EditText edtMobileno = (EditText) dialog
				.findViewById(R.id.edt_mobileno);
		EditText edtMessage = (EditText) dialog.findViewById(R.id.edt_message);
		edtMessage.setVisibility(View.GONE);
		TextView tvSend = (TextView) dialog.findViewById(R.id.tv_send);
		TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
		tvSend.setText("SUBMIT");
		tvSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name = edtName.getText().toString().trim();
				mobileNumber = edtMobileno.getText().toString().trim();
				email = edtEmail.getText().toString().trim();
				// Checks stop at the first failure and show one toast: an empty name, then a
				// mobile number under 7 characters after trimming ("12345" fails), then an empty
				// email. The send starts only when all pass and a network is available; the form
				// stays open in every case.
				if (TextUtils.isEmpty(name)) {
					NotificationUtils.showNotificationToast(activity,
							"Please Enter Name");
				} else if (mobileNumber.length() < 7) {
					NotificationUtils.showNotificationToast(activity,
							"Please Enter Valid Mobile Number");
				} else if (TextUtils.isEmpty(email)) {
					NotificationUtils.showNotificationToast(activity,
							"Please Enter Email");
				} else {
					if (!Utils.isNetworkAvailable(activity)) {
						NotificationUtils
								.showNetworkStatusToastAndReturn(activity);
					} else {
						// The message argument is the literal text "message", since the message
						// field is hidden above.
						sendMemberDetailOnServer(email, "message", name,
								mobileNumber);
					}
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

	// async task which sends the member details to the server
	private void sendMemberDetailOnServer(final String emailAddress,
			final String message, final String name, final String mobileNumber) {
		new AsyncTask<Void, Void, Void>() {
			// Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
			// background work has finished.
			boolean sent = false;

			@Override
			protected void onPreExecute() {
				pDialog = new ProgressDialog(MemberCategoryActivity.this);
				pDialog.setCancelable(true);
				pDialog.setMessage("Sending Details...");
				pDialog.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					// Fields are sent as form name-value pairs in a POST; Subject and For carry
					// fixed values.
					ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("FullName", name));
					nameValuePairs.add(new BasicNameValuePair("PhoneNo",
							mobileNumber));
					nameValuePairs.add(new BasicNameValuePair("Subject",
							"Become a Member"));
					nameValuePairs
							.add(new BasicNameValuePair("Message", message));
					nameValuePairs.add(new BasicNameValuePair("EmailAddress",
							emailAddress));
					nameValuePairs.add(new BasicNameValuePair("For", "JL"));
					ServiceHandler sh = new ServiceHandler();
					String data = sh
							.makeServiceCall(
									"https://library-app.example/testing/app/API/common.api.php?action=SaveFeedback",
									ServiceHandler.POST, nameValuePairs);
					// A null response leaves sent false, so onPostExecute reports a failure.
					if (data != null) {
						JSONObject jsonObj;
						try {
							jsonObj = new JSONObject(data);
							// Only StatusCode "1" shows the confirmation. Any other code, or a
							// body that is not JSON, is reported in onPostExecute.
							if (jsonObj.getString("StatusCode")
									.equalsIgnoreCase("1")) {
								sent = true;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										NotificationUtils
												.showNotificationToastLong(
														activity,
														"We will get back to you in next 48 hours");
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					// Any other failure is logged and the progress dialog is closed on the UI
					// thread; sent stays false.
					Log.e("Business", e.getMessage(), e);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pDialog.dismiss();
						}
					});
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// isShowing guards against a second dismiss after the error path has already
				// closed the dialog.
				if (pDialog.isShowing()) {
					pDialog.dismiss();
				}
				// The form closes once the server accepted it; otherwise it stays open with the details.
				if (!sent) {
					NotificationUtils.showNotificationToast(activity, "Something Wrong, Please try again!");
				} else if (memberFormDialog != null) {
					memberFormDialog.dismiss();
				}
			}
		}.execute();
	}

	//AsyncTask to get all member list
	private class GetMembersListAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MemberCategoryActivity.this);
			pDialog.setMessage("Please wait...");
			// Not cancelable, so the user waits on this dialog until onPostExecute dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("PageNumber", "1"));
			// Only page 1 is requested; the response must be an object with StatusCode and a data
			// array of member objects.
			String userdata = new ServiceHandler().makeServiceCall(
					"https://apps.example/allapps/API/book.user.api.php?action=getAllMembersLists",ServiceHandler.POST,nameValuePairs);
			// A null response leaves memberList as it was, which is null on the first load.
			if (userdata != null) {
				try {
					// The list is replaced before parsing, so a StatusCode other than "1" or an
					// empty data array gives an empty list, and a parse error midway keeps the
					// members read so far.
					memberList = new ArrayList<>();
					JSONObject mainObject = new JSONObject(userdata);
					if (mainObject.getString("StatusCode").equalsIgnoreCase("1")) {
						JSONArray dataArray = mainObject.getJSONArray("data");
						if (dataArray != null && dataArray.length() > 0) {
							for (int i = 0; i < dataArray.length(); i++) {
								// getString throws for a missing key, so one incomplete member
								// object ends the loop through the catch below.
								JSONObject dataObject = dataArray.getJSONObject(i);
								MemberInfo memberInfo = new MemberInfo();
								memberInfo.setuId(dataObject.getString("uid"));
								memberInfo.setUsername(dataObject.getString("username"));
								memberInfo.setfName(dataObject.getString("fname"));
								memberInfo.setlName(dataObject.getString("lname"));
								memberInfo.setImage(dataObject.getString("profile_pic"));
								memberInfo.setMobileNumber(dataObject.getString("mobile_no"));
								memberInfo.setEmail((dataObject.getString("email")));
								memberInfo.setMember_type(dataObject.getString("member_type"));
								memberList.add(memberInfo);
							}
							// The raw response is cached under memberDataResponse only after every
							// member in it has been parsed.
							SharedPreferencesUtil.savePreferences( getApplicationContext(), "memberDataResponse", userdata);
						}
					}
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							NotificationUtils.showNotificationToast(
									getApplicationContext(),
									"Something Wrong, Please try again!");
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
			// Runs whether or not the download succeeded, so the list gets an adapter here,
			// possibly an empty one.
			setAdaptorToList();
		}
	}
	
}
