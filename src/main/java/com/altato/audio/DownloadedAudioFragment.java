/*
 * Lists the audio files found directly inside the .jl/audio folder of external storage, with a
 * banner ad above the list, and narrows the list as the user types in the search box. Tapping a
 * row opens the player for that file. onCreateView inflates the layout, wires the ad and the text
 * watcher, scans the folder through walkdir, and then installs the click handler. walkdir must run
 * after listBase is bound, because it sets the adapter on that list. The text watcher forwards
 * every change to DownloadedFileAdapter.filter, which keeps its own visible copy of the paths.
 */
package com.altato.audio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.altato.ads.AdsHandler;
import com.altato.jainlibrary.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadedAudioFragment extends Fragment {
	
	/**
	 * Holds the absolute paths of the matched files, and is handed to the adapter as the same list
	 * object rather than a copy.
	 */
	List<String> fileList;
	ListView listBase;
	EditText editTextpoojalist;
	DownloadedFileAdapter adapter;
	private AdsHandler adsHandler;
	private LinearLayout adsLayout;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pooja_list_activity, container, false);

		adsHandler = new AdsHandler(getActivity());
	    adsLayout = (LinearLayout) view.findViewById(R.id.adsLayout);
		adsHandler.displayBannerAds("audio", adsLayout);

		listBase = (ListView) view.findViewById(R.id.list);
		editTextpoojalist = (EditText) view.findViewById(R.id.editTextpoojalist);
		editTextpoojalist.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterTextInList(editTextpoojalist.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			} 
		});

		walkdir(Environment.getExternalStorageDirectory() + "/.jl/audio/");

		listBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(getActivity(), AudioViewPlayerActivity.class);
				final String strPath = (String) parent.getAdapter().getItem(position);
				// Takes the part after the last '/' and splits only on the final dot. For example,
				// '/sdcard/.jl/audio/Stavan.part1.mp3' gives the title 'Stavan.part1'; a name with
				// no dot is kept whole.
				String name = strPath.substring( strPath.lastIndexOf("/")+1).toString().split("\\.(?=[^\\.]+$)")[0];
				intent.putExtra("title", name);
				intent.putExtra("videoid", strPath);
				startActivity(intent);
			}
		});
		return view;
	}
	/******
	 * Appliying Filter String To Search Name
	 */
	protected void filterTextInList(String charSequence) {
		// The adapter is created only once walkdir has seen at least one folder entry, so
		// filtering is skipped while no files are listed.
		if(fileList != null && fileList.size() > 0) {
			adapter.filter(charSequence);
		}
	}

	public void walkdir(String dir) {

		String mp3Pattern = ".mp3";
		String filePattern = ".MP3";

		File file = new File(dir);

		// listFiles returns null when the folder is missing or cannot be read, which leaves
		// fileList empty and the list without an adapter. Only direct children are examined;
		// subfolders are not entered.
		File[] listFiles = file.listFiles();

		fileList = new ArrayList<String>();

		if (listFiles != null) {

			for (int i = 0; i < listFiles.length; i++) {

				// Each pattern is compared case-sensitively, so only the exact endings '.mp3' and
				// '.MP3' are taken, and a name ending in '.Mp3' is not.
				if (listFiles[i].getName().endsWith(mp3Pattern)) {

					fileList.add(listFiles[i].getAbsolutePath());
				}else if (listFiles[i].getName().endsWith(filePattern)) {

					fileList.add(listFiles[i].getAbsolutePath());
				}

				adapter = new DownloadedFileAdapter(getActivity(), fileList);
				listBase.setAdapter(adapter);
			}
		}
	}
}
