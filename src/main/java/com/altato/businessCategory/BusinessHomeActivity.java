/*
 * Shows business categories fetched from a web service in a RecyclerView that can be switched
 * between a two-column grid and a single-column list, and offers a paid listing and a join-us
 * form. onCreate builds both layout managers and starts GetCategoryProductList when a connection
 * is detected. That task appends rows to the shared mItems list in the background. Back on the UI
 * thread, it wraps that same list in a grid-card adapter and a linear-card adapter and installs
 * the grid one. The toggle icon swaps manager and adapter together, and tapping any card opens
 * BusinessDetailListActivity with the category id and name. The progress dialog field pDialog is
 * shared by the category fetch and the feedback submission, and each replaces it in onPreExecute.
 */
package com.altato.businessCategory;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.altato.home.BaseActivity;
import com.altato.home.DashbordActivity;
import com.altato.jainlibrary.R;
import com.altato.notification.ConnectionDetector;
import com.altato.utils.NotificationUtils;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessHomeActivity extends BaseActivity {
    private static final String TAG = "CategoryActivity";
    private String categoryId = "";
    // for recycle view
    RecyclerView mRecyclerView;
    /**
     * Grid and linear adapters both wrap mItems; each stays null until the category fetch
     * succeeds, so toggling before then shows no rows.
     */
    RecyclerView.Adapter mAdapter;
    RecyclerView.Adapter mAdapterLinear;
    /**
     * Both managers are created once in onCreate and reused; the toggle compares the current
     * manager by reference against mLayoutManager to tell which mode is active.
     */
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView.LayoutManager mLayoutManagerLinear;
    /**
     * Filled only by GetCategoryProductList and read by both adapters; rows are appended and the
     * list is never cleared here.
     */
    List<CategoryProductItems> mItems;

    // for check net work connection
    ConnectionDetector connectionDetector;
    /**
     * Kept so anonymous listeners and tasks can pass this activity as a Context.
     */
    Activity activity;
    /**
     * Shared by both background tasks; whichever started last owns the dialog that the
     * onPostExecute methods check and dismiss.
     */
    private ProgressDialog pDialog;
    private ImageView imageView2;
    private Button joinUsButton;
    /**
     * Set by joinBusinessForm so the feedback task can close the form once the submission
     * finishes.
     */
    private Dialog businessDialog;
    /**
     * Copied from the form fields, trimmed, on each send tap before validation runs.
     */
    private String name, mobileNumber, email, message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        activity = this;
        // check net work connection
        connectionDetector = new ConnectionDetector(
                getApplicationContext());
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        joinUsButton = (Button) findViewById(R.id.joinUsButton);
        mRecyclerView = (RecyclerView) findViewById(R.id.ahscpl_recycler_view);
        // Item size does not depend on adapter contents, which lets RecyclerView skip full
        // relayouts when items change.
        mRecyclerView.setHasFixedSize(true);
        // Two spans: five categories, for example, lay out as three rows with the last row half
        // filled.
        mLayoutManager = new GridLayoutManager(this, 2);
        mLayoutManagerLinear = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mItems = new ArrayList<CategoryProductItems>();

        // Without a connection only a toast is shown and no fetch starts, so mItems stays empty
        // and both adapters stay null.
        if (connectionDetector.isConnectingToInternet()) {
            new GetCategoryProductList().execute();
        } else {
            Toast.makeText(getApplicationContext(),
                    "Please check your internet connection",
                    Toast.LENGTH_LONG).show();
        }
        imageView2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // toggle between grid and linear layout
                if (mRecyclerView.getLayoutManager() == mLayoutManager) {
                    imageView2.setBackgroundResource(R.drawable.menu2);
                    // Clearing the adapter before each swap removes the existing item views so
                    // none are carried across to the other manager and adapter; the else branch
                    // does the same in reverse.
                    mRecyclerView.setAdapter(null);
                    mRecyclerView.setLayoutManager(mLayoutManagerLinear);
                    mRecyclerView.setAdapter(mAdapterLinear);

                } else {
                    imageView2.setBackgroundResource(R.drawable.menu1);
                    mRecyclerView.setAdapter(null);
                    mRecyclerView.setLayoutManager(mLayoutManager);
                    mRecyclerView.setAdapter(mAdapter);
                }

            }
        });
        // The join button only shows the payment confirmation; the listing continues in
        // BusinessCategoryActivity if the user accepts.
        joinUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPaymentDialog();
            }
        });
        setTitle("Business Category");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbaricon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Built up front but used only by the home action, which launches the dashboard and then
        // finishes this screen.
        Intent intent_detail = new Intent(getApplicationContext(), DashbordActivity.class);
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_home:
                startActivity(intent_detail);
                finish();
                break;
        }
        // Returns true for every item, including ids neither case handles, so no selection falls
        // through to the superclass.
        return true;
    }

    /*****
     * Payment dialog
     ****/
    protected void showPaymentDialog() {
        // Builds a full-screen, transparent-background confirmation showing the fee looked up
        // under the businessFee key; accepting opens BusinessCategoryActivity and cancels the
        // dialog, declining only cancels it.
        final Dialog dialog = new Dialog(this);
        // requestWindowFeature must come before setContentView, or the platform throws when the
        // feature is requested.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_landing_dialog);
        TextView yes = (TextView) dialog.findViewById(R.id.btnyes);
        TextView no = (TextView) dialog.findViewById(R.id.btnno);
        TextView titleTextView = (TextView) dialog.findViewById(R.id.titleTextView);
        TextView descriptionTextView = (TextView) dialog.findViewById(R.id.descriptionTextView);
        TextView txt_dialog = (TextView) dialog
                .findViewById(R.id.messageTextView);
        titleTextView.setText("Payment Dialog");
        // Message text is the fee string from Utils followed by the currency name.
        txt_dialog.setText(Utils.getPaymentPrice(this, "businessFee") + " Indian Rupee");
        descriptionTextView.setText("List your business for lifetime in JainLibrary");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Intent intent = new Intent(BusinessHomeActivity.this, BusinessCategoryActivity.class);
                    startActivity(intent);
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
        // After show(), the window's current attributes are copied and widened to match the parent
        // in both directions, so the dialog covers the whole screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Builds a non-cancelable join form: back presses and outside taps do not close it, only the
     * cancel label or a finished submission does.
     */
    private void joinBusinessForm() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dailog);
        businessDialog = dialog;
        TextView businessTitle = (TextView) dialog.findViewById(R.id.textView1);
        TextView businessDescription = (TextView) dialog.findViewById(R.id.textView2);
        businessTitle.setText("Join Us");
        businessDescription.setText("Register your business with JainLibrary");
        final EditText edtName = (EditText) dialog.findViewById(R.id.edt_name);
        final EditText edtEmail = (EditText) dialog.findViewById(R.id.edt_email);
        final EditText edtMobileno = (EditText) dialog.findViewById(R.id.edt_mobileno);
        final EditText edtMessage = (EditText) dialog.findViewById(R.id.edt_message);
        TextView tvSend = (TextView) dialog.findViewById(R.id.tv_send);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty name, mobile number
                // under seven characters ("123456" fails, "1234567" passes), email rejected by
                // Utils.isEmailValid, empty message, then no network; only when all pass is the
                // form posted.
                name = edtName.getText().toString().trim();
                mobileNumber = edtMobileno.getText().toString().trim();
                email = edtEmail.getText().toString().trim();
                message = edtMessage.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    NotificationUtils.showNotificationToast(activity,"Please Enter Name");
                } else if (mobileNumber.length() < 7) {
                    NotificationUtils.showNotificationToast(activity,"Please Enter Valid Mobile Number");
                } else if (!Utils.isEmailValid(email)) {
                    NotificationUtils.showNotificationToast(activity,"Please Enter Valid Email Id");
                } else if (TextUtils.isEmpty(message)) {
                    NotificationUtils.showNotificationToast(activity,"Please Type Some Message");
                } else if (!Utils.isNetworkAvailable(activity)) {
                    NotificationUtils.showNetworkStatusToastAndReturn(activity);
                } else {
                    sendFeedbackOnServer(email, message, name, mobileNumber);
                }
            }
        });
        dialog.show();
        // Cancel closes the form without sending anything, discarding what was typed.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts the form to the feedback endpoint as name-value pairs on a background thread.
     * onPostExecute dismisses the spinner and the join form whatever the outcome. A thank-you
     * toast appears only when the response's StatusCode equals "1", ignoring case.
     */
    private void sendFeedbackOnServer(final String emailAddress, final String message, final String name, final String mobileNumber) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                pDialog = new ProgressDialog(BusinessHomeActivity.this);
                // Cancelable, so the user can hide the spinner while the post keeps running.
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
                    // Subject and For are fixed; only the other four values come from the form.
                    nameValuePairs.add(new BasicNameValuePair("Subject", "Business Join Us (Android)"));
                    nameValuePairs.add(new BasicNameValuePair("Message", message));
                    nameValuePairs.add(new BasicNameValuePair("EmailAddress", emailAddress));
                    nameValuePairs.add(new BasicNameValuePair("For", "JL"));
                    String data = new ServiceHandler().makeServiceCall("http://library-app.example/testing/API/common.api.php?action=SaveFeedback", ServiceHandler.POST, nameValuePairs);
                    // A null response skips parsing: no toast is shown, and onPostExecute still
                    // closes both dialogs.
                    if (data != null) {
                        try {
                            final JSONObject jObj = new JSONObject(data);
                            // getString throws JSONException when StatusCode is absent; it is
                            // caught just below and only printed, and any status other than "1"
                            // also ends without a message.
                            if (jObj.getString("StatusCode").equalsIgnoreCase("1")) {

                                // Toasts must be shown from the UI thread, so the success message
                                // is posted there rather than shown from doInBackground.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        NotificationUtils.showNotificationToastLong(activity, "We will get back to you in next 48 hours");
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // Any other exception thrown while building or sending the request is logged
                    // and the spinner dismissed on the UI thread; onPostExecute then finds it
                    // already hidden.
                    Log.e("Business", e.getMessage(), e);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pDialog.dismiss();
                        }
                    });
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The isShowing check skips a second dismiss when the error path or a user cancel
                // already closed the spinner.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // Closes the join form even when the server did not return status 1, so the user
                // must reopen it to try again.
                if (businessDialog != null) {
                    businessDialog.dismiss();
                }
            }
        }.execute();
    }

    // class for list data adaptar
    public class SubCategoryProductListCardAdapterSelfLinear extends
            RecyclerView.Adapter<SubCategoryProductListCardAdapterSelfLinear.ViewHolder> {
        /**
         * Receives the activity's mItems instance, the same one the grid adapter holds, so both
         * modes show the same rows.
         */
        List<CategoryProductItems> mItemsSelf;
        private Context mContextSelf;

        public SubCategoryProductListCardAdapterSelfLinear(Context context,
                                                           List<CategoryProductItems> categoryItems) {
            mContextSelf = context;
            mItemsSelf = categoryItems;
        }

        @Override
        public SubCategoryProductListCardAdapterSelfLinear.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                                                              int viewType) { // For inflating the View
            // Inflates the linear card layout with attachToRoot false, since RecyclerView attaches
            // item views itself.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.recycler_view_card_item_product_list_linear, viewGroup, false);
            return new SubCategoryProductListCardAdapterSelfLinear.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(SubCategoryProductListCardAdapterSelfLinear.ViewHolder viewHolder, int i) {
            // for updating views
            final CategoryProductItems mci = mItemsSelf.get(i);
            // The category name fills the name text and both price texts.
            viewHolder.productName.setText(mci.getCategoryName());
            viewHolder.sallingPrice.setText("" + mci.getCategoryName());
            viewHolder.productPrice.setText("" + mci.getCategoryName());
            // An empty image string falls back to a fixed placeholder image address.
            String url = (mci.getProductImage1().equals("")) ? "http://i.imgur.com/DvpvklR.png"
                    : mci.getProductImage1();
            // Loads the image asynchronously into the card; the ImageLoader singleton must be
            // initialised before the first bind.
            ImageLoader.getInstance().displayImage(url, viewHolder.imageView);
            // A fresh listener is set on every bind, so a recycled holder opens the category it
            // currently shows; short and long taps both open the detail list.
            viewHolder.setClickListener(new ItemClickListener() {
                @Override
                public void onClick(View view, int position, boolean isLongClick) {
                    Intent intent_detail = new Intent(BusinessHomeActivity.this, BusinessDetailListActivity.class);
                    intent_detail.putExtra("categoryId", mci.getCategoryId());
                    intent_detail.putExtra("CategoryName", mci.getCategoryName());
                    startActivity(intent_detail);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Size of the shared list, zero until the fetch appends rows.
            return mItemsSelf.size();
        }

        /**
         * The holder registers itself for click and long click on the whole card and forwards both
         * to the listener set in onBindViewHolder, with isLongClick telling them apart.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnLongClickListener {
            public ImageView imageView;
            public TextView percentageOff, productName, sallingPrice,
                    productPrice;
            /**
             * Replaced on every bind; the click handlers read it at tap time.
             */
            private ItemClickListener clickListener;

            public ViewHolder(View itemView) {
                super(itemView);

                imageView = (ImageView) itemView.findViewById(R.id.imageView);
                percentageOff = (TextView) itemView
                        .findViewById(R.id.percentageOff);
                productName = (TextView) itemView
                        .findViewById(R.id.productName);
                sallingPrice = (TextView) itemView
                        .findViewById(R.id.sallingPrice);
                productPrice = (TextView) itemView
                        .findViewById(R.id.productPrice);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            }

            public void setClickListener(ItemClickListener itemClickListener) {
                this.clickListener = itemClickListener;
            }

            @Override
            public void onClick(View v) {
                clickListener.onClick(v, getPosition(), false);
            }

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press so a normal click does not also fire
                // afterwards.
                clickListener.onClick(v, getPosition(), true);
                return true;
            }

        }
    }


    // class for list data adaptar
    public class SubCategoryProductListCardAdapterSelf extends
            RecyclerView.Adapter<SubCategoryProductListCardAdapterSelf.ViewHolder> {
        /**
         * Same data and binding as the linear adapter; only the inflated card layout differs,
         * giving the grid cells their look.
         */
        List<CategoryProductItems> mItemsSelf;
        private Context mContextSelf;

        public SubCategoryProductListCardAdapterSelf(Context context,
                                                     List<CategoryProductItems> categoryItems) {
            mContextSelf = context;
            mItemsSelf = categoryItems;
        }

        @Override
        public SubCategoryProductListCardAdapterSelf.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                                                              int viewType) { // For inflating the View
            // Grid card layout; the binding below matches the linear adapter line for line.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.recycler_view_card_item_product_list, viewGroup, false);
            return new SubCategoryProductListCardAdapterSelf.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(SubCategoryProductListCardAdapterSelf.ViewHolder viewHolder, int i) {
            // for updating views
            final CategoryProductItems mci = mItemsSelf.get(i);
            viewHolder.productName.setText(mci.getCategoryName());
            viewHolder.sallingPrice.setText("" + mci.getCategoryName());
            viewHolder.productPrice.setText("" + mci.getCategoryName());
            String url = (mci.getProductImage1().equals("")) ? "http://i.imgur.com/DvpvklR.png"
                    : mci.getProductImage1();
            ImageLoader.getInstance().displayImage(url, viewHolder.imageView);
            // Rebound on each bind, as in the linear adapter, so recycled cells open the right
            // category.
            viewHolder.setClickListener(new ItemClickListener() {
                @Override
                public void onClick(View view, int position, boolean isLongClick) {
                    Intent intent_detail = new Intent(BusinessHomeActivity.this, BusinessDetailListActivity.class);
                    intent_detail.putExtra("categoryId", mci.getCategoryId());
                    intent_detail.putExtra("CategoryName", mci.getCategoryName());
                    startActivity(intent_detail);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItemsSelf.size();
        }

        /**
         * Same holder as the linear adapter's, kept as a separate type because each adapter is
         * generic in its own ViewHolder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnLongClickListener {
            public ImageView imageView;
            public TextView percentageOff, productName, sallingPrice,
                    productPrice;
            private ItemClickListener clickListener;

            public ViewHolder(View itemView) {
                super(itemView);

                imageView = (ImageView) itemView.findViewById(R.id.imageView);
                percentageOff = (TextView) itemView
                        .findViewById(R.id.percentageOff);
                productName = (TextView) itemView
                        .findViewById(R.id.productName);
                sallingPrice = (TextView) itemView
                        .findViewById(R.id.sallingPrice);
                productPrice = (TextView) itemView
                        .findViewById(R.id.productPrice);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            }

            public void setClickListener(ItemClickListener itemClickListener) {
                this.clickListener = itemClickListener;
            }

            @Override
            public void onClick(View v) {
                clickListener.onClick(v, getPosition(), false);
            }

            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed here as well, so no click follows it.
                clickListener.onClick(v, getPosition(), true);
                return true;
            }

        }
    }


    /**
     * Requests categories with ParentId "0" and builds both adapters. err starts false and becomes
     * true when the response is null or the literal "error", when StatusCode is not 1, or when
     * anything throws while parsing.
     */
    class GetCategoryProductList extends AsyncTask<Void, Void, Void> {
        String uidFromRes = "";
        String fnameFromRes = "";
        String emailFromRes = "";
        boolean err = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(BusinessHomeActivity.this);
            pDialog.setMessage("Please wait...");
            // Not cancelable, so the spinner stays up until onPostExecute, which acts only while
            // it is still showing.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg) {

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("ParentId", "0"));
            System.out.println("Product pre =" + params);
            ServiceHandler serviceClient = new ServiceHandler();
             try {
                 String json = serviceClient.makeServiceCall("http://apps-host.example/allapps/API/book.business.api.php?action=getCategoryList", ServiceHandler.POST, params);
                 System.out.println("Product post =" + json);
                 if (json != null && !json.equals("error")) {
                     JSONObject jsonObject = new JSONObject(json);
                     // StatusCode is read as a string and parsed, so "1" yields 1 and continues,
                     // while a non-numeric value throws and is caught as an error.
                     int statusCode = Integer.parseInt(jsonObject.getString("StatusCode"));
                     if (statusCode == 1) {
                         JSONArray jsonArray = jsonObject.getJSONArray("data");
                         // Each array element becomes one item; a missing key in any element
                         // throws and abandons the rest of the loop, while items already appended
                         // stay in mItems.
                         for (int i = 0; i < jsonArray.length(); i++) {
                             JSONObject dataObject = jsonArray.getJSONObject(i);
                             if (dataObject != null) {
                                 // CatId is passed as both of the first two arguments; CatName,
                                 // CatAlias and CategoryImageURL fill their positions, and every
                                 // other slot is an empty string.
                                 mItems.add(new CategoryProductItems(dataObject.getString("CatId"), dataObject.getString("CatId"), dataObject.getString("CatName"), dataObject.getString("CatAlias"),"","","","",dataObject.getString("CategoryImageURL"),"",""));

                             }
                         }
                     } else {
                         err = true;
                     }
                 } else {
                     err = true;
                 }
             } catch (Exception e) {
                 e.printStackTrace();
                 err = true;
             }
             return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Everything below runs only while pDialog is showing, so results are installed only
            // if the spinner from onPreExecute, or one that replaced it, is still up.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
                if (!err) {
                    if(mItems!=null) {
                        // Both adapters wrap the same mItems, and the grid one is installed to
                        // match the layout manager set in onCreate.
                        mAdapter = new SubCategoryProductListCardAdapterSelf(getApplicationContext(),
                                mItems);
                        mAdapterLinear = new SubCategoryProductListCardAdapterSelfLinear(getApplicationContext(),
                                mItems);
                        mRecyclerView.setAdapter(mAdapter);
                    }
                } else {
                    // Shown for every failure: a null or "error" response, a status other than 1,
                    // or a parse exception.
                    Toast.makeText(getApplicationContext(), "Data Not Found",
                            Toast.LENGTH_LONG).show();
                }
            }
        }

    }
}
