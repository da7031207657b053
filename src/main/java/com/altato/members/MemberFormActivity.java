/*
 * Collects a new member's name, mobile number and email, checks them, and starts
 * PayUPaymentActivity with the charge amount and the module name "member". The member is posted to
 * the server only from onResume, and only when the shared preference isMemberPaymentDone reads
 * true. A successful post clears that flag and returns to MemberCategoryActivity. Only the flag,
 * not any result returned by the payment screen, decides whether the member is added.
 */
package com.altato.members;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.altato.home.BaseActivity;
import com.altato.jainlibrary.R;
import com.altato.payment.PayUPaymentActivity;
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
 * The new member's details for the plan chosen in JoinMemberFragment. Pay goes through
 * PayUPaymentActivity; once it reports the payment done, the member is added (addNewMember).
 */
public class MemberFormActivity extends BaseActivity {
	/**
	 * These fields are read again on the background thread when the member is posted, so what they
	 * hold at that moment is what gets sent.
	 */
	private EditText firstNameEditText, lastNameEditText, mobileNumberEditText, emailEditText;
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_form);
		setTitle("Member Details");

		// Both values come from the launching intent; if either extra is missing, it prints as
		// "null" in this label.
		TextView membershipTextView = (TextView) findViewById(R.id.membershipTextView);
		membershipTextView.setText("Membership: " + getIntent().getStringExtra("MemberType") + " ("
				+ getIntent().getStringExtra("CHARGE_AMT") + " Indian Rupee)");
		firstNameEditText = (EditText) findViewById(R.id.firstNameEditText);
		lastNameEditText = (EditText) findViewById(R.id.lastNameEditText);
		mobileNumberEditText = (EditText) findViewById(R.id.mobileNumberEditText);
		emailEditText = (EditText) findViewById(R.id.emailEditText);
		Button payButton = (Button) findViewById(R.id.payButton);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order and stop at the first failure. The first name must be
				// non-blank, and the trimmed mobile number must be at least 7 characters of any
				// kind, not only digits. The email must then pass Utils.isEmailValid. The last
				// name is not checked.
				if (TextUtils.isEmpty(firstNameEditText.getText().toString().trim())) {
					NotificationUtils.showNotificationToast(activity, "Please Enter Name");
				} else if (mobileNumberEditText.getText().toString().trim().length() < 7) {
					NotificationUtils.showNotificationToast(activity, "Please Enter Valid Mobile Number");
				} else if (!Utils.isEmailValid(emailEditText.getText().toString().trim())) {
					NotificationUtils.showNotificationToast(activity, "Please Enter Valid Email Id");
				} else {
					Intent intent = new Intent(MemberFormActivity.this, PayUPaymentActivity.class);
					// Only the amount and the module name go to payment; the member's details stay
					// in this activity's fields until the post.
					intent.putExtra("CHARGE_AMT", getIntent().getStringExtra("CHARGE_AMT"));
					intent.putExtra("moduleName", "member");
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbaricon, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once the payment has gone through, add the member
		if (SharedPreferencesUtil.getPreferences(activity, "isMemberPaymentDone", false)) {
			new AddNewMemberAsyncTask().execute();
		}
	}

	/** The member_type that getAllMembersLists gives for the plan's paymentParameter. */
	private String getMemberType() {
		// Maps the plan extra: "1YearMember" gives one_year, "3YearMember" gives three_year, and
		// anything else, including a missing extra, gives lifetime.
		String paymentParameter = getIntent().getStringExtra("paymentParameter");
		if ("1YearMember".equals(paymentParameter)) {
			return "one_year";
		} else if ("3YearMember".equals(paymentParameter)) {
			return "three_year";
		}
		return "lifetime";
	}

	private class AddNewMemberAsyncTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MemberFormActivity.this);
			pDialog.setMessage("Please Wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("fname", firstNameEditText.getText().toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("lname", lastNameEditText.getText().toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("mobile_no", mobileNumberEditText.getText().toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("email", emailEditText.getText().toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("member_type", getMemberType()));
			// Without a true CouponFlag, no coupon is sent, even if a CouponCode extra is present.
			if (getIntent().getBooleanExtra("CouponFlag", false)) {
				nameValuePairs.add(new BasicNameValuePair("coupon_code", getIntent().getStringExtra("CouponCode")));
			}
			String json = new ServiceHandler().makeServiceCall(WebServiceConstants.URL_ADD_NEW_MEMBER, ServiceHandler.POST, nameValuePairs);
			try {
				// The post counts as a success only when the reply parses as JSON and its
				// StatusCode reads as "1". A null reply, invalid JSON, a missing key or any other
				// code returns false.
				if (json != null && new JSONObject(json).getString("StatusCode").equals("1")) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean added) {
			super.onPostExecute(added);
			// pDialog is the dialog created in onPreExecute. Checking isShowing avoids dismissing
			// a dialog that is already gone.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			if (added) {
				// Clearing the flag stops later resumes from posting the same member again.
				SharedPreferencesUtil.savePreferences(activity, "isMemberPaymentDone", false);
				NotificationUtils.showNotificationToast(activity, "Member added successfully");
				Intent intent = new Intent(MemberFormActivity.this, MemberCategoryActivity.class);
				// CLEAR_TOP removes the screens above an existing MemberCategoryActivity in the
				// task, and finish closes this form.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				NotificationUtils.showNotificationToast(activity, "Something wrong, Please try again");
			}
		}
	}
}
