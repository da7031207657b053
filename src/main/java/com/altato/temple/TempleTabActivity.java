package com.altato.temple;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import com.altato.home.BaseActivity;
import com.altato.jainlibrary.R;

/**
 * Temple module: the country tab and the nearby tab of TempleTabAdapter.
 */
public class TempleTabActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_places_tab);
		getSupportActionBar().setTitle("Jain Temples");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		CharSequence titles[] = { "Country", "NearBy" };
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new TempleTabAdapter(getSupportFragmentManager(), titles, titles.length, null));
		TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
		tabs.setupWithViewPager(pager);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbaricon, menu);
		return true;
	}
}
