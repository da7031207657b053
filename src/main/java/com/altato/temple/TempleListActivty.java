/*
 * Screen that reads a JSON list of temples and a title from the launching Intent, shows them
 * through TempleListActivityAdapter, and filters them as the user types. onCreate parses the list
 * with Gson, displayData creates the adapter, and only then is the search listener attached.
 */
package com.altato.temple;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altato.ads.AdsHandler;
import com.altato.home.BaseListActivity;
import com.altato.jainlibrary.R;

import java.util.List;

public class TempleListActivty extends BaseListActivity {
	private ListView listBase;
	private String vid;
	private String title;
	private TempleListActivityAdapter videoAdapter;
	private List<Temple> temples;
	private String listData;
	private LinearLayout adsLayout;
	private AdsHandler adsHandler;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_temple_list);
		// activity and editTextpoojalist are not declared in this class, so they come from
		// BaseListActivity; activity also serves as the adapter's Activity.
		activity = this;
		listBase = (ListView) findViewById(R.id.list);
		listData = getIntent().getStringExtra("listdata");
		// The TypeToken keeps the generic element type, so Gson builds Temple objects rather than
		// maps.
		temples = (new Gson()).fromJson(listData,
				new TypeToken<List<Temple>>() {
				}.getType());
		title = getIntent().getStringExtra("title");
		setScreenTitle(title);

		displayData();
		editTextpoojalist = (EditText) findViewById(R.id.editTextpoojalist);
		// The watcher is added only for a non-empty list because videoAdapter exists only then;
		// filterTextInList would otherwise run with no adapter.
		if (temples.size() > 0) {
			editTextpoojalist.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					// Runs on every change, passing the whole current text rather than just the
					// changed part.
					filterTextInList(editTextpoojalist.getText().toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable arg0) {
				}
			});
		}
	}

	private void displayData() {
		// With no temples, no adapter is set and the list stays empty.
		if (temples.size() > 0) {

			videoAdapter = new TempleListActivityAdapter(activity, temples,
					activity);
			listBase.setAdapter(videoAdapter);
		}
	}

	@Override
	protected void setAdaptorToList() {
	}

	@Override
	protected void filterTextInList(String filterString) {
		// Filter temple list by the typed text
		videoAdapter.filter(filterString);
	}
}
