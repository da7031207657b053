/*
 * A pager adapter that creates one TempleImagesFragment per entry in templeImages, passing that
 * entry's image URL, and reports as many pages as the list holds.
 */
package com.altato.temple;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Image pager of TempleDetailActivity: one TempleImagesFragment per temple image URL.
 */
public class TampleImageAdapter extends FragmentStatePagerAdapter {

	private List<OtherTempleImageURL> templeImages = new ArrayList<OtherTempleImageURL>();

	public TampleImageAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// position must be below getCount; otherwise get throws.
		return new TempleImagesFragment(templeImages.get(position).getTempleImageURL());
	}

	@Override
	public int getCount() {
		return templeImages.size();
	}
}
