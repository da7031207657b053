/*
 * Checks a typed username with the server and, for a member, loads and caches the member list
 * before opening the next screen. The submit handler checks the input and the network, then
 * sendMemberDetailOnServer posts the name. A StatusCode of "1" stores the member's id and type and
 * starts GetMembersListAsyncTask from the UI thread, while "2" reveals the become-member controls.
 * Both tasks share the activity's pDialog, username, userId and memberType fields, so the member
 * list task must start only after the check has filled memberType. The intent extra
 * "fromNotification" decides whether a member lands on the info tabs or on the news posting
 * screen.
 */
package com.altato.saintsLocation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.altato.home.BaseActivity;
import com.altato.jainlibrary.R;
import com.altato.members.MemberCategoryActivity;
import com.altato.notification.PostNewsActivity;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SaintUserValidationActivity extends BaseActivity{

    private TextView headerTextView;
    private TextView forgotTextView;
    private TextView notMemberTextView;
    private EditText userNameEditText;
    /**
     * Read from the text box on each submit and posted by the background check, so the check sends
     * the name as it was at the last click.
     */
    private String username;
    private Button submitButton;
    /**
     * Created anew by each check and kept open until the check's answer handling or the member
     * list task's onPostExecute closes it; that task expects it to be non-null.
     */
    private ProgressDialog pDialog;
    private String userId;
    private Button becomeMemberButton;
    /**
     * Filled only by a StatusCode "1" answer, and read later by GetMembersListAsyncTask when the
     * activity came from a notification.
     */
    private String memberType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saintuser_validation);
        headerTextView = (TextView) findViewById(R.id.headerTextView);
        forgotTextView = (TextView) findViewById(R.id.forgotTextView);
        notMemberTextView = (TextView) findViewById(R.id.notMemberTextView);
        userNameEditText = (EditText) findViewById(R.id.userNameEditText);
        submitButton = (Button) findViewById(R.id.submitButton);
        becomeMemberButton = (Button) findViewById(R.id.becomeMemberButton);
        headerTextView.setText(Utils.getPaymentPrice(this, "userNameForLogin"));
        forgotTextView.setText(Utils.getPaymentPrice(this, "forgetUserName"));
        setTitle("User Login");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = userNameEditText.getText().toString();
                // Empty text stops here with a toast; nothing is trimmed, so a name made only of
                // spaces passes and is sent.
                if (TextUtils.isEmpty(username)){
                    NotificationUtils.showNotificationToast(getApplicationContext(), "Please enter username");

                }else if (!Utils.isNetworkAvailable(getApplicationContext())){
                    NotificationUtils.showNetworkStatusToastAndReturn(SaintUserValidationActivity.this);

                }else{
                    Utils.keyboardhide(SaintUserValidationActivity.this);
                    sendMemberDetailOnServer();
                }
            }
        });
        becomeMemberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the membership category screen; a StatusCode "2" answer is what sets this
                // button visible.
                Intent memberCategoryIntent = new Intent(SaintUserValidationActivity.this, MemberCategoryActivity.class);
                startActivity(memberCategoryIntent);
            }
        });
    }

    /**
     * Runs the membership check as an anonymous AsyncTask; each click starts a new task and a new
     * dialog, so repeated taps can overlap requests.
     */
    private void sendMemberDetailOnServer() {
        new AsyncTask<Void, Void, Void>() {
            // Set for a member's answer, whose member list then closes the dialog.
            boolean isMember;


            @Override
            protected void onPreExecute() {
                pDialog = new ProgressDialog(SaintUserValidationActivity.this);
                // Cancelling only closes the dialog: the request keeps running, and its answer
                // still saves preferences and navigates.
                pDialog.setCancelable(true);
                pDialog.setMessage("Sending Details...");
                pDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {

                try{
                    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                    // Sends only the typed name, under the key "Username"; the answer's
                    // "StatusCode" string selects the branch below.
                    nameValuePairs.add(new BasicNameValuePair("Username", username));

                    String data = new ServiceHandler().makeServiceCall("http://api.example/allapps/API/book.user.api.php?action=IsMemberData", ServiceHandler.POST, nameValuePairs);
                    if (data != null) {
                        JSONObject jsonObject = new JSONObject(data);
                        String status_code = jsonObject.getString("StatusCode");
                        // Compared as a string, ignoring case; any code other than "1" or "2"
                        // falls through to the generic toast in onPostExecute.
                        if(status_code.equalsIgnoreCase("1")){
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            // A "1" with an empty data array leaves isMember false, so the dialog
                            // stays open until onPostExecute shows the retry toast.
                            if (dataArray!=null && dataArray.length()>0){
                                JSONObject dataObject = dataArray.getJSONObject(0);
                                // Only the first element is used, and its uid is also saved in
                                // shared preferences under "bioUserId".
                                userId = dataObject.getString("uid");
                                memberType = dataObject.getString("member_type");
                                isMember = true;
                                SharedPreferencesUtil.savePreferences(SaintUserValidationActivity.this, "bioUserId", userId);
                                // AsyncTask.execute must be called on the UI thread, so the member
                                // list task is started through runOnUiThread, and the dialog is
                                // left open for that task to close.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new GetMembersListAsyncTask().execute();
                                    }
                                });
                            }

                        }else if(status_code.equalsIgnoreCase("2")){
                            // Posted to the main looper before onPostExecute, so it runs first; by
                            // then the dialog is closed, and onPostExecute adds no second toast.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    NotificationUtils.showNotificationToastLong(activity, "Not a Member?");
                                    if (pDialog.isShowing()){
                                        pDialog.dismiss();
                                    }
                                    becomeMemberButton.setVisibility(View.VISIBLE);
                                    notMemberTextView.setVisibility(View.VISIBLE);
                                }
                            });

                        }
                    }
                } catch (Exception e) {
                    Log.e("Business", e.getMessage(), e);
                    // Any network or parsing exception closes the dialog on the UI thread; like
                    // the "2" branch, this runs before onPostExecute, which then finds the dialog
                    // closed and shows nothing more.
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
            protected void onPostExecute(Void aVoid) {
                // No answer, another code or no member data: nothing above closed the dialog or said so.
                if (!isMember && pDialog.isShowing()) {
                    pDialog.dismiss();
                    NotificationUtils.showNotificationToast(SaintUserValidationActivity.this, "Something Wrong, Please try again!");
                }
            }
        }.execute();
    }

    /**
     * Loads page 1 of the member list after a successful check and sends the user on; its only
     * part in the dialog is closing the shared pDialog when it finishes.
     */
    private class GetMembersListAsyncTask extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            final ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // Always asks for PageNumber "1"; the raw JSON text, not a parsed form, is what gets
            // cached.
            nameValuePairs.add(new BasicNameValuePair("PageNumber", "1"));
            String userdata= new ServiceHandler().makeServiceCall("http://api.example/allapps/API/book.user.api.php?action=getAllMembersLists",ServiceHandler.POST,nameValuePairs);
            if(userdata!=null) {
                try {
                    final JSONObject mainObject = new JSONObject(userdata);
                    String status_code = mainObject.getString("StatusCode");
                    if(status_code.equalsIgnoreCase("1")) {
                        JSONArray dataArray = mainObject.getJSONArray("data");
                        if(dataArray!=null && dataArray.length() > 0) {
                            // Written only when StatusCode is "1" and data is non-empty; otherwise
                            // the earlier cached value is left as it was and no screen opens.
                            SharedPreferencesUtil.savePreferences(getApplicationContext(), "memberDataResponse", userdata);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The extra defaults to false, so a launch without it opens
                                    // the info tabs, just as the saints list button does by
                                    // passing false.
                                    if (!getIntent().getBooleanExtra("fromNotification", false)) {
                                        Intent intent = new Intent(SaintUserValidationActivity.this, UpdateSaintInfoTabActivity.class);
                                        startActivity(intent);
                                    } else {
                                        // For example, member_type "Lifetime" passes because case
                                        // is ignored, while any type other than "lifetime" or
                                        // "three_year" gets the refusal toast.
                                        if (memberType.equalsIgnoreCase("lifetime") || memberType.equalsIgnoreCase("three_year")) {
                                            Intent intent = new Intent(SaintUserValidationActivity.this, PostNewsActivity.class);
                                            startActivity(intent);
                                        } else {
                                            NotificationUtils.showNotificationToast(SaintUserValidationActivity.this, "You are not authorized user to post news");
                                        }
                                    }
                                }
                            });
                        }
                    }
                }  catch (Exception e) {
                    // Only an exception here produces a message; a null response, another
                    // StatusCode or empty data just closes the dialog silently.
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs after the navigation runnable posted above, so the dialog closes whether or not
            // a screen was opened.
            if(pDialog.isShowing())
                pDialog.dismiss();
        }
    }
}
