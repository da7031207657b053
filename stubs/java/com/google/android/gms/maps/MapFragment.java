package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Stand-in for Google Maps' MapFragment, which no registry serves here: no map is drawn; its GoogleMap only keeps what it is given. */
public class MapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(inflater.getContext());
		view.setText("Map");
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(Color.rgb(0xDD, 0xEE, 0xDD));
		return view;
	}

	public GoogleMap getMap() {
		return map;
	}
}
