/*
 * Fetches the business categories from a remote service and lists them by name; tapping a row
 * opens BusinessJoinUsFormActivity for that category. onCreate sets up the footer note and a
 * vertical RecyclerView. It starts GetCategoryProductList only when ConnectionDetector reports a
 * connection. The task shows a blocking progress dialog, posts ParentId, parses the JSON reply
 * into mItems on the background thread, and then attaches CategoryProductListAdapter over that
 * same list on the UI thread. The action bar gives a back arrow and a home item that returns to
 * DashbordActivity.
 */
package com.altato.businessCategory;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altato.home.BaseActivity;
import com.altato.home.DashbordActivity;
import com.altato.jainlibrary.R;
import com.altato.notification.ConnectionDetector;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessCategoryActivity extends BaseActivity {

    private static final String TAG = "CategoryActivity";

    RecyclerView mRecyclerView;

    RecyclerView.Adapter mAdapter;

    RecyclerView.Adapter mAdapterLinear;

    /**
     * Filled by GetCategoryProductList in the background. It is not handed to an adapter until
     * onPostExecute, so it is not read while the task is still writing to it.
     */
    List<CategoryProductItems> mItems;

    private ProgressDialog pDialog;

    RecyclerView.LayoutManager mLayoutManagerLinear;

    Activity activity;

    ConnectionDetector connectionDetector;

    private String mobileNumber;

    private String message,name, email,categoryId="";
    private Dialog businessDialog;
    private ImageView imageView2;
    private TextView footerTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_category_listing);

        activity=this;

        connectionDetector = new ConnectionDetector(getApplicationContext());
        imageView2=(ImageView)findViewById(R.id.imageView2);
        footerTextView=(TextView)findViewById(R.id.footerTextView);
        footerTextView.setVisibility(View.VISIBLE);
        footerTextView.setText(Utils.getPaymentPrice(BusinessCategoryActivity.this, "businessCategoryNote"));
        imageView2.setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) findViewById(R.id.ahscpl_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManagerLinear = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManagerLinear);
        mItems = new ArrayList<>();

        // Without a connection no request is made and the list stays empty; the toast is the only
        // feedback.
        if (connectionDetector.isConnectingToInternet()) {
            new GetCategoryProductList().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your internet connection",Toast.LENGTH_LONG).show();
        }
        setTitle("Business Category");

    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    /***
     * For ActionBar
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.actionbaricon, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Built on every call, but only the home item uses it.
        Intent intent_detail = new Intent(getApplicationContext(), DashbordActivity.class);
        switch (item.getItemId()) {
            // The up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                break;
            // Opens the dashboard and finishes this screen, so it does not stay beneath the
            // dashboard in the back stack.
            case R.id.action_home:
                startActivity(intent_detail);
                finish();
                break;

            default:
                break;
        }
        // Returns true for every item, including unknown ones, so none fall through to the
        // superclass handler.
        return true;
    }

    /*******
     * Adapter Class
     */
    public class CategoryProductListAdapter extends RecyclerView.Adapter<CategoryProductListAdapter.ViewHolder> {


        /**
         * Refers to the activity's mItems list; the adapter keeps no copy of its own.
         */
        List<CategoryProductItems> mItemsSelf;

        private Context mContextSelf;


        public CategoryProductListAdapter( Context context, List<CategoryProductItems> categoryItems) {

            mContextSelf = context;
            mItemsSelf = categoryItems;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_googleplaylistview, viewGroup, false);

            return new ViewHolder(v);
        }


        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {

            // The listener set below captures this item. Each bind installs a fresh listener, so a
            // recycled holder reports clicks for the item it now shows.
            final CategoryProductItems mci =  mItemsSelf.get(i);

            viewHolder.titlevideo.setText(mci.getCategoryName());

            // The row layout has an image area; this list hides it, leaving only the category
            // name.
            viewHolder.relativeLayoutListItemImage.setVisibility(View.GONE);

            // Short and long presses both arrive here. isLongClick is ignored, so both open the
            // join form with the category's id and name.
            viewHolder.setClickListener(new ItemClickListener() {

                @Override
                public void onClick(View v, int pos, boolean isLongClick) {

                    Intent intent = new Intent(BusinessCategoryActivity.this, BusinessJoinUsFormActivity.class);
                    intent.putExtra("categoryId", mci.getCategoryId());
                    intent.putExtra("CategoryName", mci.getCategoryName());
                    startActivity(intent);

                }

            });
        }

        @Override
        public int getItemCount() {
            return mItemsSelf.size();
        }

        // Inner class works as a ViewHolder Pattern

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

            public TextView titlevideo;

            public LinearLayout relativeLayoutListItemImage;

            private ItemClickListener clickListener;

            public ViewHolder(View itemView) {

                super(itemView);

                relativeLayoutListItemImage = (LinearLayout) itemView.findViewById(R.id.relativeLayoutListItemImage);

                titlevideo = (TextView) itemView.findViewById(R.id.titlevideo);

                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);

            }

            public void setClickListener(ItemClickListener itemClickListener) {
                this.clickListener = itemClickListener;

            }

            @Override
            public void onClick(View view) {

                // Forwards to the listener installed by the latest onBindViewHolder, passing the
                // holder's current adapter position.
                clickListener.onClick(view, getPosition(), false);
            }

            @Override
            public boolean onLongClick(View view) {

                // Returning true marks the long press as consumed, so no short click follows it.
                clickListener.onClick(view, getPosition(), true);
                return true;
            }
        }
    }




    /***
     * AsyncTask Class To get business category list
     */

    class GetCategoryProductList extends AsyncTask<Void, Void, Void> {

        boolean err = false;

        String uidFromRes = "";
        String fnameFromRes = "";
        String emailFromRes = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(BusinessCategoryActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {


            ArrayList<NameValuePair> nvp = new ArrayList<>();

            nvp.add(new BasicNameValuePair("ParentId","0"));

            System.out.println("Product pre =" + nvp);
            ServiceHandler sh = new ServiceHandler();

            try {

                String jsonStr = sh.makeServiceCall("http://apps.example/allapps/API/book.business.api.php?action=getCategoryList", ServiceHandler.POST, nvp);

                System.out.println("Product post =" + jsonStr);

                // A response of 'error' counts as failure. A null response makes equals throw,
                // which the catch below also turns into err.
                if (!jsonStr.equals("error") && !jsonStr.equals(null)) {

                    JSONObject myresult = new JSONObject(jsonStr);

                    // StatusCode arrives as a string and is parsed. Any value other than 1 counts
                    // as failure; a non-numeric value also fails, through the catch.
                    int status=Integer.parseInt( myresult.getString("StatusCode"));

                    if (status ==1) {

                        JSONArray jsonarray= myresult.getJSONArray("data");

                        for (int i = 0; i < jsonarray.length(); i++) {

                            JSONObject jsonobject=  jsonarray.getJSONObject(i);

                            if (jsonobject != null) {

                                // CatId fills both of the first two arguments, and blank strings
                                // fill the rest. A missing key makes getString throw, which fails
                                // the whole fetch. Rows parsed before that stay in mItems but are
                                // never shown, because err blocks the adapter.
                                mItems.add(new CategoryProductItems(jsonobject.getString("CatId"), jsonobject.getString("CatId"), jsonobject.getString("CatName"), jsonobject.getString("CatAlias"), "", "", "", "", jsonobject.getString("CategoryImageURL"), "",""));
                            }
                        }
                    }
                    else {err = true;}
                } else {err = true;}
            } catch (Exception e) {
                e.printStackTrace();
                err = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Results are handled only while the progress dialog is still showing. If it has
            // already been dismissed, neither the list nor the error toast appears.
            if (pDialog.isShowing()) {

                pDialog.dismiss();

                if(err==false)
                {

                    if(mItems != null)
                    {

                        // The adapter gets the application context, but row clicks start
                        // activities through BusinessCategoryActivity.this, which the inner class
                        // captures.
                        mAdapterLinear = new CategoryProductListAdapter(getApplicationContext(), mItems);
                        mRecyclerView.setAdapter(mAdapterLinear);
                    }

                }
                else{
                    Toast.makeText(getApplicationContext(), "Data Not Found",Toast.LENGTH_LONG).show();
                }
            }
        }

    }
}
