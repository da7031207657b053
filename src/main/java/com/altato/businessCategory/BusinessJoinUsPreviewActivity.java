/*
 * Shows a read-only preview of a business listing passed in the starting Intent's extras, takes
 * the user to a payment screen, and uploads the listing once a stored payment flag is true.
 * onCreate copies the text extras into views, decodes up to four local image paths at reduced
 * size, and points the submit button at PayUPaymentActivity. On each resume, if the
 * shared-preferences flag "isBusinessPaymentDone" is true, sendBusinessDetails runs
 * executeMultipartPost off the UI thread and parses the JSON reply. On StatusCode "1" it clears
 * the flag and moves to BusinessHomeActivity. The Intent extras are the only source of listing
 * data for both preview and upload, so their keys must match what the caller puts.
 */
package com.altato.businessCategory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.altato.home.BaseActivity;
import com.altato.jainlibrary.R;
import com.altato.payment.PayUPaymentActivity;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class BusinessJoinUsPreviewActivity extends BaseActivity {
    private TextView titleTextView;
    private TextView shortDescriptionTextView;
    private TextView longDescriptionTextView;
    private TextView contactNameTextView;
    private TextView contactNumberTextView;
    private TextView addressTextView;
    private TextView pinCodeTextView;
    private TextView cityTextView;
    private TextView countryTextView;
    private TextView stateTextView;
    private TextView websiteTextView;
    private TextView keywordsTextView;
    private TextView servicesTextView;
    private TextView workingHoursTextView;
    private TextView specialOffersTextView;
    /**
     * image shows the main picture, which is the only one uploaded; image1 to image3 appear only
     * in the preview.
     */
    private ImageView image, image1, image2, image3;
    private Button submitButton;
    /**
     * Shared between onPreExecute and onPostExecute of sendBusinessDetails, and replaced with a
     * new dialog on each run.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_join_us_preview);

        submitButton = (Button) findViewById(R.id.submitButton);
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        shortDescriptionTextView = (TextView) findViewById(R.id.shortDescriptionTextView);
        longDescriptionTextView = (TextView) findViewById(R.id.longDescriptionTextView);
        contactNameTextView = (TextView) findViewById(R.id.contactNameTextView);
        contactNumberTextView = (TextView) findViewById(R.id.contactNumberTextView);
        addressTextView = (TextView) findViewById(R.id.addressTextView);
        pinCodeTextView = (TextView) findViewById(R.id.pinCodeTextView);
        cityTextView = (TextView) findViewById(R.id.cityTextView);
        countryTextView = (TextView) findViewById(R.id.countryTextView);
        stateTextView = (TextView) findViewById(R.id.stateTextView);
        websiteTextView = (TextView) findViewById(R.id.websiteTextView);
        keywordsTextView = (TextView) findViewById(R.id.keywordsTextView);
        servicesTextView = (TextView) findViewById(R.id.servicesTextView);
        workingHoursTextView = (TextView) findViewById(R.id.workingHoursTextView);
        specialOffersTextView = (TextView) findViewById(R.id.specialOffersTextView);
        image = (ImageView) findViewById(R.id.image);
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);


        setTitle("Business Preview");

        Intent intent = getIntent();

        // Each extra is read by name; a missing key gives null, which TextView shows as empty
        // text.
        titleTextView.setText(intent.getStringExtra("title"));
        shortDescriptionTextView.setText(intent.getStringExtra("shortDescription"));
        longDescriptionTextView.setText(intent.getStringExtra("longDescription"));
        contactNameTextView.setText(intent.getStringExtra("contactName"));
        contactNumberTextView.setText(intent.getStringExtra("contactPhone"));
        addressTextView.setText(intent.getStringExtra("address"));
        pinCodeTextView.setText(intent.getStringExtra("pincode"));
        cityTextView.setText(intent.getStringExtra("city"));
        countryTextView.setText(intent.getStringExtra("countryName"));
        stateTextView.setText(intent.getStringExtra("stateName"));
        websiteTextView.setText(intent.getStringExtra("website"));
        keywordsTextView.setText(intent.getStringExtra("keywords"));
        servicesTextView.setText(intent.getStringExtra("services"));
        workingHoursTextView.setText(intent.getStringExtra("workingHours"));
        specialOffersTextView.setText(intent.getStringExtra("specialOffers"));

        // Keys imagePath to imagePath3 map to the four ImageViews in order; executeMultipartPost
        // later re-reads only "imagePath".
        setImage(intent.getStringExtra("imagePath"), image);
        setImage(intent.getStringExtra("imagePath1"), image1);
        setImage(intent.getStringExtra("imagePath2"), image2);
        setImage(intent.getStringExtra("imagePath3"), image3);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The payment screen gets the amount looked up under "businessFee" and the module
                // name "business"; the upload does not start here but on a later onResume once the
                // flag is true.
                Intent intent = new Intent(BusinessJoinUsPreviewActivity.this, PayUPaymentActivity.class);
                intent.putExtra("CHARGE_AMT", Utils.getPaymentPrice(BusinessJoinUsPreviewActivity.this, "businessFee"));
                intent.putExtra("moduleName", "business");
                startActivity(intent);

            }
        });
    }

    /**
     * Decodes the file at path into imageview at one eighth of its width and height, e.g. a
     * 4000x3000 photo becomes 500x375, keeping preview memory small; a null or unreadable path
     * makes decodeFile return null, which clears the view.
     */
    private void setImage(String path, ImageView imageview) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        imageview.setImageBitmap(bitmap);
    }

    /**
     * onResume runs after onCreate and again on return from the payment screen, so this check is
     * what starts the upload; because the flag is cleared only on success, a failed upload is
     * retried on every later resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Once the payment has gone through, upload the business details
        if (SharedPreferencesUtil.getPreferences(activity, "isBusinessPaymentDone", false)) {
            new sendBusinessDetails().execute();
        }
    }

    /**
     * Background upload; err collects any failure so onPostExecute can show a single toast on the
     * UI thread.
     */
    private class sendBusinessDetails extends AsyncTask<String, Void, Void> {
        boolean err = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Made non-cancelable so the user cannot dismiss it while the request runs.
            pDialog = new ProgressDialog(BusinessJoinUsPreviewActivity.this);
            pDialog.setTitle("Sending");
            pDialog.setMessage("Please Wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(String... arg) {

            try {
                // If executeMultipartPost returns null after logging its own failure, the contains
                // call throws and the catch below sets err.
                String response = executeMultipartPost();

                // Any reply with the text "error" anywhere in it counts as a failure without being
                // parsed.
                if (!response.contains("error")) {
                    JSONObject jsonRootObject = new JSONObject(response);

                    String statusCode = jsonRootObject.getString("StatusCode");
                    // Only the string "1" counts as success; clearing the flag first stops the
                    // next onResume from uploading the same listing again.
                    if (statusCode.equals("1")) {
                        SharedPreferencesUtil.savePreferences(activity, "isBusinessPaymentDone", false);
                        // The toast, navigation and finish touch the UI, so they are posted to the
                        // main thread from this worker.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                NotificationUtils.showNotificationToast(activity, "Business added successfully");
                                Intent intent = new Intent(BusinessJoinUsPreviewActivity.this, BusinessHomeActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    } else {
                        err = true;
                    }
                } else {
                    err = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                pDialog.dismiss();
                err = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The check is needed because the catch block may already have dismissed the dialog.
            if (pDialog.isShowing())
                pDialog.dismiss();
            if (err)
                NotificationUtils.showNotificationToast(activity, "Something wrong, Please try again");
        }
    }

    /**
     * Sends the listing fields from the Intent extras plus the main image as a multipart POST and
     * returns the whole response body as one string; any exception is logged and not rethrown, so
     * the result is then null.
     */
    public String executeMultipartPost() throws Exception {
        String apiResponse = null;
        try {

            String url = "http://apps.bizlisting.example/allapps/API/book.business.api.php?action=SaveNewBusiness";

            BitmapFactory.Options options = new BitmapFactory.Options();

            // Decoded with default options, i.e. full resolution, not the one-eighth preview
            // scale.
            Bitmap bm = BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath"), options);
            ByteArrayBody bab = null;
            if (bm != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Re-encoded as JPEG at quality 100 whatever the source format; the part's file
                // name comes from the original path.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                byte[] data = bos.toByteArray();
                bab = new ByteArrayBody(data, Utils.getFileNameFromPath(getIntent().getStringExtra("imagePath")));
            }

            HttpClient httpClient = new DefaultHttpClient();
            ((DefaultHttpClient) httpClient).setRoutePlanner(new org.apache.http.impl.conn.SystemDefaultRoutePlanner(null));
            // Spaces are replaced with %20 so the request line holds a valid URI.
            HttpPost postRequest = new HttpPost(url.replace(" ", "%20"));
            // BROWSER_COMPATIBLE mode writes the parts the way a browser form submission does.
            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            // Part names on the left are the server's field names and the values come from the
            // Intent keys on the right, e.g. the "services" extra is sent as services_provided.
            reqEntity.addPart("cat_id", new StringBody(getIntent().getStringExtra("categoryId")));
            reqEntity.addPart("title", new StringBody(getIntent().getStringExtra("title")));
            reqEntity.addPart("short_desc", new StringBody(getIntent().getStringExtra("shortDescription")));
            reqEntity.addPart("long_desc", new StringBody(getIntent().getStringExtra("longDescription")));

            reqEntity.addPart("contact_name", new StringBody(getIntent().getStringExtra("contactName")));
            reqEntity.addPart("contact_phone", new StringBody(getIntent().getStringExtra("contactPhone")));
            reqEntity.addPart("address", new StringBody(getIntent().getStringExtra("address")));
            reqEntity.addPart("pincode", new StringBody(getIntent().getStringExtra("pincode")));
            reqEntity.addPart("city", new StringBody(getIntent().getStringExtra("city")));
            reqEntity.addPart("country_id", new StringBody(getIntent().getStringExtra("countryId")));
            reqEntity.addPart("state_id", new StringBody(getIntent().getStringExtra("stateId")));
            reqEntity.addPart("website", new StringBody(getIntent().getStringExtra("website")));
            reqEntity.addPart("keywords", new StringBody(getIntent().getStringExtra("keywords")));
            reqEntity.addPart("services_provided", new StringBody(getIntent().getStringExtra("services")));
            // Latitude and longitude are sent as the fixed text "50", not taken from the extras.
            reqEntity.addPart("latitude", new StringBody("50"));
            reqEntity.addPart("longitude", new StringBody("50"));
            reqEntity.addPart("working_hrs", new StringBody(getIntent().getStringExtra("workingHours")));
            reqEntity.addPart("special_offers", new StringBody(getIntent().getStringExtra("specialOffers")));
            // The image part is left out entirely when the file could not be decoded.
            if (bab != null)
                reqEntity.addPart("image", bab);

            postRequest.setEntity(reqEntity);
            HttpResponse response = httpClient.execute(postRequest);
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
            String sResponse;
            StringBuilder s = new StringBuilder();

            // readLine drops line breaks, so a multi-line body is joined with no separators; this
            // does not affect JSON parsing.
            while ((sResponse = reader.readLine()) != null) {
                s = s.append(sResponse);
            }
            Log.v("VideoFileResponse: ", "" + s);
            apiResponse = s.toString();
            return apiResponse;
        } catch (Exception e) {
            Log.e(e.getClass().getName(), e.getMessage());
        }

        return apiResponse;

    }
}
