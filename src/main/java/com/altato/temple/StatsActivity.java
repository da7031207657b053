/*
 * Lists states parsed from the "listdata" intent extra, a JSON array of Region, and filters them
 * as the user types. Each keystroke passes the search text to the adapter's filter. Tapping a row
 * serializes that region's temples back to JSON and opens TempleListActivty with them, using the
 * region name as title. The "Select State" title set first is replaced by the "title" extra before
 * the list is built.
 */
package com.altato.temple;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altato.ads.AdsHandler;
import com.altato.home.BaseListActivity;
import com.altato.home.DashbordActivity;
import com.altato.jainlibrary.R;
import com.altato.notification.ConnectionDetector;

import java.lang.reflect.Type;
import java.util.List;

public class StatsActivity extends BaseListActivity {

	private StateActivityAdapter stateActivityAdapter;
	private List<Region> regions = null;
	private ListView listBase;

	private LinearLayout adsLayout;
	private AdsHandler adsHandler;
	private static final String dwnload_file_path = "https://storage.example/app-data/TemplesNumber.json";
	ConnectionDetector connectionDetector;
	private String listData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_state_temple);
		listBase = (ListView) findViewById(R.id.list);
		title = getIntent().getStringExtra("title");
		setScreenTitle("Select State");
		listData = getIntent().getStringExtra("listdata");
		// The TypeToken keeps the generic List<Region> type at runtime so Gson builds Region
		// objects rather than maps.
		Type listType = new TypeToken<List<Region>>() {
		}.getType();
		Gson gSon = new Gson();
		regions = gSon.fromJson(listData, listType);
		title = getIntent().getStringExtra("title");
		setScreenTitle(title);
		setAdaptorToList();
		searchEditText();
	}
	private void searchEditText() {

		editTextpoojalist = (EditText) findViewById(R.id.editTextpoojalist);
		// The watcher is attached only when at least one region exists, so typing into an empty
		// list does nothing.
		if (regions.size() > 0)
		{
			editTextpoojalist.addTextChangedListener(new TextWatcher() {

				public void afterTextChanged(Editable arg0) {

				}

				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
				}

				public void onTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

					filterTextInList(editTextpoojalist.getText().toString());
				}
			});
		}
	}

	@Override
	protected void setAdaptorToList() 
	{
		stateActivityAdapter = new StateActivityAdapter(activity, regions);
		listBase.setAdapter(stateActivityAdapter);
		listBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// getItemAtPosition reads the adapter's filtered list, so arg2 and the "position"
				// extra index the filtered rows, not the original regions list.
				List<Temple> temples = ((Region)arg0.getItemAtPosition(arg2)).getTemples();
				try {
					Intent intent = new Intent(activity, TempleListActivty.class);
					intent.putExtra("position", arg2);
					// A plain Gson instance ignores @Expose, so every field of each Temple is
					// written.
					intent.putExtra("listdata", new Gson().toJson(temples));
					Region region=(Region) arg0.getItemAtPosition(arg2);
					intent.putExtra("title", region.getRegionName());
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	protected void filterTextInList(String text) {
		stateActivityAdapter.filter(text);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbaricon, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) 
	    {
	    case android.R.id.home:
			onBackPressed();
			break;
	    case R.id.action_home:
			Intent intent_detail = new Intent(getApplicationContext(),
			DashbordActivity.class);
			startActivity(intent_detail);
			break;
	    }
	    // Returns true for every item, including ones neither case handles.
	    return true;
	}
}
