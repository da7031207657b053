/*
 * Inflates the temple info layout and keeps its info, timing, establishment and contact text views
 * in fields.
 */
package com.altato.temple;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altato.jainlibrary.R;

public class TempleInfoFragment extends Fragment{
	
	/**
	 * Reassigned on each onCreateView, so they point at the views of the most recently inflated
	 * layout.
	 */
	private TextView info,timing,establishment,contact;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragmment_temple_info, container, false);

		info = (TextView) view.findViewById(R.id.info);
		timing = (TextView) view.findViewById(R.id.timing);
		establishment = (TextView) view.findViewById(R.id.establishment);
		contact = (TextView) view.findViewById(R.id.contact);
		
		return view;
	}
}
