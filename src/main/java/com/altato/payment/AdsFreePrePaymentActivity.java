/*
 * Screen where the user buys the ad-free option: it shows the configured price, can check a coupon
 * with the server and reduce the price, then starts PayUPaymentActivity with the final amount.
 * onCreate reads the price and the paid flag from preferences and either shows the pay and coupon
 * controls or a paid message. The apply button leads to checkCouponDetailOnServer, then
 * showAlertDialog, then amountDeducted, which together rewrite chargedAmount. onResume checks two
 * preference flags to either post the coupon use through updateCouponDetails or rebuild the screen
 * once payment is recorded.
 */
package com.altato.payment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altato.home.BaseActivity;
import com.altato.home.DashbordActivity;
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

public class AdsFreePrePaymentActivity extends BaseActivity {

    private Button payButton;
    private Button applyButton;
    private TextView priceTextView;
    private TextView textHeader;
    private EditText couponCodeEditText;
    private LinearLayout couponLayout;
    /**
     * Shared by both background tasks; each task replaces it in onPreExecute, and the UI-thread
     * callbacks and onPostExecute dismiss whichever dialog is current.
     */
    private ProgressDialog pDialog;
    /**
     * Amount in rupees sent to the payment screen; stays 0 when no price is configured.
     */
    private double chargedAmount = 0;
    /**
     * Becomes true only when the user confirms the coupon dialog, and is passed to the payment
     * screen as CouponFlag.
     */
    private boolean isCouponApplied = false;
    /**
     * Holds the last code the user applied, so onResume can report that same code as used.
     */
    private String couponCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ads_free_pre_payment);

        payButton = (Button) findViewById(R.id.payButton);
        applyButton = (Button) findViewById(R.id.applyButton);
        priceTextView = (TextView) findViewById(R.id.priceTextView);
        textHeader = (TextView) findViewById(R.id.textHeader);
        couponCodeEditText = (EditText) findViewById(R.id.couponCodeEditText);
        couponLayout = (LinearLayout) findViewById(R.id.couponLayout);

        setTitle("Ads Free");

        // The price comes back as a string; an empty value leaves chargedAmount at 0, and a
        // non-numeric value makes Double.parseDouble throw.
        String amount = Utils.getPaymentPrice(getApplicationContext(), "ads_free_price");

        // Cleared on every creation, so onResume never acts on a coupon flag left over from an
        // earlier visit.
        SharedPreferencesUtil.savePreferences(this, "isAdsFreePaymentCouponDone", false);

        if(!TextUtils.isEmpty(amount))
            chargedAmount = Double.parseDouble(amount);

        // Without a recorded payment the controls are shown; otherwise they are hidden and the
        // header says payment is done.
        if(!SharedPreferencesUtil.getPreferences(getApplicationContext(), "isAdsFreePaymentDone", false)) {
            payButton.setVisibility(View.VISIBLE);
            couponLayout.setVisibility(View.VISIBLE);
            // Prints the double as is, for example "100.0 Indian Rupee".
            priceTextView.setText(chargedAmount + " Indian Rupee");
        }else{
            textHeader.setText("You have already done with payment.");
            priceTextView.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
        }

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(AdsFreePrePaymentActivity.this, PayUPaymentActivity.class);
                    // The amount travels as a string built from the double, e.g. "85.0", alongside
                    // the coupon flag and the module key "ad_free".
                    intent.putExtra("CHARGE_AMT", "" + chargedAmount);
                    intent.putExtra("CouponFlag", isCouponApplied);
                    intent.putExtra("moduleName", "ad_free");
                    startActivity(intent);
                } else {
                    NotificationUtils.showNetworkStatusToastAndReturn(AdsFreePrePaymentActivity.this);
                }
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponCode = couponCodeEditText.getText().toString();
                // Only an empty field is rejected; a code of spaces still goes to the server.
                if(!TextUtils.isEmpty(couponCode)) {
                    if (Utils.isNetworkAvailable(getApplicationContext())) {
                        checkCouponDetailOnServer(couponCode);
                    } else {
                        NotificationUtils.showNetworkStatusToastAndReturn(AdsFreePrePaymentActivity.this);
                    }
                }else{
                    NotificationUtils.showNotificationToast(AdsFreePrePaymentActivity.this, "Please enter valid coupon code");
                }
            }
        });
    }

    /**
     * Posts the code to the server; on StatusCode "1" with at least one record it reads the first
     * record's value and discount type and opens the confirmation dialog, on "2" it shows an
     * invalid-code toast. Any other status or a null response only closes the progress dialog in
     * onPostExecute.
     */
    private void checkCouponDetailOnServer(final String couponCode) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                pDialog = new ProgressDialog(AdsFreePrePaymentActivity.this);
                pDialog.setCancelable(true);
                pDialog.setMessage("Checking Details...");
                pDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
                    nameValuePairs.add(new BasicNameValuePair("CouponCode", couponCode));
                    String url = "http://apps.example/allapps/API/book.business.api.php?action=getCouponDataByCode";
                    ServiceHandler serviceHandler = new ServiceHandler();
                    String strResponse = serviceHandler.makeServiceCall(url, ServiceHandler.POST, nameValuePairs);
                    if (strResponse != null) {
                        JSONObject resObject = new JSONObject(strResponse);
                        String status_code = resObject.getString("StatusCode");
                        if (status_code.equalsIgnoreCase("1")) {
                            JSONArray jsonArray = resObject.getJSONArray("data");
                            if(jsonArray!=null && jsonArray.length()>0){
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                // The value is discarded, but getString throws when the key is
                                // absent, so such a record goes to the catch block and no dialog
                                // appears.
                                jsonObject.getString("coupon_code");
                                final String coupon_value = jsonObject.getString("coupon_value");
                                final String discount_type = jsonObject.getString("discount_type");
                                // The network work runs off the main thread, so the dialog has to
                                // be built on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showAlertDialog(coupon_value, discount_type);
                                    }
                                });
                            }
                        } else if (status_code.equalsIgnoreCase("2")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    NotificationUtils.showNotificationToastLong(activity, "Invalid Coupon Code");
                                    if (pDialog.isShowing())
                                        pDialog.dismiss();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    Log.e("Business", e.getMessage(), e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Dismissed here and checked again in onPostExecute, which runs
                            // afterwards on the UI thread.
                            pDialog.dismiss();
                        }
                    });
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        }.execute();
    }

    /**
     * Reports the applied coupon as used; StatusCode "1" clears the coupon-done flag and opens
     * DashbordActivity, any other status shows an "Error" toast and also clears the flag.
     */
    private void updateCouponDetails(final String couponCode){
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                pDialog = new ProgressDialog(AdsFreePrePaymentActivity.this);
                pDialog.setCancelable(true);
                pDialog.setMessage("Please wait..");
                pDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
                    nameValuePairs.add(new BasicNameValuePair("CouponCode", couponCode));
                    String url = "http://apps.example/allapps/API/book.business.api.php?action=updateCouponStatus";
                    ServiceHandler serviceHandler = new ServiceHandler();
                    String strResponse = serviceHandler.makeServiceCall(url, ServiceHandler.POST, nameValuePairs);
                    if (strResponse != null) {
                        JSONObject resObject = new JSONObject(strResponse);
                        String status_code = resObject.getString("StatusCode");
                        if (status_code.equalsIgnoreCase("1")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The flag is cleared before leaving so a later onResume does
                                    // not send the same update again.
                                    SharedPreferencesUtil.savePreferences(activity, "isAdsFreePaymentCouponDone", false);
                                    Intent intent = new Intent(AdsFreePrePaymentActivity.this, DashbordActivity.class);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    NotificationUtils.showNotificationToastLong(activity, "Error");
                                    SharedPreferencesUtil.savePreferences(activity, "isAdsFreePaymentCouponDone", false);
                                    if (pDialog.isShowing())
                                        pDialog.dismiss();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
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
            protected void onPostExecute(Void unused) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        }.execute();
    }

    /**
     * Builds a full-screen dialog showing the discounted price; "yes" puts that price into the
     * screen label and marks the coupon as applied, "no" just closes the dialog.
     */
    protected void showAlertDialog(String amountDeducted, String mode) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_landing_dialog);
        TextView titleTextView = (TextView)dialog.findViewById(R.id.titleTextView);
        TextView yes = (TextView) dialog.findViewById(R.id.btnyes);
        TextView no = (TextView) dialog.findViewById(R.id.btnno);
        TextView txt_dialog = (TextView) dialog.findViewById(R.id.messageTextView);
        TextView descriptionTextView = (TextView) dialog.findViewById(R.id.descriptionTextView);
        titleTextView.setText("Coupon Code Applied");
        descriptionTextView.setText("Coupon code applied, now you need to pay above given amount");

        // The field read by the pay button is recalculated from the coupon values as the dialog is
        // built.
        chargedAmount = amountDeducted(amountDeducted, mode);

        txt_dialog.setText(chargedAmount + " Indian Rupee");

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceTextView.setText(chargedAmount + " Indian Rupee");
                isCouponApplied = true;
                dialog.cancel();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
        // Layout attributes are copied and widened after show(), so the dialog window fills the
        // screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Computes the price after discount from the configured price string and the coupon value,
     * both parsed as int. For fixed_amount, price 100 and value 20 give 80. For percent, price 99
     * and value 15 give 99 - 1485/100.0 = 84.15, since dividing by 100.0 keeps the fraction. An
     * empty argument or an unknown mode returns 0. A non-integer string such as "99.5" makes
     * Integer.parseInt throw, and nothing in this method catches it.
     */
    private double amountDeducted(String amountDeducted, String mode){
        double amount = 0;
        if(!TextUtils.isEmpty(amountDeducted) && !TextUtils.isEmpty(mode)){
            if(mode.equalsIgnoreCase("fixed_amount"))
                amount = Integer.parseInt(Utils.getPaymentPrice(getApplicationContext(), "ads_free_price"))
                        - Integer.parseInt(amountDeducted);
            else if(mode.equalsIgnoreCase("percent"))
                amount = Integer.parseInt(Utils.getPaymentPrice(getApplicationContext(), "ads_free_price"))
                        - ((Integer.parseInt(Utils.getPaymentPrice(getApplicationContext(), "ads_free_price")) * Integer.parseInt(amountDeducted)) / 100.0);
        }
        return amount;
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isCouponDone = SharedPreferencesUtil.getPreferences(activity, "isAdsFreePaymentCouponDone", false);

        // isShown() is true only while the unpaid controls are visible. If the coupon flag is set,
        // the use of the code is posted to the server. If a payment is already recorded,
        // recreate() reruns onCreate, which hides the controls and clears the coupon flag.
        if(isCouponDone && couponLayout.isShown())
            updateCouponDetails(couponCode);
        else if(couponLayout.isShown() && SharedPreferencesUtil.getPreferences(activity, "isAdsFreePaymentDone", false))
            recreate();
    }
}
