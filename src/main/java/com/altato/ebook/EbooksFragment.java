/*
 * Shows the eBook categories for one fixed type id, taking them from the local database when rows
 * exist and otherwise fetching them from the web service. onCreateView picks the source by row
 * count. BhagwanListAsyncTask shows a modal dialog, posts the request, stores the returned array
 * in the database, then reloads the list from the database, so both paths fill the list through
 * the same query. The fields bhagwanInfo and poojaMainActivityAdapter are shared by onCreateView
 * and the task, and the adapter also serves the search box's filtering. Tapping a row opens
 * PdfsublistActivity with the row's title, id, type id and activityType.
 */
package com.altato.ebook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.nityapooja.PoojaMainActivityAdapter;
import com.altato.pratiyogita.Bhagwanlist;
import com.altato.utils.NotificationUtils;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class EbooksFragment  extends Fragment {

	private ArrayList<Bhagwanlist> bhagwanInfo;
	private ListView listBase;
	private EditText editTextpoojalist;
	private ProgressDialog pDialog;
	private PoojaMainActivityAdapter poojaMainActivityAdapter;
	private JSONArray bhagwanData = null;
	private Jainlibraray_db objdb;
	private static final String TAG_DATA = "data";
	private LinearLayout adsLayout;
	private AdsHandler adsHandler;
	private String  typeId;
	private String activityType;
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pooja_list_activity, container,false);
		activityType = "eBook";
		// The value "7" keys both the database lookups and the TypeId request parameter, so it
		// decides which categories load.
		typeId = "7";
		objdb = new Jainlibraray_db(getActivity());
		adsHandler = new AdsHandler(getActivity());
		adsLayout=(LinearLayout)view.findViewById(R.id.adsLayout);
		adsHandler.displayBannerAds("pooja",adsLayout);
		
		// The banner is requested a second time, with the tag "audio", into the same layout; the
		// field keeps this second handler.
		adsHandler = new AdsHandler(getActivity());
		adsLayout=(LinearLayout)view.findViewById(R.id.adsLayout);
		adsHandler.displayBannerAds("audio",adsLayout);
		
		listBase=(ListView)view.findViewById(R.id.list); 
		editTextpoojalist=(EditText) view.findViewById(R.id.editTextpoojalist);
		// The watcher is attached only when the network is up at view creation; if it is not,
		// typing in the box never filters the list.
		if(Utils.isNetworkAvailable(getActivity())) {
			editTextpoojalist.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// This reads the box itself rather than s; both hold the same text at this
					// point.
					filterTextInList(editTextpoojalist.getText().toString());
	
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
		}
		listBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				
					Intent intent = new Intent(getActivity(), PdfsublistActivity.class);
					
					Bhagwanlist bhagwanList = (Bhagwanlist) parent.getItemAtPosition(position);
					final String strTital = bhagwanList.getBhagwanName();
					final String strId = bhagwanList.getBhagwanId();
					// This local shadows the fragment's typeId field, so the extra carries the
					// row's own type id, not "7".
					String typeId=bhagwanList.getTypeId();
					intent.putExtra("tital", strTital);
					intent.putExtra("id", strId);
					intent.putExtra("typeId", typeId);
					intent.putExtra("activityType", activityType);
					startActivity(intent);
				
			}		
		});
		// A count of zero or less means nothing is cached, so the list is fetched if the network
		// is up or an error dialog is shown; a positive count reads the cached rows.
		int count=objdb.getBhagwanlistCount(typeId);
		if(count <= 0){
			if(Utils.isNetworkAvailable(getActivity())) {
				new BhagwanListAsyncTask().execute();
			} else {
				NotificationUtils.showInternetConnectionErrorDialog(getActivity(), "Please check your internet connection");
			}
		} else if(count>0){
			bhagwanInfo=  objdb.getbhagwanData(typeId);	
			// A null result leaves the list without an adapter, so it stays empty.
			if(bhagwanInfo != null) {
				poojaMainActivityAdapter=new PoojaMainActivityAdapter(getActivity(), bhagwanInfo);
				listBase.setAdapter(poojaMainActivityAdapter);
			}

		} else if(!Utils.isNetworkAvailable(getActivity())) {
			NotificationUtils.showInternetConnectionErrorDialog(getActivity(), "Please check your internet connection");
		}
		
		return  view;
	}

	/**
	 * Depends on poojaMainActivityAdapter, which is set only once onCreateView or onPostExecute
	 * has loaded rows.
	 */
	protected void filterTextInList(String filterString) {
		poojaMainActivityAdapter.filter(filterString);
	}

	protected void setAdaptorToList()  {

	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread;
	 * onPostExecute reloads from the database whether or not the fetch stored anything.
	 */
	private class BhagwanListAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Please wait...");
			// Not cancelable, so the dialog blocks the screen until onPostExecute dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("TypeId", typeId));			
			ServiceHandler sh = new ServiceHandler();
			String userdata = sh
					.makeServiceCall(		
						   "https://library.example/API/book.api.php?action=getCategoryList",
						ServiceHandler.POST, nameValuePairs);
			try {
				if (userdata != null) {
					JSONObject jsonRootObject = new JSONObject(userdata);
					String status_code = jsonRootObject.getString("StatusCode");
					// Only StatusCode "1" stores data; any other code leaves the database as it
					// was, and onPostExecute then shows whatever it already held.
					if (status_code.equals("1")) {
						bhagwanData = jsonRootObject.getJSONArray(TAG_DATA);
						
							if (bhagwanData != null){
								// Rows are stored under typeId, so the next onCreateView finds a
								// positive count and skips the network.
								objdb.insertbhagwangData(bhagwanData,typeId);
						}	
					}
				} 
				}catch (final Exception e) {
				// Any parse or database failure ends up here; the toast is posted to the UI thread
				// because this method runs on a worker thread.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						NotificationUtils.showNotificationToast(getActivity(), "Something Wrong, Please try again!");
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
			bhagwanInfo= objdb.getbhagwanData(typeId);	
			if(bhagwanInfo != null) {
				poojaMainActivityAdapter = new PoojaMainActivityAdapter(getActivity(), bhagwanInfo);
				listBase.setAdapter(poojaMainActivityAdapter);
			}
		}
	
	}
	}
