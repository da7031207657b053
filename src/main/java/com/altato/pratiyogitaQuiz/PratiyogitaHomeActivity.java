/*
 * Shows a pager of quiz sets for one category, read from the local database, and fetches sets and
 * questions from the server when they are missing or outdated. Three background tasks run in a
 * chain: the set fetch stores the sets and the API date, the unlock fetch saves the active set
 * range in preferences, and the question fetch runs only if no questions are stored for the next
 * active set. setAdapter rebuilds the pager from the database and restores the last saved page; it
 * runs on every resume and after the question fetch. All three tasks share one progress dialog
 * field.
 */
package com.altato.pratiyogitaQuiz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.altato.home.BaseActivity;
import com.altato.home.DashbordActivity;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PratiyogitaHomeActivity extends BaseActivity {
    private ViewPagerAdapter pagerAdapter;

    private ArrayList<QuizModel> quizCategorySetList;

    private ViewPager pager;
    /**
     * Read from the "GridSetPosition" preference as a long and cast to int when the page is
     * selected.
     */
    private long quizSelectedPage;
    private CirclePageIndicator mindecater;
    private String activeSet = null;
    private String toSet = null;
    /**
     * Taken from the "Category_ID" intent extra and sent as BhagwanID in every request and
     * database lookup.
     */
    private String categoryId = null;


    private Jainlibraray_db jainLibraryDatabase;
    private Activity activity;
    /**
     * Each task's onPreExecute replaces this dialog and its onPostExecute dismisses it; because
     * each task starts the next one only after dismissing, each call closes the dialog that task
     * opened.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pratiyogita_home);
        initUI();
    }

    private void initUI() {

        jainLibraryDatabase = new Jainlibraray_db(getApplicationContext());
        activity = this;
        quizCategorySetList = new ArrayList<>();
        categoryId = getIntent().getStringExtra("Category_ID");
        pager = (ViewPager) findViewById(R.id.viewpager);
        mindecater = (CirclePageIndicator) findViewById(R.id.indicator);
        setTitle("Pratiyogita");

        // Without the extra, category "10" is used.
        if (categoryId == null) {
            categoryId = "10";
        }

        int count = jainLibraryDatabase.getQuizCategoryCount(categoryId);
        // Sets are fetched when none are stored for the category or when Utils reports that the
        // "quiz_set" data is not current; with no network, nothing is fetched here.
        if (count <= 0 || !Utils.isDataUpdated(activity, jainLibraryDatabase, "pratiyogita", "quiz_set")) {
            // Fetch the sets from the server when none are stored or they are outdated
            if (Utils.isNetworkAvailable(activity)) {
                new GetAllSetByCategoryAsyncTask().execute();
            }
        } else if (count > 0) {
            // Stored and current sets are shown straight from the database. onResume runs after
            // onCreate, so setAdapter is called again at that point.
            setAdapter();
        } else if (!Utils.isNetworkAvailable(activity)) {
            NotificationUtils.showNetworkStatusToastAndReturn(activity);
        }

        activeSet = SharedPreferencesUtil.getPreferences(getApplicationContext(), "activeFromSet", null);
        toSet = SharedPreferencesUtil.getPreferences(getApplicationContext(), "activeToSet", null);
    }

    public void setAdapter() {
        String totalActiveSet = SharedPreferencesUtil.getPreferences(getApplicationContext(), "totalActiveSet", null);
        // When "totalActiveSet" has never been saved, it is seeded from "activeToSet" so the
        // question fetch has a set number to send.
        if (totalActiveSet == null) {
            totalActiveSet = SharedPreferencesUtil.getPreferences(getApplicationContext(), "activeToSet", null);
            SharedPreferencesUtil.savePreferences(getApplicationContext(), "totalActiveSet", totalActiveSet);
        }
        quizCategorySetList = jainLibraryDatabase.getAllQuizCategoriesForBhagwan(categoryId);
        // A null result from the database leaves the pager as it was.
        if (quizCategorySetList != null) {
            pagerAdapter = new ViewPagerAdapter(getApplicationContext(), quizCategorySetList, PratiyogitaHomeActivity.this);
            pager.setAdapter(pagerAdapter);
            // The indicator is bound only after the pager has its adapter, so it can read the page
            // count.
            mindecater.setViewPager(pager);
            mindecater.notifyDataSetChanged();
            pagerAdapter.notifyDataSetChanged();

            // The default of 0 opens the first set when no position has been saved.
            quizSelectedPage = SharedPreferencesUtil.getPreferences(getApplicationContext(),
                    "GridSetPosition", 0L);

            mindecater.setCurrentItem((int) quizSelectedPage);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home_option, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent_detail;
        // The up button and the home action both open the dashboard. The method returns true for
        // every item, including unmatched ones, so no item is passed on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                intent_detail = new Intent(getApplicationContext(), DashbordActivity.class);
                startActivity(intent_detail);
                break;
            case R.id.action_home:
                intent_detail = new Intent(getApplicationContext(), DashbordActivity.class);
                startActivity(intent_detail);
                break;
            default:
                break;

        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilding here picks up any sets or saved page written since the activity was last
        // shown.
        setAdapter();
    }

    private class GetAllQuestionAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PratiyogitaHomeActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            // SetNo is sent from "totalActiveSet" with a default of "1", while the stored
            // questions are keyed by "activeFromSet", also with a default of "1".
            nameValuePairs.add(new BasicNameValuePair("SetNo", SharedPreferencesUtil.getPreferences(getApplicationContext(), "totalActiveSet", "1")));
            nameValuePairs.add(new BasicNameValuePair("BhagwanID", categoryId));
            // Making a request to url and getting response
            ServiceHandler serviceHandler = new ServiceHandler();
            String response = serviceHandler.makeServiceCall("http://quizapp.example/testing/API/book.api.php?action=getAllQuestion",
                    ServiceHandler.POST, nameValuePairs);
            // A null response stores nothing and shows no message, but onPostExecute still
            // rebuilds the pager.
            if (response != null) {
                try {
                    final JSONObject obj = new JSONObject(response);
                    // Only a StatusCode of "1" stores data. Any other code is ignored without a
                    // message, and parse or insert errors show a toast posted to the UI thread.
                    if (obj.getString("StatusCode").equals("1")) {
                        JSONObject dataObject = obj.getJSONObject("data");
                        jainLibraryDatabase.insertQuizData(dataObject, SharedPreferencesUtil.getPreferences(getApplicationContext(), "activeFromSet", "1"), categoryId);
                    }
                } catch (final Exception e) {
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
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Rebuilds the pager so newly stored questions are reflected.
            setAdapter();
        }

    }

    private class QuizUnlockStatusAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PratiyogitaHomeActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            // The user id is always sent as "1".
            nameValuePairs.add(new BasicNameValuePair("UserId", "1"));
            nameValuePairs.add(new BasicNameValuePair("BhagwanID", categoryId));
            // Making a request to url and getting response
            ServiceHandler serviceHandler = new ServiceHandler();
            String userdata = serviceHandler.makeServiceCall("http://quizapp.example/testing/API/book.api.php?action=getSetUnlockStatusUpto",
                    ServiceHandler.POST, nameValuePairs);
            if (userdata != null) {
                try {
                    final JSONObject obj = new JSONObject(userdata);
                    if (obj.getString("StatusCode").equals("1")) {
                        JSONObject dataObject = obj.getJSONObject("data");
                        // The range is saved twice: NextActiveSet starts at the From value and
                        // totalActiveSet takes the To value. For example, From "3" and To "5" save
                        // 3 as activeFromSet and NextActiveSet, and 5 as activeToSet and
                        // totalActiveSet. The question fetch then sends SetNo 5 and stores the
                        // questions under set 3.
                        String activeFromSet = dataObject.getString("SetNoActiveFrom");
                        String activeToSet = dataObject.getString("SetNoActiveTo");
                        SharedPreferencesUtil.savePreferences(getApplicationContext(), "activeFromSet", activeFromSet);
                        SharedPreferencesUtil.savePreferences(getApplicationContext(), "activeToSet", activeToSet);
                        SharedPreferencesUtil.savePreferences(getApplicationContext(), "NextActiveSet", activeFromSet);
                        SharedPreferencesUtil.savePreferences(getApplicationContext(), "totalActiveSet", activeToSet);
                    }
                } catch (final Exception e) {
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
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // If NextActiveSet was never saved, an empty set number is looked up. When questions
            // are already stored, the chain ends here without rebuilding the pager.
            int questionSize = jainLibraryDatabase.getQuestionCountForSet(SharedPreferencesUtil.getPreferences(getApplicationContext(), "NextActiveSet", ""), categoryId);
            if (questionSize <= 0) {
                new GetAllQuestionAsyncTask().execute();
            }
        }

    }

    private class GetAllSetByCategoryAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PratiyogitaHomeActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("BhagwanID", categoryId));
            // Making a request to url and getting response
            ServiceHandler serviceHandler = new ServiceHandler();
            String userdata = serviceHandler.makeServiceCall("http://quizapp.example/testing/API/book.api.php?action=getAllSetsByCategoryId",
                    ServiceHandler.POST, nameValuePairs);
            if (userdata != null) {
                try {
                    final JSONObject obj = new JSONObject(userdata);
                    if (obj.getString("StatusCode").equals("1")) {
                        JSONArray dataArray = obj.getJSONArray("data");
                        // The API date is recorded only after the insert succeeds in the same try
                        // block, so an insert error leaves the date unchanged and the sets are
                        // fetched again on the next launch.
                        jainLibraryDatabase.insertQuizCategoryData(dataArray);
                        jainLibraryDatabase.updateApiStatus("pratiyogita", Utils.getApiDate(activity, "quiz_set"));
                    }
                } catch (final Exception e) {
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
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // The unlock fetch starts even when the set fetch returned null or failed.
            new QuizUnlockStatusAsyncTask().execute();
        }

    }
}
