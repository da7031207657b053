/*
 * Shows the questions for one entry, identified by the "id" extra. The questions come from the
 * local database or, when none are stored, from a web service; the downloaded result is stored
 * first and then read back. onCreate chooses between an offline error dialog, a direct database
 * load and the download task. Both load paths set the adapter and record listCount, which bounds
 * the search-by-number dialog. Tapping a question opens DetailsActivity with the question, the
 * answer and two label strings. The action bar offers a dashboard button and the number search.
 */
package com.altato.pratiyogita;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.altato.ads.AdsHandler;
import com.altato.home.BaseActivity;
import com.altato.home.DashbordActivity;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.utils.NotificationUtils;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PratiyogitaQuestion extends BaseActivity {

	private static final String BHAGWAN_LIST = "BhagwanList";
	private static final String QUESTION_LIST = "QuestionList";
	private static final String QUESTION_TEXT = "questionText";
	private static final String ANS_TEXT = "ansText";
	private static final String BHAGWAN_ID = "BhagwanId";
	private static final String BHAGWAN_NAME = "BhagwanName";
	ListView lvQuelist;
	ImageView imgSearch;
	EditText edtIndex;
	String strTital, strId, typeId;
	View vi;
	private String dt_questio;

	private String dt_answer;
	Fragment fragment;
	ArrayList<Question> questionInfo;
	private Quesadapter quesAdapter;

	/**
	 * Constructed during field initialization with this activity as its context, before onCreate
	 * runs.
	 */
	Jainlibraray_db objquestiondb = new Jainlibraray_db(this);
	private String listData;

	/**
	 * Holds the last number parsed in the search dialog and keeps it between dialog openings.
	 */
	Integer index = 0;
	/**
	 * Stays 0 until a list is loaded, so before that every number fails the range check in the
	 * search dialog.
	 */
	int listCount;

	private ProgressDialog pDialog;

	private AdsHandler adsHandler;
	private LinearLayout adsLayout;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		adsHandler = new AdsHandler(activity);
		adsLayout = (LinearLayout) findViewById(R.id.adsLayout);
		adsHandler.displayBannerAds("pratiyogita", adsLayout);

		strTital = getIntent().getStringExtra("tital");
		strId = getIntent().getStringExtra("id");
		typeId = getIntent().getStringExtra("typeId");

		hideSwitcher();

		setTitle(strTital);

		lvQuelist = (ListView) findViewById(R.id.lv_queslist);

		questionInfo = new ArrayList<Question>();


		// The stored count is queried up to twice. Offline with nothing stored shows the error
		// dialog, and any stored rows are shown even offline. The remaining case, online with
		// nothing stored, starts the download.
		if (objquestiondb.getQuestionCount(strId) <= 0 && !Utils.isNetworkAvailable(activity)) {

			NotificationUtils.showInternetConnectionErrorDialog(activity, "Please check your internet connection");

		} else if (objquestiondb.getQuestionCount(strId) > 0) {

			questionInfo = objquestiondb.getAllQuestionData(strId);
			if (questionInfo != null) {
				quesAdapter = new Quesadapter(PratiyogitaQuestion.this, questionInfo);
				lvQuelist.setAdapter(quesAdapter);
				listCount = lvQuelist.getCount();
			}

		} else {
			new QuestionAnsListAsyncTask().execute();
		}
		
		lvQuelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(final AdapterView<?> parent, View view, int position, final long id) {

				Intent intent2 = new Intent(PratiyogitaQuestion.this, DetailsActivity.class);

				Question objQuestion = (Question) parent.getItemAtPosition(position);
				dt_questio = objQuestion.getQuestionText();
				dt_answer = objQuestion.getAnswerText();

				// The question label appends the 1-based row position to a fixed prefix. The
				// answer label is the same fixed string for every row.
				String questionNo = "iz-" + (position + 1);
				String answerNo = "m-";

				intent2.putExtra("question", dt_questio);
				intent2.putExtra("answer", dt_answer);
				intent2.putExtra("QuesNo", questionNo);
				intent2.putExtra("AnsNo", answerNo);

				startActivity(intent2);
			
			}
		});
	}

	protected void filterTextInList(String string) {

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionsearchquestion, menu);
		return true;
	}

	/**
	 * Any item not handled here, including the Up button, calls onBackPressed and then super.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.action_quehome:
			Intent intent3 = new Intent(this, DashbordActivity.class);
			startActivity(intent3);
			break;

		case R.id.action_searchquestion:
			final Dialog dialog = new Dialog(this);

			// Because the dialog is not cancelable, it closes only through Cancel or a valid
			// number.
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.searchquestion);

			final EditText edtSearchquestion = (EditText) dialog.findViewById(R.id.edt_searchquestion);
			Button btnGo = (Button) dialog.findViewById(R.id.btn_go);
			Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
			btnGo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String queNumber = edtSearchquestion.getText().toString();

					// Empty input gets its own toast. Any other text goes through parsing, where
					// non-numeric input also becomes 0 in the catch.
					if (!queNumber.equals("")) {
						try {
							index = Integer.parseInt(queNumber);
						} catch (NumberFormatException e) {
							index = 0;
						}

						// Accepts 1..listCount. With 40 questions, 40 selects position 39, while 0,
						// 41 or a number too large for an int shows the toast.
						if (index > listCount || index == 0) {
							// Show error
							Toast.makeText(getApplicationContext(), "please enter question between 0 and " + listCount, 5000).show();
						} else if (index != -1) {
							// Keeps the target row at the same offset from the top that the first
							// visible child has now, less the list's top padding, so the jump does
							// not shift the rows vertically. With no children the offset is 0.
							View v1 = lvQuelist.getChildAt(0);
							int top = (v1 == null) ? 0 : (v1.getTop() - lvQuelist.getPaddingTop());
							// Subtracts 1 to turn the 1-based number the user typed into a list
							// position.
							lvQuelist.setSelectionFromTop(index - 1, top);
							dialog.dismiss();
						}
					} else {
						Toast.makeText(getApplicationContext(), "please enter Question number", 5000).show();
					}

				}
			});
			dialog.show();

			// Setting this listener after show still takes effect before any tap, because both run
			// within this call on the UI thread.
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			break;
		default:
			onBackPressed();
			return super.onOptionsItemSelected(item);
		}
		return true;

	}

	/**
	 * Finds the fragment in fragment_container2 and commits a transaction that hides it. It runs
	 * from onCreate and again from onResume.
	 */
	private void hideSwitcher() {

		fragment = getFragmentManager().findFragmentById(R.id.fragment_container2);
		FragmentTransaction ft2 = getFragmentManager().beginTransaction();
		ft2.hide(fragment);
		ft2.commit();
	}

	protected void onResume() {

		super.onResume();
		hideSwitcher();
	}

	private class QuestionAnsListAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			pDialog = new ProgressDialog(PratiyogitaQuestion.this);
			// Showing progress dialog
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@SuppressWarnings("null")
		@Override
		protected Void doInBackground(Void... arg0) {

			String questionData;

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// Requests only page 1, so only the questions the service returns for that page are
			// stored.
			nameValuePairs.add(new BasicNameValuePair("BhagwanId", strId));
			nameValuePairs.add(new BasicNameValuePair("PageNumber", "1"));

			ServiceHandler objserviceHandler = new ServiceHandler();

			/*
			 * Making a request to url and getting response
			 */
			questionData = objserviceHandler.makeServiceCall("http://books.example/testing/API/book.api.php?action=getQuestionListByBhagwanId", ServiceHandler.POST, nameValuePairs);

			if (questionData != null) {

				try {

					JSONObject mobj = new JSONObject(questionData);
					// Reads only the first element of BhagwanList. The questions are stored under
					// that element's BhagwanId, while onPostExecute reads them back by strId, so
					// the two values must match for the new rows to appear.
					JSONArray mArray = mobj.getJSONArray(BHAGWAN_LIST);
					JSONObject bhagwanObj = mArray.getJSONObject(0);
					String bhagwanId = bhagwanObj.getString(BHAGWAN_ID);
					String bhagwanName = bhagwanObj.getString(BHAGWAN_NAME);

					JSONArray datearray = bhagwanObj.getJSONArray(QUESTION_LIST);

					if (datearray != null) {

						objquestiondb.insertquestionData(datearray, bhagwanId);
					}

				} catch (Exception e) {

					e.printStackTrace();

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
			// listCount is taken from the ListView after the adapter is attached, and it becomes
			// the upper bound of the search dialog.
			questionInfo = objquestiondb.getAllQuestionData(strId);

			if (questionInfo != null) {
				quesAdapter = new Quesadapter(PratiyogitaQuestion.this, questionInfo);
				lvQuelist.setAdapter(quesAdapter);
				listCount = lvQuelist.getCount();
			}

		}

	}

}
