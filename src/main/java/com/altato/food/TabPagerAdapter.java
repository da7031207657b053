package com.altato.food;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pages of JainFoodActivity, in the order of its action-bar tabs: Search, then NearBy.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return new SearchFragment();
		}
		return new NearByFragment();
	}

	@Override
	public int getCount() {
		return 2;
	}
}
