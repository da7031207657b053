/*
 * Membership purchase screen: it shows three stored prices on buttons, lets the user apply a
 * coupon checked against a server, and opens the member form with the chosen amount. Prices live
 * in the chargedAmount fields, which start from the stored prices and are overwritten with
 * discounted values once a coupon is accepted. Apply runs a background request whose UI-thread
 * callback recalculates the prices and sets isCouponApplied. A plan button then opens a confirm
 * dialog that passes the amount, coupon state and plan on to the next activity.
 */
package com.altato.members;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altato.jainlibrary.R;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class JoinMemberFragment extends Fragment {

	/**
	 * Plan labels sent to the member form as the MemberType extra; each plan button passes one of
	 * them.
	 */
	public static final String ONE_YEAR = "one year";
	public static final String THREE_YEAR = "Three year";
	public static final String LIFE_TIME = "Life Time";

	private Button oneYearButton;
	private Button threeYearButton;
	private Button lifeTimeButton;
	private Button applyButton;
	private EditText couponCodeEditText;
	private LinearLayout couponLayout;

	/**
	 * Amounts actually charged per plan. They stay 0 if no stored price exists, and hold the
	 * discounted value after a coupon is accepted.
	 */
	private double chargedAmount1Year = 0;
	private double chargedAmount3Year = 0;
	private double chargedAmountLifeTime = 0;
	/**
	 * Set only after a server-accepted coupon, while couponCode holds whatever text was last
	 * submitted with Apply.
	 */
	private boolean isCouponApplied = false;
	private String couponCode = "";
	/**
	 * Shared by the coupon task's callbacks, which each dismiss it on their own path.
	 */
	private ProgressDialog pDialog;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_join_member,container,false);
		oneYearButton = (Button) view.findViewById(R.id.oneYearButton);
		threeYearButton = (Button) view.findViewById(R.id.threeYearButton);
		lifeTimeButton = (Button) view.findViewById(R.id.lifeTimeButton);
		applyButton = (Button) view.findViewById(R.id.applyButton);
		couponCodeEditText = (EditText) view.findViewById(R.id.couponCodeEditText);
		couponLayout = (LinearLayout) view.findViewById(R.id.couponLayout);

		// Resets this flag to false each time the view is created.
		SharedPreferencesUtil.savePreferences(getActivity(), "isMemberCouponDone", false);

		// Show the stored membership prices on the buttons
		String amount_1_year = Utils.getPaymentPrice(getActivity(),"1YearMember");
		String amount_3_year = Utils.getPaymentPrice(getActivity(),"3YearMember");
		String amount_life_time = Utils.getPaymentPrice(getActivity(),"LifeTimeYearMember");

		// An empty stored price leaves the amount at 0 and the button with its layout text; a
		// non-numeric one makes parseDouble throw.
		if(!TextUtils.isEmpty(amount_1_year)){
			chargedAmount1Year = Double.parseDouble(amount_1_year);
			oneYearButton.setText("Lifetime member - Silver (" + amount_1_year + " " + "Indian Rupee)");
		}
		if(!TextUtils.isEmpty(amount_3_year)){
			chargedAmount3Year = Double.parseDouble(amount_3_year);
			threeYearButton.setText("Lifetime member - Gold (" + amount_3_year + " " + "Indian Rupee)");
		}
		if(!TextUtils.isEmpty(amount_life_time)){
			chargedAmountLifeTime = Double.parseDouble(amount_life_time);
			lifeTimeButton.setText("Lifetime member - Diamond (" + amount_life_time + " " + "Indian Rupee)");
		}
		// Button for 1 year membership click
		oneYearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Show dialog for acceptance of payment from the user
				showPaymentDialog(ONE_YEAR,"1YearMember",chargedAmount1Year+"");
			}
		});
		// Button for 3 year membership click
		threeYearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Show dialog for acceptance of payment from the user
				showPaymentDialog(THREE_YEAR, "3YearMember", chargedAmount3Year + "");
			}
		});
		// Button for life time membership click
		lifeTimeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Show dialog for acceptance of payment from the user
				showPaymentDialog(LIFE_TIME,"LifeTimeYearMember",chargedAmountLifeTime+"");
			}
		});
		applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored on the field before validation so the payment dialog can forward it
				// later.
				couponCode = couponCodeEditText.getText().toString();
				// Empty input and no network are rejected here before any request is made.
				if(TextUtils.isEmpty(couponCode)){
					NotificationUtils.showNotificationToast(getActivity(),"Please enter valid coupon code");
				} else if(!Utils.isNetworkAvailable(getActivity())){
					NotificationUtils.showNetworkStatusToastAndReturn(getActivity());
				} else {
					checkCouponDetailOnServer(couponCode);
				}
			}
		});
		return view;
	}

	private void checkCouponDetailOnServer(final String couponCode) {
		// The network call runs off the UI thread, while onPreExecute and onPostExecute run on it
		// and own the progress dialog.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				pDialog = new ProgressDialog(getActivity());
				pDialog.setCancelable(true);
				pDialog.setMessage("Checking Details...");
				pDialog.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("CouponCode", couponCode));
					ServiceHandler serviceHandler = new ServiceHandler();
					// POSTs the code as a CouponCode form field and expects a JSON reply, or null
					// when nothing came back.
					String json = serviceHandler.makeServiceCall("http://api.memberclub.example/allapps/API/book.business.api.php?action=getCouponDataByCode",ServiceHandler.POST,nameValuePairs);
					if (json != null) {
						JSONObject jsonObject = new JSONObject(json);
						String status_code = jsonObject.getString("StatusCode");
						// StatusCode "1" means accepted with coupon rows in data, and "2" means
						// rejected; any other code just ends with the dialog closed in
						// onPostExecute.
						if(status_code.equalsIgnoreCase("1")){
							JSONArray data = jsonObject.getJSONArray("data");
							if(data != null && data.length() >0){
								// Only the first row is used.
								JSONObject coupon_data = data.getJSONObject(0);
								coupon_data.getString("coupon_code");
								final String coupon_value = coupon_data.getString("coupon_value");
								final String discount_type = coupon_data.getString("discount_type");
								// Call the UI thread to show the new discounted amount get charged
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Recomputes from the stored base prices rather than the
										// current charged amounts, so applying a coupon again does
										// not stack discounts. These prices must parse as whole
										// numbers here.
										String amount_1_year = Utils.getPaymentPrice(getActivity(),"1YearMember");
										String amount_3_year = Utils.getPaymentPrice(getActivity(),"3YearMember");
										String amount_life_time = Utils.getPaymentPrice(getActivity(),"LifeTimeYearMember");
										if(!TextUtils.isEmpty(amount_1_year)){
											chargedAmount1Year = amountDeducted(coupon_value,discount_type,Integer.parseInt(amount_1_year));
											oneYearButton.setText("Lifetime member - Silver (" + chargedAmount1Year + " " + "Indian Rupee)");
										}
										if(!TextUtils.isEmpty(amount_3_year)){
											chargedAmount3Year = amountDeducted(coupon_value,discount_type,Integer.parseInt(amount_3_year));
											threeYearButton.setText("Lifetime member - Gold (" + chargedAmount3Year + " " + "Indian Rupee)");
										}
										if(!TextUtils.isEmpty(amount_life_time)){
											chargedAmountLifeTime = amountDeducted(coupon_value,discount_type,Integer.parseInt(amount_life_time));
											lifeTimeButton.setText("Lifetime member - Diamond (" + chargedAmountLifeTime + " " + "Indian Rupee)");
										}
										// Set only after all three prices have been recalculated.
										isCouponApplied = true;
									}
								});
							}
						} else if(status_code.equalsIgnoreCase("2")){
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									NotificationUtils.showNotificationToastLong(getActivity(), "Invalid Coupon Code");
									if(pDialog.isShowing()){
										pDialog.dismiss();
									}
								}
							});
						}
					}
				} catch (Exception e) {
					// Any parse or network failure lands here, and the dialog is closed on the UI
					// thread.
					Log.e("Business", e.getMessage(), e);
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pDialog.dismiss();
						}
					});
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				// The guard keeps dismiss from running on a dialog already closed by the rejected
				// or failure path.
				if(pDialog.isShowing()){
					pDialog.dismiss();
				}
			}
		}.execute();
	}

	/**
	 * Returns mainAmount minus the discount. fixed_amount subtracts the value, so 100 off 500
	 * gives 400.0, and percent takes that share, so 10 on 500 gives 500 - 5000/100.0 = 450.0. An
	 * empty value or mode, or any other mode, returns 0.
	 */
	private double amountDeducted(String amountDeducted,String mode,int mainAmount){
		double calculatedAmount = 0;
		if(!TextUtils.isEmpty(amountDeducted) && !TextUtils.isEmpty(mode)){
			/* fixed_amount, percent*/
			if(mode.equalsIgnoreCase("fixed_amount")){
				calculatedAmount = mainAmount - Integer.parseInt(amountDeducted);
			} else if(mode.equalsIgnoreCase("percent")){
				// Dividing by 100.0 keeps fractional discounts, e.g. 15 percent of 333 gives 333 -
				// 49.95 = 283.05.
				calculatedAmount = mainAmount - ((Integer.parseInt(amountDeducted)*mainAmount)/100.0);
			}
		}
		return calculatedAmount;
	}
	/**
	 * Asks the user to confirm the charge before opening MemberFormActivity. membership is the
	 * plan label, charge_param_name the price key, and paymentAmount the text shown and sent.
	 */
	protected void showPaymentDialog(final String membership,final String charge_param_name,final String paymentAmount) {
		final Dialog dialog = new Dialog(getActivity());
		// The title bar is removed and the background made transparent so only the custom layout's
		// own look shows.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.custom_landing_dialog);

		TextView yes = (TextView) dialog.findViewById(R.id.btnyes);
		TextView no = (TextView) dialog.findViewById(R.id.btnno);

		TextView titleTextView = (TextView) dialog.findViewById(R.id.titleTextView);
		TextView descriptionTextView = (TextView) dialog.findViewById(R.id.descriptionTextView);
		TextView txt_dialog = (TextView) dialog.findViewById(R.id.messageTextView);

		titleTextView.setText("Payment Dialog");
		txt_dialog.setText(paymentAmount + " " + "Indian Rupee");
		descriptionTextView.setText("You will be charged for this membership, Do you want to continue?");

		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Open the member form with the selected membership details
				Intent intent = new Intent(getActivity(), MemberFormActivity.class);
				// The extras carry, under these keys, the amount string, whether a coupon discount
				// applies, the last submitted code, the plan label and the price key.
				intent.putExtra("CHARGE_AMT", paymentAmount);
				intent.putExtra("CouponFlag", isCouponApplied);
				intent.putExtra("CouponCode", couponCode);
				intent.putExtra("MemberType", membership);
				intent.putExtra("paymentParameter", charge_param_name);


				startActivity(intent);
				// Closes the confirm dialog once the form activity has been started.
				dialog.cancel();
			}
		});

		no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
		// Copies the window's current attributes so only width and height change, then stretches
		// the dialog to fill the screen.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(lp);
	}

}
