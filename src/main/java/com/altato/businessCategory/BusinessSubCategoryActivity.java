/*
 * Lists the child categories of one parent category and opens the business list for the one the
 * user taps. onCreate reads the parent id and name from the extras, sets up a vertical
 * RecyclerView and, when the network is available, runs GetCategoryProductList. That task posts
 * ParentId to the category-list API, fills mItems from the reply's "data" array, then installs the
 * adapter on the UI thread. Each row shows a category name, and a tap or long press starts
 * BusinessDetailListActivity with that row's id. The options menu offers back and a jump to
 * DashbordActivity.
 */
package com.altato.businessCategory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.altato.home.BaseActivity;
import com.altato.home.DashbordActivity;
import com.altato.jainlibrary.R;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessSubCategoryActivity extends BaseActivity {
	private static final String TAG = "CategoryActivity";
	private RecyclerView mRecyclerView;
	private RecyclerView.Adapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	/**
	 * Filled only by the background task and then passed to the adapter, which keeps this same
	 * list.
	 */
	private List<MainCategoryItem> mItems;
	private ProgressDialog pDialog;
	Activity activity;
	/**
	 * Defaults for when there are no extras; if extras exist but lack a key, getString returns
	 * null and replaces the default.
	 */
	private String categoryId = "";
	private String categoryName = "Subcategory";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_sub_category);
		activity = this;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			categoryId = extras.getString("CategoryId");
			categoryName = extras.getString("CategoryName");
		}
		mRecyclerView = (RecyclerView) findViewById(R.id.ahsc_recycler_view);
		// Rows never change the RecyclerView's own size, so layout can skip re-measuring it when
		// content changes.
		mRecyclerView.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mItems = new ArrayList<MainCategoryItem>();

		if (Utils.isNetworkAvailable(activity)) {
			new GetCategoryProductList().execute();
		} else {
			// With no network nothing is requested and the list stays empty.
			Toast.makeText(this.getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG)
					.show();
		}

		setTitle(categoryName);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.actionbaricon, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Built for every item but used only by the home action.
		Intent intent_detail = new Intent(getApplicationContext(), DashbordActivity.class);

		switch (item.getItemId()) {
		// android.R.id.home is the action-bar up arrow, handled like the back key.
		case android.R.id.home:
			onBackPressed();
			break;
		// Finishing after opening the dashboard means back from there does not return to this
		// screen.
		case R.id.action_home:
			startActivity(intent_detail);
			finish();
		default:
			break;
		}
		return true;
	}

	// ///////////////////// Adapter //////////////////////////////
	public class SubCategoryProductListCardAdapterSelfLinear
			extends RecyclerView.Adapter<SubCategoryProductListCardAdapterSelfLinear.ViewHolder> {

		List<MainCategoryItem> mItemsSelf;
		private Context mContextSelf;

		public SubCategoryProductListCardAdapterSelfLinear(Context context, List<MainCategoryItem> categoryItems) {
			this.mContextSelf = context;
			mItemsSelf = categoryItems;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View v = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.recyclerview_linear_list, viewGroup, false);
			return new ViewHolder(v);
		}

		@Override
		public void onBindViewHolder(ViewHolder viewHolder, int position) {

			// Captured as final so each row's listener keeps the category shown at bind time.
			final MainCategoryItem mci = mItemsSelf.get(position);

			viewHolder.productName.setText(mci.getCategoryName());

			viewHolder.setClickListener(new ItemClickListener() {

				@Override
				public void onClick(View view, int position, boolean isLongClick) {
					Intent intent = new Intent(BusinessSubCategoryActivity.this, BusinessDetailListActivity.class);
					// Sent under the lowercase key "categoryId", unlike the "CategoryId" this
					// activity reads.
					intent.putExtra("categoryId", mci.getCategoryId());
					startActivity(intent);
				}
			});
		}

		@Override
		public int getItemCount() {
			return mItemsSelf.size();
		}

		public class ViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnLongClickListener {
			public TextView productName;
			/**
			 * Replaced on every bind, so a recycled holder always calls back for the item it now
			 * shows.
			 */
			private ItemClickListener clickListener;

			public ViewHolder(View itemView) {
				super(itemView);
				productName = (TextView) itemView.findViewById(R.id.productName);
				itemView.setOnClickListener(this);
				itemView.setOnLongClickListener(this);
			}

			public void setClickListener(ItemClickListener itemClickListener) {
				this.clickListener = itemClickListener;
			}

			@Override
			public void onClick(View view) {
				clickListener.onClick(view, getPosition(), false);
			}

			@Override
			public boolean onLongClick(View view) {
				// A long press goes to the same listener with isLongClick true and returns true,
				// so no ordinary click follows.
				clickListener.onClick(view, getPosition(), true);
				return true;
			}

		}
	}

	// ASYNCTASK
	class GetCategoryProductList extends AsyncTask<Void, Void, Void> {
		boolean err = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(BusinessSubCategoryActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// The parent id picks which level of the category tree the server returns.
			params.add(new BasicNameValuePair("ParentId", categoryId));
			System.out.println("Product sub pre =" + params);

			ServiceHandler serviceHandler = new ServiceHandler();

			try {

				// 2 selects a POST request
				String json = serviceHandler.makeServiceCall(
						"http://apps.bizlisting.example/allapps/API/book.business.api.php?action=getCategoryList",
						ServiceHandler.POST, params);
				System.out.println("Product sub post =" + json);
				// The reply must be a JSON object whose StatusCode parses as an integer; a
				// non-numeric value throws and ends as err.
				if (!json.equals("error") && !json.equals(null)) {

					JSONObject subcategoryObject = new JSONObject(json);
					int statusCode = Integer.parseInt(subcategoryObject.getString("StatusCode"));

					if (statusCode == 1) {

						JSONArray subjsonArray = subcategoryObject.getJSONArray("data");

						for (int i = 0; i < subjsonArray.length(); i++) {

							JSONObject submainobject = subjsonArray.getJSONObject(i);

							// Each entry needs CatId, CatName, CatAlias and CategoryImageURL; a
							// missing key throws, err is set, and no adapter is installed.
							if (submainobject != null) {

								mItems.add(new MainCategoryItem(submainobject.getString("CatId"),
										submainobject.getString("CatName"), submainobject.getString("CatAlias"),
										submainobject.getString("CategoryImageURL")));
							}
						}

					} else {
						err = true;
					}

				} else {
					err = true;
				}

			} catch (Exception e) {
				e.printStackTrace();
				err = true;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The adapter and the error toast are applied only while the dialog is still showing.
			if (pDialog.isShowing()) {
				pDialog.dismiss();

				if (!err) {
					if (mItems != null) {
						// Installed whenever there is no error, so an empty "data" array gives an
						// empty list and no toast.
						mAdapter = new SubCategoryProductListCardAdapterSelfLinear(getApplicationContext(), mItems);
						mRecyclerView.setAdapter(mAdapter);
					}

				} else {
					Toast.makeText(getApplicationContext(), "Data Not Found", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
