/*
 * Collects a name, mobile number and location for a new saint entry and posts them to the server
 * in two chained uploads. A click on the send button validates the form and starts callApi, which
 * geocodes the typed location and saves the biography. On success, callApi hands the returned
 * BioId to callLocationApi, which saves the location and coordinates and then closes the activity.
 * The coordinates can also come from a place picked in the autocomplete screen, and both uploads
 * share the coordinate fields and the progress dialog kept on this fragment.
 */
package com.altato.saintsLocation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.altato.jainlibrary.R;
import com.altato.saintsLocation.logger.Log;
import com.altato.utils.NotificationUtils;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSaintLocationFragment extends Fragment {

    /**
     * Created in callApi's onPreExecute and shared by both uploads; callLocationApi never creates
     * its own, it only closes this one.
     */
    private ProgressDialog pDialog;
    public static final String TAG = "ActivityBase";
    private TextView placesTextView;
    /**
     * Matches the autocomplete result in onActivityResult to the request started by
     * openAutocompleteActivity.
     */
    private static final int REQUEST_CODE_AUTOCOMPLETE = 1;
    /**
     * 0.0 marks coordinates that neither the place picker nor the geocoder has set;
     * callLocationApi sends "50" in that case.
     */
    private double latitude = 0.0;
    private double langitude = 0.0;
    private EditText edt_name;
    private EditText edt_mobileno;
    /**
     * The form values are copied here on click so the background uploads can read them off the UI
     * thread.
     */
    private String mobileNo;
    private String name;
    private String location;
    private EditText edt_location;
    /**
     * Filled from the first upload's reply and sent as the key of the second upload.
     */
    private String bioId;
    /** Kept for the uploads, which may end after the fragment has left its activity. */
    private Activity activity;
    /**
     * Sent unchanged as BioFileURL with every new biography.
     */
    private String fileUrl = "https:/s3-ap-southeast-1.amazonaws.com/jainlibrary/guruji/ComingSoon.html";

    public NewSaintLocationFragment() {

    }

    private Button sendButton;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_saint_location, container, false);
        activity = getActivity();
        edt_name = (EditText) view.findViewById(R.id.edt_name);
        edt_mobileno = (EditText) view.findViewById(R.id.edt_mobileno);
        edt_location = (EditText) view.findViewById(R.id.edt_location);
        sendButton = (Button) view.findViewById(R.id.tv_send);
        placesTextView = (TextView) view.findViewById(R.id.placesTextView);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read before validation so the fields hold the latest input when
                // callApi starts.
                location = edt_location.getText().toString();
                name = edt_name.getText().toString();
                mobileNo = edt_mobileno.getText().toString();
                // The checks run in this order, so only the first missing value is reported; with
                // an empty name and an empty number, only "Please Enter Name" appears.
                if (TextUtils.isEmpty(name)) {
                    NotificationUtils.showNotificationToast(getActivity(), "Please Enter Name");

                } else if (TextUtils.isEmpty(mobileNo)) {
                    NotificationUtils.showNotificationToast(getActivity(), "Please Enter Mobile Number");
                } else if (TextUtils.isEmpty(location)) {
                    NotificationUtils.showNotificationToast(getActivity(), "Please Enter Location");

                } else if (!Utils.isNetworkAvailable(getActivity())) {
                    NotificationUtils.showNetworkStatusToastAndReturn(getActivity());
                    return;
                } else {
                    callApi();
                }
            }
        });
        placesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAutocompleteActivity();
            }
        });
        return view;
    }

    /**
     * Opens the full-screen place search; its result arrives in onActivityResult under
     * REQUEST_CODE_AUTOCOMPLETE.
     */
    private void openAutocompleteActivity() {
        try {
            // The autocomplete activity requires Google Play Services to be available. The intent
            // builder checks this and throws an exception if it is not the case.
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                    .build(getActivity());
            startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE);
        } catch (GooglePlayServicesRepairableException e) {
            // The dialog lets the user install or update Google Play Services; a request code of 0
            // means no result is handled for it.
            GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), e.getConnectionStatusCode(),
                    0 /* requestCode */).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates that Google Play Services is either not installed or not up to date. Prompt
            // the user to correct the issue.
            String message = "Google Play Services is not available: " +
                    GoogleApiAvailability.getInstance().getErrorString(e.errorCode);

            Log.e(TAG, message);

            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles only the autocomplete request; other request codes fall through without effect.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_AUTOCOMPLETE:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Get the user's selected place from the Intent.
                        Place place = PlaceAutocomplete.getPlace(getActivity(), data);

                        Log.i(TAG, "Place Selected: " + place.getName());

                        // Format the place's details and display them in the TextView.
                        placesTextView.setText(place.getName() + "\n" + place.getAddress().toString());
                        // These coordinates last only until callApi runs, because the geocoder
                        // then overwrites them whenever the typed location text resolves to an
                        // address.
                        latitude = place.getLatLng().latitude;
                        langitude = place.getLatLng().longitude;

                        Log.i(TAG, "Place Coordinates: " + latitude + " :: " + langitude);
                        break;

                    case PlaceAutocomplete.RESULT_ERROR:
                        // Handle the error.
                        Status status = PlaceAutocomplete.getStatus(getActivity(), data);
                        Log.e(TAG, "Error: Status = " + status.toString());
                        break;

                    // A cancelled search leaves the earlier text and coordinates unchanged.
                    case Activity.RESULT_CANCELED:
                        // Handle the canceled state
                        break;
                }
        }
    }

    /**
     * First of two chained uploads. The progress dialog opened here stays up until callLocationApi
     * finishes, until a failure branch below closes it, or until the form is left.
     */
    private void callApi() {
        // AsyncTask runs onPreExecute and the callbacks passed to runOnUiThread on the UI thread,
        // and the network and geocoder work in doInBackground.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                pDialog = new ProgressDialog(getActivity());
                pDialog.setCancelable(true);
                pDialog.setMessage("Sending Details...");
                pDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    // The geocoder runs on the background thread here because it can block on a
                    // network lookup.
                    getCoordinatesFromAddress(location);
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("BioName", name));
                    // A new entry is always sent with BioId 0 and fixed details text; the id to
                    // use afterwards comes back in the reply's data object.
                    nameValuePairs.add(new BasicNameValuePair("BioId", "0"));
                    nameValuePairs.add(new BasicNameValuePair("BioDetails", "Coming Soon"));
                    nameValuePairs.add(new BasicNameValuePair("BioContactNo", mobileNo));
                    nameValuePairs.add(new BasicNameValuePair("BioFileURL", fileUrl));

                    ServiceHandler serviceHandler = new ServiceHandler();
                    String jsonStr = serviceHandler.makeServiceCall("https://apps.app-vendor.example/allapps/API/book.api.php?action=SaveANDUpdateBiography", ServiceHandler.POST, nameValuePairs);
                    if (jsonStr != null) {
                        JSONObject resObj = new JSONObject(jsonStr);
                        // Only a StatusCode of "1" counts as success; any other value shows
                        // "Failed to add" and closes the dialog.
                        if (resObj.getString("StatusCode").equalsIgnoreCase("1")) {
                            JSONObject jsonObject = resObj.getJSONObject("data");
                            if (jsonObject != null) {
                                bioId = jsonObject.getString("BioId");
                                // The second task is started from the UI thread, and the dialog is
                                // left open so it covers both uploads.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callLocationApi();
                                    }
                                });
                            }
                        }else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (pDialog.isShowing())
                                        pDialog.dismiss();
                                    NotificationUtils.showNotificationToastLong(activity, "Failed to add");
                                }
                            });
                        }
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                NotificationUtils.showNotificationToastLong(activity, "Failed to add");
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure here, including a missing StatusCode or data key in the reply,
                    // ends the chain; the dialog is closed and no message is shown.
                    android.util.Log.e("Business", e.getMessage(), e);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialog.dismiss();
                        }
                    });
                }
                return null;
            }

            // Left empty so the dialog stays open while callLocationApi runs.
            @Override
            protected void onPostExecute(Void result) {
            }
        }.execute();
    }

    /**
     * Second upload, started only from callApi after a successful save, so bioId and the
     * coordinates are already set.
     */
    private void callLocationApi() {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("BioId", bioId));
                    // The member info from Utils is appended directly after the typed location,
                    // with no separator.
                    nameValuePairs.add(new BasicNameValuePair("LocationAddress", location + Utils.getMemberInfo(activity)));
                    // Unset coordinates become the string "50"; for example, latitude 0.0 is sent
                    // as "50", while 23.02 is sent as "23.02".
                    nameValuePairs.add(new BasicNameValuePair("Latitude", latitude == 0.0 ? "50" : latitude + ""));
                    nameValuePairs.add(new BasicNameValuePair("Longitude", langitude == 0.0 ? "50" : langitude + ""));
                    // The event time is read through Utils.getPaymentPrice under the key
                    // "EventDateTime".
                    nameValuePairs.add(new BasicNameValuePair("EventDatetime", Utils.getPaymentPrice(activity, "EventDateTime")));

                    ServiceHandler serviceHandler = new ServiceHandler();
                    String jsonStr = serviceHandler.makeServiceCall("https://apps.app-vendor.example/allapps/API/book.api.php?action=SaveANDUpdateBiographyLocation", ServiceHandler.POST, nameValuePairs);
                    if (jsonStr != null) {
                        JSONObject resObj = new JSONObject(jsonStr);
                        if (resObj.getString("StatusCode").equalsIgnoreCase("1")) {
                            // On success the hosting activity is finished, which also removes this
                            // fragment and its form.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    NotificationUtils.showNotificationToastLong(activity, "Added successfully");
                                    activity.finish();
                                }
                            });
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    NotificationUtils.showNotificationToastLong(activity, "Failed to add");
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    android.util.Log.e("Business", e.getMessage(), e);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialog.dismiss();
                        }
                    });
                }

                return null;
            }

            // Closes the dialog opened by callApi on every path through this task, including a
            // null reply, which shows no message.
            @Override
            protected void onPostExecute(Void result) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        }.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An upload still running must not dismiss it later, on the window of a destroyed activity.
        if (pDialog != null)
            pDialog.dismiss();
    }

    /**
     * Asks for at most one match and copies its coordinates; with no match or an exception,
     * latitude and langitude keep their earlier values.
     */
    private void getCoordinatesFromAddress(String locationText) {
        Geocoder coder = new Geocoder(activity);
        List<Address> address;
        try {
            // May throw an IOException
            address = coder.getFromLocationName(locationText, 1);
            if (address.size() > 0) {
                latitude = address.get(0).getLatitude();
                langitude = address.get(0).getLongitude();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
