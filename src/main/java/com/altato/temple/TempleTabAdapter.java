package com.altato.temple;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.altato.saintsLocation.BioData;

/**
 * Tab adapter for the temple screens
 * 
 */
public class TempleTabAdapter extends FragmentStatePagerAdapter {

	CharSequence Titles[]; // This will Store the Titles of the Tabs which are
							// Going to be passed when ViewPagerAdapter is
							// created
	int NumbOfTabs; // Store the number of tabs, this will also be passed when
					// the ViewPagerAdapter is created
	BioData bioData;

	// Build a Constructor and assign the passed Values to appropriate values in
	// the class
	public TempleTabAdapter(FragmentManager fm, CharSequence mTitles[],
			int mNumbOfTabsumb, BioData bioData) {
		super(fm);

		this.Titles = mTitles;
		this.NumbOfTabs = mNumbOfTabsumb;
		this.bioData = bioData;
	}

	// This method return the fragment for the every position in the View Pager
	@Override
	public Fragment getItem(int position) {

		// Position 0 gives the country tab and every other position gives the nearby tab. A new
		// fragment is created on each call.
		if (position == 0) // if the position is 0 we are returning the First tab
		{
			return new CountryTabFragment();
		} else {
			return new NearByTabFragment();
		}

	}

	// This method return the titles for the Tabs in the Tab Strip

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles must have at least NumbOfTabs entries, or this indexes past the array.
		return Titles[position];
	}

	// This method return the Number of tabs for the tabs Strip

	@Override
	public int getCount() {
		return NumbOfTabs;
	}
}
