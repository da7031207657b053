/*
 * A pager adapter with exactly one page: for any position it creates a new TempleInfoFragment,
 * titled Info.
 */
package com.altato.temple;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Info pager of TempleDetailActivity: a single "Info" tab with TempleInfoFragment.
 */
public class TampleDetailActivityAdapter extends FragmentStatePagerAdapter {

	public TampleDetailActivityAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return new TempleInfoFragment();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "Info";
	}

	@Override
	public int getCount() {
		// The count is fixed at 1, so position is never used by getItem or getPageTitle.
		return 1;
	}
}
