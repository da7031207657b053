package com.altato.temple;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.altato.jainlibrary.R;

/**
 * The URL comes through a constructor argument rather than an arguments Bundle, hence the lint
 * suppression.
 */
@SuppressLint("ValidFragment")
public class TempleImagesFragment extends Fragment {
	private String url;
	public TempleImagesFragment(String url) {
		this.url = url;
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_temple_image, container, false);

		ImageView imageView = (ImageView) view.findViewById(R.id.image);

		// ImageLoader must be initialised beforehand. Any failure is printed and the empty
		// ImageView is still returned.
		try {
			ImageLoader.getInstance().displayImage(url,
					imageView);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
}
