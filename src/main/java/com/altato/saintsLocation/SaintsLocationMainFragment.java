/*
 * Shows the saints list, taken from the local database once a sync has happened and otherwise
 * downloaded as the server's biography list. GuruJiListAsyncTask fetches the list and stores it
 * with insertGuruJiData, then rereads the rows from the database, so the adapter shows the stored
 * copy and never the raw response. The "isSaintsSync" preference and the row count together decide
 * whether creating the view starts a download. Tapping an item passes its BioData to
 * LocationTabActivity, typing in the search box filters the adapter, and the floating button leads
 * to the username check.
 */
package com.altato.saintsLocation;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.notification.ConnectionDetector;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SaintsLocationMainFragment extends Fragment {
    private ListView listBase;
    private FloatingActionButton ListYourGuruJiButton;
    /**
     * Replaced, not appended to, by each database read, and handed to a new adapter each time.
     */
    private ArrayList<BioData> bioDataList;
    private Activity activity;
    private ProgressDialog pDialog;
    private Jainlibraray_db objdb;
    /**
     * Null until the first load finishes, which filterTextInList checks for.
     */
    private GuruJiListAdapter guruJiListAdapter;
    private EditText editTextpoojalist;

    private static final String TAG_DATA = "data";
    /**
     * Holds the last downloaded array; written and used only on the background thread.
     */
    private JSONArray dataJsonArray = null;
    private String name;
    private String mobileNumber;
    private String email;
    private String message;
    private Button refreshButton;
    private ImageButton refreshImageButton;
    private LinearLayout refreshLayout;
    private Dialog businessDialog;
    ConnectionDetector connectionDetector;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saint_location, container, false);
        activity = getActivity();
        objdb = new Jainlibraray_db(getActivity());
        bioDataList = new ArrayList<BioData>();
        editTextpoojalist = (EditText)view.findViewById(R.id.editTextpoojalist);
        refreshLayout = (LinearLayout)view.findViewById(R.id.refreshLayout);
        refreshImageButton = (ImageButton)view.findViewById(R.id.refreshImageButton);
        refreshButton = (Button) view.findViewById(R.id.refreshButton);
        ListYourGuruJiButton = (FloatingActionButton) view.findViewById(R.id.ListYourGuruJiButton);
        ListYourGuruJiButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.reminder_main_action_bar)));

        ListYourGuruJiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SaintUserValidationActivity.class);
                // False sends the username check on to the info tabs rather than to the news
                // screen.
                intent.putExtra("fromNotification", false);
                startActivity(intent);
            }
        });
        refreshImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check for internet connection
                if(Utils.isNetworkAvailable(activity)) {

                    // A manual refresh downloads again even when a synced copy exists; the task's
                    // onPostExecute then swaps in a new adapter.
                    new GuruJiListAsyncTask().execute();
                } else {
                    NotificationUtils.showNetworkStatusToastAndReturn(activity);
                }
            }
        });
        listBase = (ListView)view.findViewById(R.id.list);
        listBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(activity,LocationTabActivity.class);
                // Read from the adapter at the clicked position and sent on as the "BioData"
                // extra.
                BioData bioData=(BioData)parent.getItemAtPosition((position));
                intent.putExtra("BioData",bioData);
                startActivity(intent);

            }
        });
        // use the cached list once synced, otherwise load it from the server
        int count = objdb.getGuruJiListCount();
        // For example, 20 stored rows with the flag false still start a download when online, and
        // 0 rows with the flag true do too; offline, in either case, nothing loads and no message
        // appears.
        if((count>0)&&(SharedPreferencesUtil.getPreferences(activity,"isSaintsSync",false))){

            if(count>0){
                bioDataList = objdb.getGuruJiData();
                if(bioDataList!=null){
                    guruJiListAdapter = new GuruJiListAdapter(activity, bioDataList);
                    listBase.setAdapter(guruJiListAdapter);

                }
            } else {
                if (!Utils.isNetworkAvailable(activity)) {
                    NotificationUtils.showInternetConnectionErrorDialog(activity, "Please check your internet connection");
                }

            }
        } else {
            if(Utils.isNetworkAvailable(activity)){
                new GuruJiListAsyncTask().execute();
            }
        }

        editTextpoojalist.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // filter your list from your input
                filterTextInList(editTextpoojalist.getText().toString());
            }
        });




        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A load still running must not dismiss it later, on the window of a destroyed activity.
        if (pDialog != null)
            pDialog.dismiss();
    }

    /**
     * Does nothing before an adapter exists, so text typed before the first load is not applied
     * and is not replayed afterwards.
     */
    protected void filterTextInList(String filterString) {
        if (guruJiListAdapter != null) {
            guruJiListAdapter.filter(filterString);
        }
    }

    /**
     * Downloads the biography list behind a dialog the user cannot cancel, stores it in the
     * database, then refreshes the list from the stored rows.
     */
    private class GuruJiListAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(activity);
            pDialog.setMessage("Please wait...");
            // The user cannot dismiss it; it closes in onPostExecute or when onDestroyView runs.
            pDialog.setCancelable(false);
            pDialog.show();

        }


        @Override
        protected Void doInBackground(Void... params) {



            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


            // Posts with no parameters, so the whole list is requested in one call.
            String userdata= new ServiceHandler().makeServiceCall("http://api.example/allapps/API/book.api.php?action=getBiographyList",ServiceHandler.POST,nameValuePairs);



            if(userdata!=null) {
                try {
                    JSONObject jsonObject = new JSONObject(userdata);
                    String status_code = jsonObject.getString("StatusCode");
                    // Only the exact string "1" counts as success; any other code skips the insert
                    // without a message.
                    if(status_code.equals("1")) {
                        dataJsonArray = jsonObject.getJSONArray(TAG_DATA);
                        if (dataJsonArray != null) {
                            objdb.insertGuruJiData(dataJsonArray);
                        }
                    }

                }  catch (Exception e) {
                    // Toasts must be shown on the UI thread, hence runOnUiThread; the stored rows
                    // are left as they were.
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(pDialog.isShowing())
                pDialog.dismiss();
            // Reads the database even after a failed download, so any rows stored earlier are
            // still shown.
            bioDataList=objdb.getGuruJiData();
            // Set after every run, successful or not; on the next view creation the cache is used
            // only if the database also has rows.
            SharedPreferencesUtil.savePreferences(activity,"isSaintsSync",true);
            if(bioDataList!=null){
                guruJiListAdapter = new GuruJiListAdapter(activity, bioDataList);
                listBase.setAdapter(guruJiListAdapter);
            }

        }
    }
}
