/*
 * Opens the temple module as a two-tab screen titled Jain Temples, and adds the action-bar menu.
 */
package com.altato.temple;

import android.os.Bundle;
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
		CharSequence titles[] = { "Country", "NearBy" };
		// The tab count comes from the titles array, here 2; the adapter's last argument is passed
		// as null.
		showTabs("Jain Temples", new TempleTabAdapter(getSupportFragmentManager(), titles, titles.length, null));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbaricon, menu);
		return true;
	}
}
