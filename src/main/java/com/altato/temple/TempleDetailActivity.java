/*
 * Shows one temple, taken from the static temple field, on a portrait-locked screen: its title in
 * the action bar and a text view, an image pager with a circle indicator, and a detail pager with
 * tab indicators. The temple is saved as JSON in the instance state and read back in onCreate
 * before its first use. A fragment in fragment_container1 is hidden on creation and again on every
 * resume.
 */
package com.altato.temple;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.altato.home.BaseActivity;
import com.altato.jainlibrary.R;
import com.google.gson.Gson;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class TempleDetailActivity extends BaseActivity {

	private TextView templeAddress,templeName;
	private List<OtherTempleImageURL> templeImages;
	private ViewPager pager,pager1;
	/**
	 * Static, so every instance shares it; it must be non-null by the time onCreate reads the
	 * title.
	 */
	public static Temple temple;
	Fragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated in a new process, the static field is empty: the temple comes back from the saved state.
		if (savedInstanceState != null)
			temple = new Gson().fromJson(savedInstanceState.getString("temple"), Temple.class);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		title = temple.getTempleTitle();
		actionBar.setTitle(title);
		setContentView(R.layout.activity_deal_details);
		hideSwitcher();
		templeAddress = (TextView) findViewById(R.id.templeAddress);
		templeName = (TextView) findViewById(R.id.templeName);
		templeName.setText(temple.getTempleTitle());
		templeImages = new ArrayList<OtherTempleImageURL>();
		
		pager = (ViewPager) findViewById(R.id.pager);
		// Both pagers use the support fragment manager, while hideSwitcher works through the
		// framework manager from getFragmentManager().
		TampleImageAdapter mAdapter = new TampleImageAdapter(
				getSupportFragmentManager());
		pager.setAdapter(mAdapter);

		CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(pager);
		
		pager1 = (ViewPager) findViewById(R.id.pager1);
		TampleDetailActivityAdapter tampleDetailAdapter = new TampleDetailActivityAdapter(
				getSupportFragmentManager());
		pager1.setAdapter(tampleDetailAdapter);

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator1);
		indicator.setViewPager(pager1);
		
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("temple", new Gson().toJson(temple));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbaricon, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, action_home included, goes back.
		onBackPressed();
		return super.onOptionsItemSelected(item);
	}
	private void hideSwitcher() {
		fragment = getFragmentManager().findFragmentById(
				R.id.fragment_container1);
		FragmentTransaction ft1 = getFragmentManager().beginTransaction();
		ft1.hide(fragment);
		ft1.commit();
	}
	@Override
	protected void onResume() {
		super.onResume();
		hideSwitcher();
	}
}
