/*
 * Collects a new business listing and forwards it to the preview screen. onCreate binds the fields
 * and gives each of four pick buttons the index of its image slot as its request code. It fills
 * the country spinner from the local database and reloads the state spinner through a web request
 * whenever a country is selected. onActivityResult stores the picked file path in the slot for
 * that request code and shows a small thumbnail. openPreview checks the required fields, looks up
 * the selected country and state by spinner position, and sends every value as a string extra.
 */
package com.altato.businessCategory;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.altato.home.BaseActivity;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.utils.NotificationUtils;
import com.altato.utils.WebServiceConstants;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The form of a new business listing for the category in the "categoryId" extra; Preview hands
 * its fields to BusinessJoinUsPreviewActivity.
 */
public class BusinessJoinUsFormActivity extends BaseActivity {
    private EditText titleEditText, shortDescriptionEditText, longDescriptionEditText, contactNameEditText,
            contactPhoneEditText, addressEditText, pincodeEditText, cityEditText, websiteEditText, keywordsEditText,
            servicesEditText, workingHoursEditText, specialOffersEditText;
    private Spinner countrySpinner, stateSpinner;
    /**
     * Indexed like imagePaths, so the thumbnail for slot i is imageViews[i].
     */
    private ImageView[] imageViews = new ImageView[4];
    // The business image first, then the three gallery images; the request code of a pick is its index.
    private String[] imagePaths = new String[4];
    /**
     * Read from the local database once in onCreate; its order is the country spinner's order.
     */
    private List<DropdownSelection> countryList;
    /**
     * Replaced as a whole by each finished state request, and empty until the first one finishes.
     */
    private List<DropdownSelection> stateList = new ArrayList<DropdownSelection>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_join_us_form);
        setTitle(getIntent().getStringExtra("CategoryName"));

        titleEditText = (EditText) findViewById(R.id.titleEditText);
        shortDescriptionEditText = (EditText) findViewById(R.id.shortDescriptionEditText);
        longDescriptionEditText = (EditText) findViewById(R.id.longDescriptionEditText);
        contactNameEditText = (EditText) findViewById(R.id.contactNameEditText);
        contactPhoneEditText = (EditText) findViewById(R.id.contactPhoneEditText);
        addressEditText = (EditText) findViewById(R.id.addressEditText);
        pincodeEditText = (EditText) findViewById(R.id.pincodeEditText);
        cityEditText = (EditText) findViewById(R.id.cityEditText);
        websiteEditText = (EditText) findViewById(R.id.websiteEditText);
        keywordsEditText = (EditText) findViewById(R.id.keywordsEditText);
        servicesEditText = (EditText) findViewById(R.id.servicesEditText);
        workingHoursEditText = (EditText) findViewById(R.id.workingHoursEditText);
        specialOffersEditText = (EditText) findViewById(R.id.specialOffersEditText);
        countrySpinner = (Spinner) findViewById(R.id.countrySpinner);
        stateSpinner = (Spinner) findViewById(R.id.stateSpinner);
        imageViews[0] = (ImageView) findViewById(R.id.image);
        imageViews[1] = (ImageView) findViewById(R.id.image1);
        imageViews[2] = (ImageView) findViewById(R.id.image2);
        imageViews[3] = (ImageView) findViewById(R.id.image3);

        int[] pickButtonIds = {R.id.pickImageButton, R.id.pickImage1Button, R.id.pickImage2Button, R.id.pickImage3Button};
        for (int i = 0; i < pickButtonIds.length; i++) {
            // A final copy is made on each iteration, because the listener needs the value i had
            // when it was created.
            final int requestCode = i;
            findViewById(pickButtonIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a picker over external storage images; the chosen image returns to
                    // onActivityResult.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, requestCode);
                }
            });
        }

        countryList = new Jainlibraray_db(this).getCountryRecords();
        countrySpinner.setAdapter(namesAdapter(countryList));
        // A spinner also reports its initial selection once it is laid out, so the first country's
        // states load without a tap.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection starts a new request, and the state spinner shows whatever the
                // last finished task returned.
                new GetStateListAsyncTask().execute(countryList.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Button previewButton = (Button) findViewById(R.id.previewButton);
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPreview();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbaricon, menu);
        return true;
    }

    /**
     * Keeps the names in list order, so a spinner position is also an index into the list it came
     * from, which openPreview relies on.
     */
    private ArrayAdapter<String> namesAdapter(List<DropdownSelection> selections) {
        List<String> names = new ArrayList<String>();
        for (DropdownSelection selection : selections) {
            names.add(selection.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick or missing data leave the slot as it was.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode < imagePaths.length) {
            // Can be null when the media query finds no row; for slot 0 that then fails the
            // business-image check in openPreview.
            imagePaths[requestCode] = getPathFromUri(data.getData());
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at one eighth of each side, so a 4000 by 3000 photo becomes 500 by 375 and
            // the thumbnail stays small in memory; the full-size path is what gets passed on.
            options.inSampleSize = 8;
            // decodeFile returns null for a null or unreadable path, which clears that thumbnail.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePaths[requestCode], options);
            imageViews[requestCode].setImageBitmap(bitmap);
        }
    }

    /**
     * Resolves a content URI to a file path through the media store's DATA column.
     */
    private String getPathFromUri(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            // With no cursor, the URI's own path is used, as for a file URI.
            return uri.getPath();
        }
        String path = null;
        // An empty cursor leaves the path null.
        if (cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        }
        cursor.close();
        return path;
    }

    /**
     * The upload needs a title and the business image; every other field may stay empty.
     */
    private void openPreview() {
        if (TextUtils.isEmpty(titleEditText.getText().toString().trim())) {
            NotificationUtils.showNotificationToast(activity, "Please Enter Business Title");
            return;
        }
        if (imagePaths[0] == null) {
            NotificationUtils.showNotificationToast(activity, "Please Select Business Image");
            return;
        }
        // getSelectedItemPosition gives -1 when a spinner has no items, for example after a failed
        // state request, so both indexes are range checked.
        int countryPosition = countrySpinner.getSelectedItemPosition();
        int statePosition = stateSpinner.getSelectedItemPosition();
        DropdownSelection country = countryPosition >= 0 && countryPosition < countryList.size() ? countryList.get(countryPosition) : null;
        DropdownSelection state = statePosition >= 0 && statePosition < stateList.size() ? stateList.get(statePosition) : null;

        Intent intent = new Intent(this, BusinessJoinUsPreviewActivity.class);
        intent.putExtra("categoryId", getIntent().getStringExtra("categoryId"));
        intent.putExtra("title", titleEditText.getText().toString().trim());
        intent.putExtra("shortDescription", shortDescriptionEditText.getText().toString().trim());
        intent.putExtra("longDescription", longDescriptionEditText.getText().toString().trim());
        intent.putExtra("contactName", contactNameEditText.getText().toString().trim());
        intent.putExtra("contactPhone", contactPhoneEditText.getText().toString().trim());
        intent.putExtra("address", addressEditText.getText().toString().trim());
        intent.putExtra("pincode", pincodeEditText.getText().toString().trim());
        intent.putExtra("city", cityEditText.getText().toString().trim());
        // A missing selection is sent as an empty id and name rather than null.
        intent.putExtra("countryId", country != null ? country.getId() : "");
        intent.putExtra("countryName", country != null ? country.getName() : "");
        intent.putExtra("stateId", state != null ? state.getId() : "");
        intent.putExtra("stateName", state != null ? state.getName() : "");
        intent.putExtra("website", websiteEditText.getText().toString().trim());
        intent.putExtra("keywords", keywordsEditText.getText().toString().trim());
        intent.putExtra("services", servicesEditText.getText().toString().trim());
        intent.putExtra("workingHours", workingHoursEditText.getText().toString().trim());
        intent.putExtra("specialOffers", specialOffersEditText.getText().toString().trim());
        // Gallery slots that were never picked are sent as null extras.
        intent.putExtra("imagePath", imagePaths[0]);
        intent.putExtra("imagePath1", imagePaths[1]);
        intent.putExtra("imagePath2", imagePaths[2]);
        intent.putExtra("imagePath3", imagePaths[3]);
        startActivity(intent);
    }

    /**
     * Loads the states of one country (getStateDataByCountryID) into the state spinner.
     */
    private class GetStateListAsyncTask extends AsyncTask<String, Void, List<DropdownSelection>> {

        @Override
        protected List<DropdownSelection> doInBackground(String... countryId) {
            List<DropdownSelection> states = new ArrayList<DropdownSelection>();
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The chosen country's id is posted under CountryID.
            nameValuePairs.add(new BasicNameValuePair("CountryID", countryId[0]));
            String json = new ServiceHandler().makeServiceCall(WebServiceConstants.URL_GET_STATE, ServiceHandler.POST, nameValuePairs);
            try {
                // A null body, the text "error", a StatusCode other than "1" and any parse error
                // all return the empty list.
                if (json != null && !json.equals("error")) {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getString("StatusCode").equals("1")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject state = data.getJSONObject(i);
                            states.add(new DropdownSelection(state.getString("StateID"), state.getString("StateName")));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return states;
        }

        @Override
        protected void onPostExecute(List<DropdownSelection> states) {
            // The list is swapped before the adapter so spinner positions keep matching stateList
            // for openPreview; an empty result empties the state spinner rather than keeping the
            // previous country's states.
            stateList = states;
            stateSpinner.setAdapter(namesAdapter(stateList));
        }
    }
}
