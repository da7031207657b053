/*
 * Lists the pooja entries for one Bhagwan, whose id arrives as the "id" extra, and reads rows only
 * from the local database through Jainlibraray_db. onCreate shows cached rows when there are any.
 * It shows an error dialog when there are none and no network. Otherwise it runs
 * BhagwanListAsyncTask, which downloads the entries, stores them, then reloads and displays them
 * from the database. displayData installs a PoojaListAdapter and starts
 * PujaDownloadBackgroundService if that service is not already running. Tapping a row opens
 * PoojaDetailActivity, and the base class's search text is passed to the adapter's filter.
 */
package com.altato.nityapooja;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.altato.ads.AdsHandler;
import com.altato.home.BaseListActivity;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.utils.NotificationUtils;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PoojaListActivity extends BaseListActivity {
    private ProgressDialog pDialog;
    private List<String> liStrings;
    private PoojaListAdapter poojaListAdapter;
    ArrayList<Library> libraryInfo;
    private LinearLayout adsLayout;
    private AdsHandler adsHandler;

    String BhagwanId;

    /**
     * Created during field initialisation, so it is bound to this activity before onCreate runs.
     */
    Jainlibraray_db objlibrarydb = new Jainlibraray_db(this);

    private String strId, typeid, activityType;

    private static final String BHAGWAN_ID = "BhagwanId";

    private static final String BHAGWAN_NAME = "BhagwanName";

    private static final String LIBRARY_LIST = "LibraryList";
    private static final String BHAGWAN_LIST = "BhagwanList";

    /**
     * Sent as the "PageNumber" field; nothing here changes it, so each fetch asks for page 1.
     */
    String PageNumber = "1";

    String filePath;
    int listCount;
    private String internetConnectionMessage = "Please check your internet connection";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        activityType = getIntent().getStringExtra("activityType");

        adsHandler = new AdsHandler(activity);
        adsLayout = (LinearLayout) findViewById(R.id.adsLayout);
        adsHandler.displayBannerAds("pooja", adsLayout);

        title = getIntent().getStringExtra("tital");

        setScreenTitle(title);

        libraryInfo = new ArrayList<Library>();

        strId = getIntent().getStringExtra("id");
        typeid = getIntent().getStringExtra("typeId");


        // activityType is also forwarded to PoojaDetailActivity and back to PoojaMainListActivity;
        // "puja" in any case switches to the download-specific offline message.
        if (activityType.equalsIgnoreCase("puja")) {
            internetConnectionMessage = "Please connect to Internet to download the data";
        }

        // There are three cases. With no cached rows and no network, only the dialog is shown and
        // the list gets no adapter. When any rows are cached, they are shown without touching the
        // network. With no cached rows but a network, the download starts. For example, a count of
        // 4 shows those 4 rows even offline.
        if (objlibrarydb.getAartilistCount(strId) <= 0 && !Utils.isNetworkAvailable(activity)) {
            NotificationUtils.showInternetConnectionErrorDialog(activity, internetConnectionMessage);
        } else if (objlibrarydb.getAartilistCount(strId) > 0) {
            libraryInfo = objlibrarydb.getAartiData(strId);

            if (libraryInfo != null) {
                listCount = listBase.getCount();
                displayData(libraryInfo);
            }
        } else {
            new BhagwanListAsyncTask().execute();
        }

        // The clicked item comes from the adapter, so positions refer to the filtered rows on
        // screen, not the full list.
        listBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {


                Library library = (Library) arg0.getItemAtPosition(arg2);
                String fileName;

                String title;


                fileName = library.getLibraryFile();
                title = library.getLibraryName();


                // An empty file value means the entry has no page. Otherwise the detail screen
                // gets the file as its url and this screen's "tital" extra as the directory used
                // to build the stored-copy path.
                if (!fileName.equals("")) {
                    Intent intent = new Intent(PoojaListActivity.this.activity,
                            PoojaDetailActivity.class);
                    intent.putExtra("url", fileName);
                    intent.putExtra("title", title);
                    intent.putExtra("activityType", activityType);
                    intent.putExtra("directoryName", getIntent().getStringExtra("tital"));
                    startActivity(intent);
                } else {
                    NotificationUtils.showNotificationToast(activity,
                            "No data available");
                }
            }
        });

    }

    /**
     * A null list leaves the screen unchanged. A non-null list, even an empty one, replaces the
     * adapter and may start the background download service.
     */
    private void displayData(ArrayList<Library> libraryInfo) {

        if (libraryInfo != null) {
            poojaListAdapter = new PoojaListAdapter(this, libraryInfo);
            listBase.setAdapter(poojaListAdapter);

            // The running-service check runs each time the list is shown, so startService is only
            // issued when the service is not found among running services.
            if (!isServiceRunning(PujaDownloadBackgroundService.class.getName())) {
                Intent serviceIntent = new Intent(activity, PujaDownloadBackgroundService.class);
                startService(serviceIntent);

            }
        }

    }

    /**
     * Async task class to get json by making HTTP call
     */
    private class BhagwanListAsyncTask extends
            AsyncTask<Void, Void, Void> {
        /**
         * The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress pDialog
            pDialog = new ProgressDialog(PoojaListActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair(BHAGWAN_ID, strId));

            nameValuePairs.add(new BasicNameValuePair("PageNumber", PageNumber));

            ServiceHandler sh = new ServiceHandler();

            // BhagwanId and PageNumber are posted as form fields. A null response skips parsing
            // and shows no toast, but onPostExecute still reloads from the database.
            String userdata = sh.makeServiceCall("http://library.example/testing/api/book.api.php?action=getHTMLContentByBhagwanId", ServiceHandler.POST, nameValuePairs);

            if (userdata != null) {
                try {

                    JSONObject jsonRootObject = new JSONObject(userdata);

                    JSONArray bhagwanList = jsonRootObject.getJSONArray("BhagwanList");

                    // Only the first BhagwanList element is read. An empty array, a missing key or
                    // any other parse error lands in the catch, and nothing is stored.
                    JSONObject c1 = bhagwanList.getJSONObject(0);
                    String id = c1.getString(BHAGWAN_ID);
                    // The value is not kept, but getString throws when BhagwanName is absent, so
                    // such a response is handled as an error.
                    c1.getString(BHAGWAN_NAME);
                    /*********
                     * Get Child JSON Array
                     ******/
                    JSONArray libraryList = c1.getJSONArray(LIBRARY_LIST);

                    if (libraryList != null) {
                        // Rows are stored under the id from the response, while onPostExecute
                        // reads by strId, so the two must be equal for the downloaded list to
                        // appear.
                        objlibrarydb.insertAartiTableData(libraryList, id);
                    }


                } catch (final Exception e) {
                    // The toast is posted to the UI thread because doInBackground runs on a worker
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            NotificationUtils.showNotificationToast(getApplicationContext(), "Something Wrong, Please try again!");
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
            // Dismiss the progress pDialog
            if (pDialog.isShowing())
                pDialog.dismiss();


            // Runs on the UI thread after the download attempt, whether it succeeded or not, so
            // the list shows whatever the database now holds for strId.
            libraryInfo = objlibrarydb.getAartiData(strId);

            displayData(libraryInfo);

        }
    }

    @Override
    public void onBackPressed() {

        // Back starts PoojaMainListActivity, passing the type under the lowercase "activitytype"
        // key, and then finishes this screen through the default handling.
        Intent intent = new Intent(getApplicationContext(),
                PoojaMainListActivity.class);
        intent.putExtra("activitytype", activityType);
        startActivity(intent);

        super.onBackPressed();


    }

    /**
     * Compares the fully qualified class name with each running service and returns false when
     * none matches, including when nothing is running.
     */
    private boolean isServiceRunning(String classname) {
        ActivityManager manager = (ActivityManager) this.getSystemService(this.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (classname.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void setAdaptorToList() {
        // Not required here

    }

    @Override
    protected void filterTextInList(String filterString) {
        // No adapter yet when no data could be loaded
        if (poojaListAdapter != null) {
            poojaListAdapter.filter(filterString);
        }

    }
}
