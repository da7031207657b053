/*
 * Lists the books of one category, whose id, title and type id arrive as intent extras from
 * EbooksFragment. onCreate shows the rows cached in the local database under that id, or starts
 * BhagwanListAsyncTask when nothing is cached and the network is up. The task posts the category
 * id and page number, stores the first returned entry's LibraryList in the database, then reloads
 * the list from it. Tapping a row, only while online, opens EbookMainActivity with that row's file
 * and name. The search box filters through the overridden filterTextInList hook.
 */
package com.altato.ebook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.altato.ads.AdsHandler;
import com.altato.home.BaseListActivity;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.nityapooja.Library;
import com.altato.utils.NotificationUtils;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PdfsublistActivity extends BaseListActivity {
	private EbookSubListAdapter poojaListAdapter;
	private List<String> liStrings;
	private static final String BHAGWAN_LIST = "BhagwanList";
	private static final String LIBRARY_LIST = "LibraryList";
	private static final String BHAGWAN_ID = "BhagwanId";
	private static final String BHAGWAN_NAME = "BhagwanName";
	private String strId, typeid,activityType;
	private String BhagwanId;
	private ArrayList<Library> libraryInfo;
	private ProgressDialog pDialog;
	private int listCount;
	private String PageNumber="1";
	private Library library;
	/**
	 * Built during field initialization with this activity as its context, before onCreate runs.
	 */
	private Jainlibraray_db objlibrarydb = new Jainlibraray_db(
			this);
	private LinearLayout adsLayout;
	private AdsHandler adsHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityType=getIntent().getStringExtra("activityType");
		adsHandler = new AdsHandler(activity);
		adsLayout=(LinearLayout)findViewById(R.id.adsLayout);
		adsHandler.displayBannerAds("pooja",adsLayout);

		// The extra keys "tital", "id" and "typeId" must match exactly what EbooksFragment puts
		// into the intent.
		title = getIntent().getStringExtra("tital");
		setScreenTitle(title);
		libraryInfo = new ArrayList<Library>();
		strId = getIntent().getStringExtra("id");
		typeid = getIntent().getStringExtra("typeId");	
		// There are three cases: nothing cached and offline shows an error dialog, cached rows are
		// shown directly, and nothing cached but online starts the fetch.
		if (objlibrarydb.getAartilistCount(strId) <= 0 && !Utils.isNetworkAvailable(activity)) {
			NotificationUtils.showInternetConnectionErrorDialog(activity, "Please check your internet connection");
			
		} else if (objlibrarydb.getAartilistCount(strId) > 0) {
			libraryInfo = objlibrarydb.getAartiData(strId);
			if (libraryInfo != null) {
				poojaListAdapter = new EbookSubListAdapter(this, libraryInfo);	
				listBase.setAdapter(poojaListAdapter);
				// listCount is set only on the cached path; the fetch path leaves it at zero.
				listCount=listBase.getCount();			
				}
			} else {
				new BhagwanListAsyncTask().execute();
		}
	
		listBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// The network is checked at tap time; an offline tap only shows a toast and opens
				// nothing.
				if (Utils.isNetworkAvailable(activity)) {
				library = (Library) parent.getItemAtPosition(position);
				String fileName = library.getLibraryFile();
				String title = library.getLibraryName();
				Intent intent = new Intent(activity, EbookMainActivity.class);
				intent.putExtra("url", fileName);
				intent.putExtra("title", title);
				// The key here is lowercase "typeid", unlike the "typeId" this screen itself
				// receives.
				intent.putExtra("typeid", typeid);
				startActivity(intent);
				} else {
					NotificationUtils.showNetworkStatusToastAndReturn(activity);

				}
			}
		});
	}

	@Override
	protected void setAdaptorToList() {
	}

	/**
	 * Filters nothing until data has loaded, which is when the adapter is set.
	 */
	@Override
	protected void filterTextInList(String filterString) {
		if (poojaListAdapter != null) {
			poojaListAdapter.filter(filterString);
		}

	}

	private class BhagwanListAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(PdfsublistActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {			
			
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("BhagwanId", strId));
			// PageNumber is never changed in this class, so every request asks for page "1".
			nameValuePairs.add(new BasicNameValuePair("PageNumber", PageNumber));
			ServiceHandler sh = new ServiceHandler();
			String userdata = sh
					.makeServiceCall(
							"https://library.example/API/book.api.php?action=getHTMLContentByBhagwanId",
							ServiceHandler.POST, nameValuePairs);
			try {
				if (userdata != null) {
					JSONObject jsonRootObject = new JSONObject(userdata);
					JSONArray bhagwanList = jsonRootObject.getJSONArray(BHAGWAN_LIST);
					// Only the first BhagwanList entry is read, and its BhagwanId, not strId,
					// becomes the key for the stored rows.
					JSONObject c1 = bhagwanList.getJSONObject(0);						
						String id = c1.getString(BHAGWAN_ID);
						// The returned name is discarded, but getString still throws when the key
						// is missing, which sends control to the catch block.
						c1.getString(BHAGWAN_NAME);
						JSONArray libraryList = c1.getJSONArray(LIBRARY_LIST);
						if (libraryList != null)
							objlibrarydb.insertAartiTableData(libraryList,id);
						
					
				}	
			
				} catch (final Exception e) {
				// The failure toast has to be posted to the UI thread from this worker method; it
				// uses the application context.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						NotificationUtils.showNotificationToast(getApplicationContext(), "Something Wrong, Please try again!");
					}
				});
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			
			// The list is reloaded by strId, so it shows the stored rows only when the server's
			// BhagwanId equals strId.
			libraryInfo=  objlibrarydb.getAartiData(strId);			
			
			if(libraryInfo != null) {
				poojaListAdapter = new EbookSubListAdapter(PdfsublistActivity.this, libraryInfo);
				listBase.setAdapter(poojaListAdapter);
			}
		
		}
	
	}

}
