/*
 * Shows the amount from the CHARGE_AMT extra and passes it to PaymentGateway.charge when the user
 * taps Pay. A true result records the purchase in shared preferences through setPaymentDone and
 * closes the screen. A false result leaves the screen open for another try.
 */
package com.altato.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.altato.home.BaseActivity;
import com.altato.jainlibrary.R;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;

import gateway.PaymentGateway;

/**
 * Charges "CHARGE_AMT" through the payment gateway; once paid it sets the done-flag of the module
 * named by "moduleName" and finishes.
 */
public class PayUPaymentActivity extends BaseActivity {

	private String chargeAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payu_payment);
		setTitle("Payment");
		// If the extra is absent this is null; it is then shown as "null Indian Rupee" and passed
		// to charge as null.
		chargeAmount = getIntent().getStringExtra("CHARGE_AMT");

		TextView amountTextView = (TextView) findViewById(R.id.amountTextView);
		Button payButton = (Button) findViewById(R.id.payButton);
		amountTextView.setText(chargeAmount + " Indian Rupee");

		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PaymentGateway.charge(chargeAmount)) {
					setPaymentDone();
					NotificationUtils.showNotificationToast(activity, "Payment done");
					finish();
				} else {
					NotificationUtils.showNotificationToast(activity, "Payment did not go through");
				}
			}
		});
	}

	private void setPaymentDone() {
		String moduleName = getIntent().getStringExtra("moduleName");
		// ad_free sets its flag, plus a second flag when CouponFlag is true; business and member
		// set one flag each. A null or any other module name records nothing, though the toast
		// still says the payment is done.
		if ("ad_free".equals(moduleName)) {
			SharedPreferencesUtil.savePreferences(activity, "isAdsFreePaymentDone", true);
			if (getIntent().getBooleanExtra("CouponFlag", false)) {
				SharedPreferencesUtil.savePreferences(activity, "isAdsFreePaymentCouponDone", true);
			}
		} else if ("business".equals(moduleName)) {
			SharedPreferencesUtil.savePreferences(activity, "isBusinessPaymentDone", true);
		} else if ("member".equals(moduleName)) {
			SharedPreferencesUtil.savePreferences(activity, "isMemberPaymentDone", true);
		}
	}
}
