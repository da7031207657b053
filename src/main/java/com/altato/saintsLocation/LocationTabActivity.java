package com.altato.saintsLocation;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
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
        setContentView(R.layout.activity_places_tab);
        BioData bioData = (BioData) getIntent().getSerializableExtra("BioData");
        getSupportActionBar().setTitle(bioData.getBioName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CharSequence titles[] = {"Location", "Gallery", "Profile"};
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new TabAdapter(getSupportFragmentManager(), titles, titles.length, bioData));
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbaricon, menu);
        return true;
    }
}
