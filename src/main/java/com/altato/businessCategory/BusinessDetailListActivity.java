/*
 * Shows the businesses of one category. When the network is up, onCreate starts a task that shows
 * a blocking progress dialog, posts the category id, and parses the data array into businessList
 * with Gson. In onPostExecute the task either toasts a failure or attaches an adapter over that
 * list. Tapping a row passes the tapped BusinessDetail as a Serializable extra to the description
 * screen.
 */
package com.altato.businessCategory;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altato.home.BaseActivity;
import com.altato.jainlibrary.R;
import com.altato.utils.Utils;
import com.altato.utils.WebServiceConstants;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Lists the businesses of the category in the "categoryId" extra; a tap opens the business's
 * description.
 */
public class BusinessDetailListActivity extends BaseActivity {
    private ListView businessListView;
    /**
     * Filled on the background thread and read only after the task ends, in onPostExecute.
     */
    private List<BusinessDetail> businessList = new ArrayList<BusinessDetail>();
    private String categoryId;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_detail_list);
        categoryId = getIntent().getStringExtra("categoryId");
        String categoryName = getIntent().getStringExtra("CategoryName");
        // Falls back to a fixed title when the caller sends no category name.
        setTitle(categoryName != null ? categoryName : "Business");

        businessListView = (ListView) findViewById(R.id.businessListView);
        businessListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BusinessDetailListActivity.this, BusinessDetailDescriptionActivity.class);
                // The whole object travels in the Intent, which works because BusinessDetail is
                // Serializable.
                intent.putExtra("BusinessData", (BusinessDetail) parent.getItemAtPosition(position));
                startActivity(intent);
            }
        });

        if (Utils.isNetworkAvailable(activity)) {
            new GetBusinessListAsyncTask().execute();
        } else {
            // When offline, no request is made and the list stays without an adapter.
            Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbaricon, menu);
        return true;
    }

    private class BusinessListAdapter extends ArrayAdapter<BusinessDetail> {

        public BusinessListAdapter(Context context, List<BusinessDetail> businesses) {
            // The layout id is 0 because getView inflates its own row layout.
            super(context, 0, businesses);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.business_detail_list_item, parent, false);
            }
            BusinessDetail businessDetail = getItem(position);
            ((TextView) convertView.findViewById(R.id.titleTextView)).setText(businessDetail.getBusinessTitle());
            ((TextView) convertView.findViewById(R.id.addressTextView)).setText(businessDetail.getAddress());
            return convertView;
        }
    }

    private class GetBusinessListAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes the background write
         * visible on the main thread.
         */
        boolean err = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(BusinessDetailListActivity.this);
            pDialog.setMessage("Please wait...");
            // The dialog cannot be cancelled, so the user waits for the request to finish.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("CategoryId", categoryId));
            String json = new ServiceHandler().makeServiceCall(WebServiceConstants.URL_GET_DETAIL_LIST, ServiceHandler.POST, nameValuePairs);
            try {
                // A null body and the literal "error" are both treated as a failed call.
                if (json != null && !json.equals("error")) {
                    JSONObject jsonObject = new JSONObject(json);
                    // Only StatusCode "1" counts as success; any other value, such as "0", leads
                    // to the not-found toast.
                    if (jsonObject.getString("StatusCode").equals("1")) {
                        // The TypeToken carries the generic List type, which a plain class literal
                        // cannot express.
                        List<BusinessDetail> businesses = new Gson().fromJson(jsonObject.getJSONArray("data").toString(),
                                new TypeToken<List<BusinessDetail>>() {
                                }.getType());
                        businessList.addAll(businesses);
                    } else {
                        err = true;
                    }
                } else {
                    err = true;
                }
            } catch (Exception e) {
                // Any JSON error, such as a missing data key, ends the same way as a failed call.
                e.printStackTrace();
                err = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed, if still showing, before either outcome is shown.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (err) {
                Toast.makeText(getApplicationContext(), "Data Not Found", Toast.LENGTH_LONG).show();
            } else {
                // A successful response with an empty array still attaches an adapter and shows an
                // empty list.
                businessListView.setAdapter(new BusinessListAdapter(BusinessDetailListActivity.this, businessList));
            }
        }
    }
}
