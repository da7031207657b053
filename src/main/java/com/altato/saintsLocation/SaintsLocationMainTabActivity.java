/*
 * Opens the saints module as a two-tab screen with a fixed title, and adds the action-bar menu.
 */
package com.altato.saintsLocation;

import android.os.Bundle;
import android.view.Menu;

import com.altato.home.BaseActivity;
import com.altato.jainlibrary.R;

/**
 * Saints module: the saint list tab and the nearby tab of SaintsLocationTabAdapter.
 */
public class SaintsLocationMainTabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CharSequence titles[] = {"Saints", "NearBy"};
        // The count comes from the titles array, here 2, so adding a title here also changes the
        // number of tabs given to the adapter.
        showTabs("Saints Location", new SaintsLocationTabAdapter(getSupportFragmentManager(), titles, titles.length));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbaricon, menu);
        return true;
    }
}
