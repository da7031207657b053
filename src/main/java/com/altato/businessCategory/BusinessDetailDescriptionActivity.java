/*
 * Shows one business's details, taken from a BusinessDetail passed in the launching intent under
 * 'BusinessData', together with its main image. Tapping the gallery button hands that business's
 * image list to BusinessGalleryActivity. Tapping the contact area places a call through
 * Utils.makeCall. The action bar offers back navigation and a home item that opens
 * DashbordActivity.
 */
package com.altato.businessCategory;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.altato.home.BaseActivity;
import com.altato.home.DashbordActivity;
import com.altato.jainlibrary.R;
import com.altato.utils.Utils;

import java.util.ArrayList;

public class BusinessDetailDescriptionActivity extends BaseActivity {

    private TextView nameTextView, addressTextView, longDescriptionTextView, servicesProvidedTextView, contactNameTextView,
            specialOffersTextView, phoneTextView, workigHoursTextView;
    private Button galleryButton;
    /**
     * Read from the intent once in onCreate; both click listeners read it again at the moment they
     * are tapped.
     */
    private BusinessDetail businessDetail;
    private ImageView productImageView, phoneImageView;
    private RelativeLayout callLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_detail_dsecription);

        nameTextView = (TextView) findViewById(R.id.nameTextView);
        addressTextView = (TextView) findViewById(R.id.addressTextView);
        // The long description goes into the view with id shortDescriptionTextView, and the phone
        // number into contactsTextView.
        longDescriptionTextView = (TextView) findViewById(R.id.shortDescriptionTextView);
        specialOffersTextView = (TextView) findViewById(R.id.specialOffersTextView);
        phoneTextView = (TextView) findViewById(R.id.contactsTextView);
        workigHoursTextView = (TextView) findViewById(R.id.workingHoursTextView);
        // The view with id galleryTextView is cast to Button, so the layout must declare a Button
        // or a subclass of it, or the cast throws.
        galleryButton = (Button) findViewById(R.id.galleryTextView);
        contactNameTextView = (TextView) findViewById(R.id.contactNameTextView);
        servicesProvidedTextView = (TextView) findViewById(R.id.servicesProvidedTextView);
        productImageView = (ImageView) findViewById(R.id.productImageView);
        phoneImageView = (ImageView) findViewById(R.id.phoneImageView);
        callLayout = (RelativeLayout) findViewById(R.id.contactLayout);
        setTitle("Description");

        // getSerializableExtra returns null when the extra is absent; the views then keep their
        // layout defaults.
        businessDetail = (BusinessDetail) getIntent().getSerializableExtra("BusinessData");

        if(businessDetail != null) {
            nameTextView.setText(businessDetail.getBusinessTitle());
            // Joins address, state and country with ', ', e.g. '12 Main Road, Gujarat, India'.
            // String concatenation turns a null part into the text 'null'.
            addressTextView.setText(businessDetail.getAddress() + ", " + businessDetail.getStateName() + ", " + businessDetail.getCountryName());
            longDescriptionTextView.setText(businessDetail.getBusinessLongDescription());
            specialOffersTextView.setText(businessDetail.getSpecialOffers());
            phoneTextView.setText(businessDetail.getContactNumber());
            workigHoursTextView.setText(businessDetail.getWorkingHours());
            contactNameTextView.setText(businessDetail.getContactName());
            servicesProvidedTextView.setText(businessDetail.getServicesProvided());

            // Universal Image Loader fetches the image asynchronously and sets it on
            // productImageView when it arrives.
            ImageLoader.getInstance().displayImage(businessDetail.getBusinessImageUrl(), productImageView);
        }
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(BusinessDetailDescriptionActivity.this, BusinessGalleryActivity.class);
                // putStringArrayListExtra needs an ArrayList, so the list is cast; any other List
                // implementation would throw ClassCastException here.
                intent.putStringArrayListExtra("GalleryImages", (ArrayList<String>)businessDetail.getGalleryImages());
                startActivity(intent);
            }
        });
        callLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Dials getCallContactNumber, which is a separate value from the getContactNumber
                // text shown in phoneTextView.
                Utils.makeCall(activity, businessDetail.getCallContactNumber());
            }
        });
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
        // Prepared on every call, though only the home item starts it.
        Intent intent_detail = new Intent(getApplicationContext(), DashbordActivity.class);
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Opens the dashboard and closes this screen, while the up arrow returns to whichever
            // screen launched it.
            case R.id.action_home:
                startActivity(intent_detail);
                finish();
                break;

            default:
                break;
        }
        // Every item, recognised or not, is reported as handled.
        return true;
    }
}
