/*
 * Shows the restaurant section as two action-bar tabs, Search and NearBy, over a ViewPager fed by
 * TabPagerAdapter. Tab taps and page swipes drive each other: selecting a tab moves the pager, and
 * a page change selects the matching tab, so both stay on the same index. Entry depends on the
 * "isRestaurantAvailable" preference; without it a toast is shown and the activity is finished.
 * The fragment in the fragment_container_food slot is hidden on create and again on every resume.
 */
package com.altato.food;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.altato.home.BaseActivity;
import com.altato.home.DashbordActivity;
import com.altato.jainlibrary.R;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;

public class JainFoodActivity extends BaseActivity {

	ActionBar actionBar;
	ViewPager Tab;
	TabPagerAdapter TabAdapter;
	Fragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean isRestaurntAvailable=SharedPreferencesUtil.getPreferences(getApplicationContext(), "isRestaurantAvailable", false);
		if(isRestaurntAvailable==false){
			NotificationUtils.showNotificationToast(getApplicationContext(), "Data is not available, please wait");
			finish();
		}
	    setContentView(R.layout.activity_food);
	    hideFragment();
	    TabAdapter = new TabPagerAdapter(getSupportFragmentManager());

		// Tab must be assigned before the tabs are added, because adding the first tab selects it
		// and the tab listener then calls Tab.setCurrentItem.
		Tab = (ViewPager) findViewById(R.id.pager);
		Tab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				actionBar = getSupportActionBar();
				actionBar.setSelectedNavigationItem(position);
			}
		});
		Tab.setAdapter(TabAdapter);
		actionBar = getSupportActionBar();
		actionBar.setTitle("Pure Veg Restaurants");
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Enable Tabs on Action Bar
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		ActionBar.TabListener tabListener = new ActionBar.TabListener() {

			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				Tab.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}

			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

			}
		};
		// Add New Tab
		actionBar.addTab(actionBar.newTab().setText("Search").setTabListener(tabListener));
		actionBar.addTab(actionBar.newTab().setText("NearBy").setTabListener(tabListener));
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.actionbaricon, menu);
		return true;
	}
	
	/**
	 * Returns true for every item, so the menu event is consumed even when the id matches neither
	 * case; Up behaves like Back, and the home icon starts DashbordActivity.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.action_home:
			Intent intent_detail = new Intent(getApplicationContext(),DashbordActivity.class);
			
			startActivity(intent_detail);
			break;
		default:
			break;
		}
		return true;
	}
	@Override
	protected void onResume() {
		hideFragment();
		super.onResume();
	}
	
	private void hideFragment(){
		fragment = getFragmentManager().findFragmentById(R.id.fragment_container_food);
		android.app.FragmentTransaction ft1=getFragmentManager().beginTransaction();
		ft1.hide(fragment);
		ft1.commit();
	}
	
}
