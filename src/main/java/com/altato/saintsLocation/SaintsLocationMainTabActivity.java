package com.altato.saintsLocation;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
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
        setContentView(R.layout.activity_places_tab);
        getSupportActionBar().setTitle("Saints Location");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CharSequence titles[] = {"Saints", "NearBy"};
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new SaintsLocationTabAdapter(getSupportFragmentManager(), titles, titles.length));
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbaricon, menu);
        return true;
    }
}
