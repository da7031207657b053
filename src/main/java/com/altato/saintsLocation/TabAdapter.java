/*
 * Builds the pages for one saint's detail view, giving each new fragment the same BioData in its
 * arguments under the "BioData" key. Position 0 is a LocationFragment, 1 is a GalleryFragment and
 * any higher position is a ProfileFragment; the page count and titles come from the constructor.
 */
package com.altato.saintsLocation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class TabAdapter extends FragmentStatePagerAdapter {
    CharSequence Titles[];
    int NumbOfTabs;
    BioData bioData;

    public TabAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb, BioData mybioData) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;
        this.bioData=mybioData;

    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment=null;
        if(position == 0)
        {

            // Each fragment gets its own Bundle, because the Bundle passed to setArguments then
            // belongs to that fragment.
            Bundle bundle = new Bundle();
            bundle.putSerializable("BioData", bioData);
            fragment=new LocationFragment();
            fragment.setArguments(bundle);

        } else if(position ==1)
        {
            Bundle bundle = new Bundle();
            bundle.putSerializable("BioData", bioData);
            fragment=new GalleryFragment();
            fragment.setArguments(bundle);
        } else
        {   Bundle bundle = new Bundle();
            bundle.putSerializable("BioData", bioData);
            fragment=new ProfileFragment();
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must hold at least NumbOfTabs entries, or this index goes out of range.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }


}
