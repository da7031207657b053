/*
 * Searches PDF library entries against a web service and lists the matches. Whenever the search
 * text gets longer and a network is present, typing starts a BhagwanListAsyncTask. The task posts
 * SearchText and PageNumber, parses the LibraryList of the first BhagwanList entry into Library
 * objects held in libraryInfo, and binds them with PoojaListAdapter on the UI thread. Tapping a
 * row opens EbookMainActivity with the entry's file as "url" and its name as "title". The clear
 * icon shows only right after the text has grown, and tapping it empties the box.
 */
package com.altato.nityapooja;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.altato.ads.AdsHandler;
import com.altato.ebook.EbookMainActivity;
import com.altato.home.BaseListActivity;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.utils.NotificationUtils;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PdflistActivity extends BaseListActivity {

	private ListView lvPdf;
	private EditText edt_searchtext;
	private ImageView imgCrosstext;
	View draweblepdf;
	/**
	 * Nothing here changes it, so every search asks for the first page only.
	 */
	String PageNumber = "1";
	private PoojaListAdapter poojaListAdapter;
	private List<String> liStrings;
	ArrayList<Library> libraryInfo;
	int listCount;
	private String edittextValue;
	private String previousSearchText;
	private static final String LIBRARY_LIST = "LibraryList";
	private static final String BHAGWAN_LIST = "BhagwanList";
	private static final String BHAGWAN_NAME = "BhagwanName";
	private static final String BHAGWAN_ID = "BhagwanId";
	String BhagwanId;
	private String activityType;
	private String typeid;
	private String strId;
	Jainlibraray_db objlibrarydb = new Jainlibraray_db(this);

	
	private AdsHandler adsHandler;
	private LinearLayout adsLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Search pdfs");
		setContentView(R.layout.searchpdflayout);

		lvPdf = (ListView) findViewById(R.id.list_pdf);
		edt_searchtext = (EditText) findViewById(R.id.editText_searchpdf);
		imgCrosstext = (ImageView) findViewById(R.id.imageView_crosstext);

		imgCrosstext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				edt_searchtext.setText("");
			}
		});

		// Search only when the text grows, not on deletions
		edt_searchtext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Example: previous text "ab" (2) and new text "abc" (3) search for "abc";
				// deleting back to "ab" gives 2, not more than 3, so there is no search and the
				// icon hides; replacing "abc" with "xyz" at once gives 3 against 3, also no
				// search.
				int previousTextLength = 0;
				if (previousSearchText != null) {
					previousTextLength = previousSearchText.length();
				}
				edittextValue = edt_searchtext.getText().toString();
				// Stored before the comparison, so the next change is measured against this text.
				previousSearchText = edittextValue;
				int currentTextLenth = edittextValue.length();

				if (edittextValue.length() > 0
						&& currentTextLenth > previousTextLength) {
					imgCrosstext.setVisibility(View.VISIBLE);
					// Offline, the icon still appears, but no search runs and no message is shown.
					if (Utils.isNetworkAvailable(activity)) {
						// Each growing keystroke starts its own task with the text as it was at
						// that moment.
						new BhagwanListAsyncTask()
								.execute(new String[] { edittextValue });
					}
				} else {
					imgCrosstext.setVisibility(View.GONE);

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Starts as an empty list, so libraryInfo is non-null before any search.
		libraryInfo = new ArrayList<Library>();
		lvPdf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Library library = (Library) arg0.getItemAtPosition(arg2);

				String fileName = library.getLibraryFile();
				String title = library.getLibraryName();
				Intent intent = new Intent(activity, EbookMainActivity.class);
				intent.putExtra("url", fileName);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		});
	}

	private class BhagwanListAsyncTask extends AsyncTask<String, Void, Void> {
		// Each search has its own dialog, so a later search does not leave this one showing.
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(PdflistActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(String... params) {

			// This is the text captured when the task was started, not the box's current content.
			String searchText = params[0];

			// Creating service handler class instance
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("SearchText", searchText));
			nameValuePairs.add(new BasicNameValuePair("PageNumber", PageNumber));
			ServiceHandler sh = new ServiceHandler();

			String userdata = sh.makeServiceCall(
					"http://books.example/testing/api/book.api.php?action=getSearchHTMLContent",
					ServiceHandler.POST, nameValuePairs);
			if (userdata != null) {
				try {
					JSONObject jsonRootObject = new JSONObject(userdata);
					JSONArray bhagwanji = jsonRootObject.getJSONArray(BHAGWAN_LIST);
					// Only the first BhagwanList element is read; an empty array makes this throw,
					// which ends in the toast below.
					JSONObject c1 = bhagwanji.getJSONObject(0);
					JSONArray libraryList = c1.getJSONArray(LIBRARY_LIST);
					if(libraryList != null)
					{
						// A fresh list per successful parse replaces the earlier results instead
						// of adding to them; on failure the previous list is kept and bound again.
						libraryInfo = new ArrayList<Library>();
						
						for (int i = 0; i < libraryList.length(); i++) {
							JSONObject c = libraryList.getJSONObject(i);

							// getString still throws if LibraryId is missing, but the value is
							// discarded, so each Library built here keeps a null id.
							c.getString("LibraryId");
							String aartiNameHindi = c
									.getString("LibraryNameHindi");
							String aartiName = c.getString("LibraryName");
							String aartiFile = c.getString("LibraryFile");

							Library libraery = new Library();
							libraery.setLibraryNameHindi(aartiNameHindi);
							libraery.setLibraryName(aartiName);
							libraery.setLibraryFile(aartiFile);

							libraryInfo.add(libraery);
						}

					}
				

				} catch (Exception ex) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							NotificationUtils.showNotificationToast(
									getApplicationContext(),
									"Something Wrong, Please try again!");
						}
					});
					ex.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}

			if(libraryInfo != null){
				// Binds a new adapter on every finished search, including after a failed search,
				// which shows the previous results again.
				poojaListAdapter = new PoojaListAdapter(PdflistActivity.this,libraryInfo);
				lvPdf.setAdapter(poojaListAdapter);
			}
		}

	}

	@Override
	protected void setAdaptorToList() {
		
	}

	@Override
	protected void filterTextInList(String filterString) {
		// poojaListAdapter is set only when a search finishes, so this relies on at least one
		// completed search.
		poojaListAdapter.filter(filterString);
	}
}
