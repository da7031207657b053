package com.altato.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.altato.jainlibrary.R;

/**
 * Base of the app's screens: keeps the screen in {@link #activity}, closes it on Up, goes to the
 * dashboard on the action bar's home item, and shows tabbed screens.
 */
public class BaseActivity extends AppCompatActivity {

	protected Activity activity;
	protected String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
	}

	/** Shows the adapter's pages under their tabs, with the screen's title and Up. */
	protected void showTabs(String screenTitle, PagerAdapter adapter) {
		setContentView(R.layout.tab_activity);
		setTitle(screenTitle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.action_home:
			Intent intent = new Intent(this, DashbordActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
