/*
 * Builds a three-tab screen for one saint passed in the intent, and adds the action-bar menu.
 */
package com.altato.saintsLocation;

import android.os.Bundle;
import android.view.Menu;

import com.altato.home.BaseActivity;
import com.altato.jainlibrary.R;

/**
 * One saint, from the "BioData" extra: the location, gallery and profile tabs of TabAdapter.
 */
public class LocationTabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is required; if it is missing, bioData is null and getBioName throws before
        // any tab is shown.
        BioData bioData = (BioData) getIntent().getSerializableExtra("BioData");
        CharSequence titles[] = {"Location", "Gallery", "Profile"};
        // The tab count is the length of the titles array, here 3, so the titles and the tabs stay
        // in step.
        showTabs(bioData.getBioName(), new TabAdapter(getSupportFragmentManager(), titles, titles.length, bioData));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbaricon, menu);
        return true;
    }
}
