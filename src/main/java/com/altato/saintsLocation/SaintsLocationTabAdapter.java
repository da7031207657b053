/*
 * Supplies the saints section's pages to a pager: position 0 gets a new SaintsLocationMainFragment
 * and every other position a NearBySaintsLocationFragment. Titles come from the given array, which
 * must hold at least the given tab count of entries.
 */
package com.altato.saintsLocation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class SaintsLocationTabAdapter extends FragmentStatePagerAdapter {
    CharSequence Titles[];
    int NumbOfTabs;
    BioData bioData;

    public SaintsLocationTabAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;
        this.bioData=bioData;

    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment=null;
        if(position == 0)
        {
            fragment=new SaintsLocationMainFragment();
        } else {
           fragment = new NearBySaintsLocationFragment();
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }


}
