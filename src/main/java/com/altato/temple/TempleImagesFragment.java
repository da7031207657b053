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
 * The URL comes through a constructor argument, hence the lint suppression. It is kept in the
 * arguments Bundle, so a fragment the system recreates through the empty constructor has it too.
 */
@SuppressLint("ValidFragment")
public class TempleImagesFragment extends Fragment {
	private String url;
	public TempleImagesFragment() {
	}
	public TempleImagesFragment(String url) {
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		url = getArguments().getString("url");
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
