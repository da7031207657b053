/*
 * Supplies the fragments and tab titles for a news pager. The first tab is a JainNewsFragment and
 * every other position is a NewsFragment.
 */
package com.altato.notification;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.altato.saintsLocation.BioData;

public class NewsTabAdapter extends FragmentStatePagerAdapter
{
	/**
	 * Indexed by position in getPageTitle, so it needs at least NumbOfTabs entries.
	 */
	CharSequence Titles[];		
	int NumbOfTabs;				
	BioData bioData;
	
	public NewsTabAdapter(android.support.v4.app.FragmentManager fm, 
			CharSequence mTitles[], int mNumbOfTabsumb, BioData bioData2) {

		super(fm);
		this.Titles = mTitles;
		this.NumbOfTabs = mNumbOfTabsumb;
		this.bioData = bioData2;
	}

	/**
	 * Builds a new fragment on each call. The state pager adapter decides when to call it.
	 */
	@Override
	public Fragment getItem(int position)
	{
		Fragment fragment;
		if (position == 0)
		{
			fragment = new JainNewsFragment();
		}
		else
		{
			fragment = new NewsFragment();
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return Titles[position];
	}

	@Override
	public int getCount() {
		return NumbOfTabs;
	}
}
