/*
 * Turns a list of image URLs into pager pages. Each position gets a new GalleryImageFragment whose
 * arguments carry the URL and the index, and the state pager may destroy and rebuild those
 * fragments as the user swipes.
 */
package com.altato.saintsLocation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class GallerySwipeAdapter extends FragmentStatePagerAdapter {

    private int mCount;
    private ArrayList<String> images;

    public GallerySwipeAdapter(FragmentManager fm,
                               ArrayList<String> list) {
        super(fm);
        images = list;
        // The count is fixed here, so items added to the list later never get pages until a new
        // adapter is built.
        mCount = list.size();
    }

    @Override
    public Fragment getItem(int position) {
        GalleryImageFragment galleryFragment = new GalleryImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imagesUrl", images.get(position));
        bundle.putInt("position", position);
        galleryFragment.setArguments(bundle);
        return galleryFragment;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
