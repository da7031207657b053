/*
 * Hosts two pages in a tab pager. Position 0 creates a new AudioCategoryFragment and any other
 * position creates a new DownloadedAudioFragment, with page titles taken from TITLES.
 */
package com.altato.audio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.altato.home.BaseActivity;

/**
 * Audio screen with two tabs: the online categories and the downloaded tracks.
 */
public class AudioTabActivity extends BaseActivity {

    /**
     * Its length is the page count, so adding a title adds a page, and getItem fills that page
     * with DownloadedAudioFragment.
     */
    private static final CharSequence[] TITLES = {"Online", "Downloaded"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTabs("Audio", new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new AudioCategoryFragment() : new DownloadedAudioFragment();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }
        });
    }
}
