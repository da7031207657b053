package com.altato.ebook;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pager for the eBook tabs: position 0 is the online list, every other position the downloaded
 * list.
 */
public class EbookTabAdapter extends FragmentStatePagerAdapter {

	CharSequence Titles[];
	int NumbOfTabs;

	// Build a Constructor and assign the passed Values to appropriate values
	// in the class
	public EbookTabAdapter(FragmentManager fm, CharSequence mTitles[],
			int mNumbOfTabsumb) {
		super(fm);

		this.Titles = mTitles;
		this.NumbOfTabs = mNumbOfTabsumb;
	}

	// This method return the fragment for the every position in the View Pager
	@Override
	public Fragment getItem(int position) {
		// Creates a new fragment on each call; FragmentStatePagerAdapter saves and restores its
		// state.
		return position == 0 ? new EbooksFragment() :  new DownloadedEbookFragment();
	}

	// This method return the titles for the Tabs in the Tab Strip

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles must have at least NumbOfTabs entries.
		return Titles[position];
	}

	// This method return the Number of tabs for the tabs Strip

	@Override
	public int getCount() {
		return NumbOfTabs;
	}
}
