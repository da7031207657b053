/*
 * Shows a searchable list of countries built from JSON cached in shared preferences under the key
 * "temple", and refreshes that cache from a remote file. On creation a cached copy is displayed at
 * once and refreshed silently; without a cache the file is downloaded behind a spinner, or an
 * error dialog is shown when offline. Each download writes the response to a file on external
 * storage, reads it back into the preference, deletes the file and rebuilds the adapter. Tapping a
 * country opens StatsActivity with that country's regions as JSON. A separate dialog form posts
 * temple details to a feedback service. The pDialog and businessDialog fields are shared between
 * the send task and onDestroyView.
 */
package com.altato.temple;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.altato.jainlibrary.R;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryTabFragment extends Fragment {

    private ListView listBase;
    private Activity activity;
    private CountryListAdapter countryListAdapter;

    private EditText editTextpoojalist;

    /**
     * These four fields, and templeMobileNumber, hold the values of the last Send click in the
     * form.
     */
    private String mobileNumber;
    private String name;
    private String message;
    private String templeName;
    private String internetConnectionMessage = "Please check your internet connection";
    private Button shareTempleButton;
    /**
     * The form dialog opened last; kept so that the send task and onDestroyView can close it.
     */
    private Dialog businessDialog;
    /**
     * The progress dialog of the latest send; replaced each time a send starts.
     */
    private ProgressDialog pDialog;
    private String templeMobileNumber;

    private static final String dwnload_file_path = "https://temple-data.example/TemplesNumber.json";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.country_tab_fragment, container, false);
        activity = getActivity();
        listBase = (ListView) view.findViewById(R.id.list);

        shareTempleButton= (Button)view.findViewById(R.id.shareTempleButton);
        shareTempleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listTempleForm();
            }
        });

        // A null value means no list was ever saved on this device.
        String jsonString = SharedPreferencesUtil.getPreferences(activity, "temple",null);
        if (jsonString == null) {
            if (Utils.isNetworkAvailable(activity)) {
                // With nothing to show yet, the download runs behind a blocking spinner.
                downloadFile(true);
            } else {
                NotificationUtils.showInternetConnectionErrorDialog(activity,"");
            }
        } else {
            // The cached list appears immediately; the silent download rebuilds it only if the new
            // file is fetched and saved.
            setAdaptorToList();
            // call again for checking updation
            downloadFile(false);
        }

        editTextpoojalist = (EditText) view.findViewById(R.id.editTextpoojalist);
        // The search watcher is attached only when a network is available at this moment.
        if (Utils.isNetworkAvailable(activity)) {
            editTextpoojalist.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable arg0) {
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    // Every keystroke re-filters the adapter using the full current text of the
                    // field.
                    filterTextInList(editTextpoojalist.getText().toString());
                }
            });
        }

        listBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // The position indexes the filtered rows, so the country taken here is the one the
                // user sees at that row.
                List<Region> stateList = ((Country) parent.getItemAtPosition(i)).getStateList();
                try {
                    Intent intentData = new Intent(activity, StatsActivity.class);
                    intentData.putExtra("position", i);
                    // The regions travel as a Gson JSON string, because the intent extra carries
                    // text rather than the list objects.
                    intentData.putExtra("listdata", new Gson().toJson(stateList));
                    Country country = (Country) parent.getItemAtPosition(i);
                    intentData.putExtra("title", country.getCountryName());
                    startActivity(intentData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    protected void filterTextInList(String filterString) {
        // the list may not be loaded yet while the first download runs
        if (countryListAdapter != null) {
            countryListAdapter.filter(filterString);
        }
    }

    /**
     * showDialog controls only the spinner; both modes save to the same preference and rebuild the
     * list on success.
     */
    private void downloadFile(final boolean showDialog) {
        new AsyncTask<Void, Integer, Boolean>() {
            ProgressDialog progressDialog;
            int totalSize = 0;
            // Set once the output file exists, so onPostExecute knows which file to delete.
            String filePath = null;
            // Becomes true only after the text has been saved to preferences; any exception before
            // that leaves it false and the old cache untouched.
            boolean isFileDownloaded = false;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (showDialog) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMax(100);
                    progressDialog.show();
                }
            }
            @Override
            protected Boolean doInBackground(Void... arg0) {
                try {
                    URL url = new URL(dwnload_file_path);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.connect();
                    File SDCardRoot = Environment.getExternalStorageDirectory();
                    // The same file name is used on every run, so each download overwrites the
                    // previous file.
                    File file = new File(SDCardRoot, "json_temple.txt");
                    FileOutputStream fileOutput = new FileOutputStream(file);
                    filePath = file.getPath();
                    InputStream inputStream = urlConnection.getInputStream();
                    // Used only for printing; HttpURLConnection gives -1 when the server sends no
                    // length.
                    totalSize = urlConnection.getContentLength();
                    System.out.println("getlength" + totalSize);
                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fileOutput.write(buffer, 0, bufferLength);
                    }
                    fileOutput.close();

                    // saved in Prefence
                    FileInputStream fIn = new FileInputStream(file);
                    BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
                    String aDataRow = "";
                    String aBuffer = "";
                    // readLine drops line terminators, so each line is re-joined with "\n" and the
                    // result ends with a trailing newline.
                    while ((aDataRow = myReader.readLine()) != null) {
                        aBuffer += aDataRow + "\n";
                        System.out.println("aBuffer");
                    }
                    myReader.close();
                    // The text is saved without being checked; it is parsed only later, in
                    // setAdaptorToList.
                    SharedPreferencesUtil.savePreferences(activity, "temple", aBuffer);
                    isFileDownloaded = true;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // onPostExecute reads the field rather than this return value; the two always
                // agree.
                return isFileDownloaded;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (showDialog) {
                    // The spinner exists only when showDialog was true, so the check also avoids a
                    // null progressDialog.
                    progressDialog.dismiss();
                }
                if (isFileDownloaded) {
                    if (filePath != null) {
                        // The temporary file is deleted only after a successful save; a failed run
                        // can leave it on storage.
                        Utils.deleteFileFromSdCard(filePath);
                    }
                    // A new adapter is built from the freshly saved preference, replacing the one
                    // shown before.
                    setAdaptorToList();
                }
            }
        }.execute();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A send still running must not dismiss these later, on the window of a destroyed activity.
        if (pDialog != null)
            pDialog.dismiss();
        if (businessDialog != null)
            businessDialog.dismiss();
    }

    /**
     * The preference must hold JSON that parses to a CountryList: Gson returns null for a null
     * string, and getCountryList would then throw. Both callers run this only after the key was
     * found or just saved.
     */
    protected void setAdaptorToList() {
        String jsonString = SharedPreferencesUtil.getPreferences(activity, "temple",null);
        CountryList countryList = new Gson().fromJson(jsonString, CountryList.class);
        List<Country> regions = countryList.getCountryList();
        // A fresh adapter is created on each call, and filterTextInList then acts on it.
        countryListAdapter = new CountryListAdapter(activity, regions);
        listBase.setAdapter(countryListAdapter);
    }


    /**
     * The dialog is not cancelable, so it closes only through Cancel, after a send or with the
     * view. The email field holds the temple name and the message field the temple address, which
     * is why their hints are replaced. Checks run in order and the first failure shows a toast and
     * stops. Mobile numbers need at least 7 characters after trimming; digits are not checked.
     */
    private void listTempleForm() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.share_your_temple_dialog);
        // Opening the form again replaces this reference, so only the latest dialog is closed
        // later.
        businessDialog = dialog;
        TextView businessTitle = (TextView) dialog.findViewById(R.id.textView1);
        TextView businessDescription = (TextView) dialog.findViewById(R.id.textView2);
        businessTitle.setText("Share Your Temple");
        businessDescription.setText("Share Your Temple with JainLibrary");
        final EditText edtName = (EditText) dialog.findViewById(R.id.edt_name);
        final EditText edtEmail = (EditText) dialog.findViewById(R.id.edt_email);
        final EditText edtMobileno = (EditText) dialog.findViewById(R.id.edt_mobileno);
        final EditText edtMessage = (EditText) dialog.findViewById(R.id.edt_message);
        final EditText edt_mobileno_temple=(EditText)dialog.findViewById(R.id.edt_mobileno_temple);

        // setting hint
        edtEmail.setHint("Temple Name");
        edtMessage.setHint("Temple Address");


        TextView tvSend = (TextView) dialog.findViewById(R.id.tv_send);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = edtName.getText().toString().trim();
                mobileNumber = edtMobileno.getText().toString().trim();
                templeName = edtEmail.getText().toString().trim();
                message = edtMessage.getText().toString().trim();
                templeMobileNumber=edt_mobileno_temple.getText().toString().trim();


                if (TextUtils.isEmpty(name)) {
                    NotificationUtils.showNotificationToast(activity, "Please Enter Name");
                } else if (mobileNumber.length() < 7) {
                    NotificationUtils.showNotificationToast(activity, "Please Enter Valid Mobile Number");
                } else if(TextUtils.isEmpty(templeName))
                {
                    NotificationUtils.showNotificationToast(activity, "Please Enter Temple Name");
                }
                else if(templeMobileNumber.length() < 7)
                {
                    NotificationUtils.showNotificationToast(activity, "Please Enter Valid Temple Mobile Number");
                } else if (TextUtils.isEmpty(message)) {
                    NotificationUtils.showNotificationToast(activity, "Please Enter Temple Address");
                }
                 else if (!Utils.isNetworkAvailable(activity)) {
                    NotificationUtils.showNetworkStatusToastAndReturn(activity);
                } else {
                    // The form stays open while sending; the task's onPostExecute closes it.
                    sendTempleDetailOnServer(templeName, message, name, mobileNumber,templeMobileNumber);
                }

            }
        });

        dialog.show();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Maps the form onto the feedback fields: the address goes into "Message", and the temple name
     * and temple number are joined into "EmailAddress".
     */
    private void sendTempleDetailOnServer(final String templeName, final String message, final String name, final String mobileNumber,final String templeMobileNumber) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                // The dialog is cancelable, so Back can hide it while the request keeps running.
                pDialog = new ProgressDialog(getActivity());
                pDialog.setCancelable(true);
                pDialog.setMessage("sending details...");
                pDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
                    nameValuePairs.add(new BasicNameValuePair("FullName", name));
                    nameValuePairs.add(new BasicNameValuePair("PhoneNo", mobileNumber));
                    nameValuePairs.add(new BasicNameValuePair("Subject", "Temple Details (Android)"));
                    nameValuePairs.add(new BasicNameValuePair("Message", message));
                    nameValuePairs.add(new BasicNameValuePair("EmailAddress", templeName+"\n Temple Mobile Number-: "+ templeMobileNumber));
                    nameValuePairs.add(new BasicNameValuePair("For", "JL"));
                    ServiceHandler sh = new ServiceHandler();
                    // A null response skips the status check, and no message is shown.
                    String data = sh.makeServiceCall("https://feedback.example/API/common.api.php?action=SaveFeedback", ServiceHandler.POST, nameValuePairs);
                    if (data != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String statusCode = jsonObject.getString("StatusCode");
                            // Only a StatusCode of "1", ignoring case, shows the confirmation;
                            // other codes and unparsable JSON show nothing.
                            if (statusCode.equalsIgnoreCase("1")) {
                                // doInBackground runs off the main thread, so the toast is posted
                                // to the UI thread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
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
                    // Any other failure is logged and the progress dialog is closed on the UI
                    // thread; onPostExecute still runs afterwards, and its isShowing check stops a
                    // second dismiss.
                    Log.e("Business", e.getMessage(), e);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialog.dismiss();
                        }
                    });
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // onPostExecute runs on the main thread after every send, whatever the outcome.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // The form closes even when the server did not confirm the request.
                if (businessDialog != null) {
                    businessDialog.dismiss();
                }
            }
        }.execute();
    }
}
