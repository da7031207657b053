/*
 * Shows a full-screen quiz result dialog and, when the player passes, submits the answers and
 * unlocks the next set. showAnswerResponseDialog stores the set number, category and question list
 * in fields. It fills the score and percentage views and lists the questions. Its OK button
 * re-reads the correct count from the database and, at 80% or more with a network connection,
 * starts saveQuestionsAsyncTask. That task posts the answers, advances setNumber by one and, if
 * the next set has no stored questions and the in-memory percentage is also at least 80, starts
 * GetAllQuestionAsyncTask, which stores that set's questions, records it as unlocked in
 * preferences and restarts the home activity. Both tasks share the pDialog field and read
 * setNumber, so the download must follow the save task's increment.
 */
package com.altato.pratiyogitaQuiz;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Customized dialog for showing result of quiz
 * 
 * 
 */
public class ResultDialog {

	/**
	 * Created in showAnswerResponseDialog; the OK handler and both tasks use it, so it must be set
	 * before either task runs.
	 */
	private Jainlibraray_db pratiyogitaDatabase;
	private String categoryId;
	/**
	 * Starts as the finished set's number; saveQuestionsAsyncTask.onPostExecute replaces it with
	 * the next number, which GetAllQuestionAsyncTask then requests and saves as totalActiveSet.
	 */
	private String setNumber;
	private ArrayList<QuizModel> quizQuestionList;
	private Dialog mainDialog;
	private Activity activity;
	/**
	 * Shared progress dialog; each task's onPreExecute replaces it and its onPostExecute dismisses
	 * whichever one is current.
	 */
	private ProgressDialog pDialog;

	public ResultDialog(Activity context) {
		this.activity = context;
	}

	/**
	 * showAnswer Response Dialog with user response
	 * 
	 * @param setNo
	 * @param catId
	 * @param quizList
	 */
	public void showAnswerResponseDialog(String setNo, String catId, ArrayList<QuizModel> quizList) {
		// The dialog is untitled and stretched to the full window; back press closes it but a
		// touch outside does not.
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_quiz_completion);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		// These fields are set here because the OK handler and the async tasks read them later
		// instead of the parameters.
		mainDialog = dialog;
		this.quizQuestionList = quizList;
		this.setNumber = setNo;
		this.categoryId = catId;
		TextView scoreText = (TextView) dialog.findViewById(R.id.scoreText);
		TextView percentageText = (TextView) dialog.findViewById(R.id.percentageText);
		ListView quizListView = (ListView) dialog.findViewById(R.id.quizPopUpListView);
		TextView okButton = (TextView) dialog.findViewById(R.id.okButton);

		String score = calculateScore(quizQuestionList);
		scoreText.setText(score);
		pratiyogitaDatabase = new Jainlibraray_db(activity);
		// Both figures come from the in-memory answers, e.g. 7 of 10 correct gives "7/10" and "70
		// %".
		percentageText.setText(String.valueOf(calculatePercentage(quizQuestionList)) + " %");
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The pass check uses the correct count stored in the database, not the list
				// shown: 8 stored correct out of 10 questions gives 800/10 = 80, which passes;
				// without a network nothing is submitted and the dialog just closes.
				mainDialog.dismiss();
				int correctCount = pratiyogitaDatabase.getQestionSetCompletionCount(setNumber, categoryId);
				int percentage = correctCount * 100 / quizQuestionList.size();
				if (percentage >= 80 && Utils.isNetworkAvailable(activity)) {
					new saveQuestionsAsyncTask().execute();
				}
			}
		});
		mainDialog.show();
		QuizResultPopupAdapter adapter = new QuizResultPopupAdapter(activity, quizQuestionList);
		quizListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Downloads the questions for setNumber, already advanced by the save task, stores them and
	 * then unlocks that set.
	 */
	private class GetAllQuestionAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Blocks input with a non-cancelable progress dialog while the request runs.
			pDialog = new ProgressDialog(activity);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("SetNo", setNumber));
			nameValuePairs.add(new BasicNameValuePair("BhagwanID", categoryId));
			ServiceHandler sh = new ServiceHandler();

			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall("http://quiz.example/testing/app/API/book.api.php?action=getAllQuestion",
					ServiceHandler.POST, nameValuePairs);
			// A null response skips parsing; onPostExecute then finds no stored questions and
			// shows the error toast.
			if (jsonStr != null) {
				try {
					JSONObject obj1 = new JSONObject(jsonStr);
					// success response
					String statusCode = obj1.getString("StatusCode");
					// Only StatusCode "1" stores data; any other code also ends in the error toast
					// from onPostExecute.
					if (statusCode.equals("1")) {
						JSONObject dataObject = obj1.getJSONObject("data");
						// parse data and insert into data into database
						pratiyogitaDatabase.insertQuizData(
								dataObject,
								setNumber,
								categoryId);

					}

				} catch (final Exception e) {
					// doInBackground runs off the UI thread, so the toast is posted to it; parse
					// errors and missing keys land here.
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							NotificationUtils.showNotificationToast(activity,
									"Something Wrong, Please try again!");
						}
					});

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
			// The next set is unlocked only once its questions are stored.
			if (pratiyogitaDatabase.getQuestionCountForSet(setNumber, categoryId) <= 0) {
				NotificationUtils.showNotificationToast(activity, "Something Wrong, Please try again!");
				return;
			}
			// setNumber is the newly downloaded set here, so it becomes the highest unlocked set.
			SharedPreferencesUtil.savePreferences(activity, "totalActiveSet", setNumber);
			NotificationUtils
					.showNotificationToast(activity,
							"Congratulations! Your next quiz set has been unlocked");
			Intent pratiyogitaIntent = new Intent(activity.getApplicationContext(),
					PratiyogitaHomeActivity.class);
			// Reads back the value just saved and stores it minus one as the zero-based pager
			// page, e.g. totalActiveSet "3" gives GridSetPosition 2.
			SharedPreferencesUtil.savePreferences(activity, "GridSetPosition", Integer.parseInt(SharedPreferencesUtil.getPreferences(activity, "totalActiveSet", "1"))-1);
			// Clears activities above the home screen and finishes this one, so a fresh home
			// screen reads the new totalActiveSet.
			pratiyogitaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.finish();
			activity.startActivity(pratiyogitaIntent);

		}

	}

	/**
	 * Saves user response to server
	 * 
	 * 
	 */
	private class saveQuestionsAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Same shared progress dialog as the download task, shown while the answers are
			// posted.
			pDialog = new ProgressDialog(activity);
			pDialog.setMessage("Submitting Answer...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("SetNo", setNumber));
			nameValuePairs.add(new BasicNameValuePair("BhagwanID", categoryId));
			// ParticipationId and UserId are sent as the constant "1".
			nameValuePairs.add(new BasicNameValuePair("ParticipationId", "1"));
			nameValuePairs.add(new BasicNameValuePair("UserId", "1"));

			// The answers go as one JSON array string; quizAnswerJson returns null if building it
			// fails.
			String jsonAnswerString = quizAnswerJson();
			nameValuePairs.add(new BasicNameValuePair("AnswerData", jsonAnswerString));
			ServiceHandler sh = new ServiceHandler();

			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall("http://quiz.example/testing/app/API/book.api.php?action=SaveQuizAnswer", ServiceHandler.POST,
					nameValuePairs);
			// Nothing is stored from this response: both branches only log, and onPostExecute runs
			// the same way whether the submission succeeded, failed or returned null.
			if (jsonStr != null) {
				try {
					JSONObject obj1 = new JSONObject(jsonStr);
					// success response
					String statusCode = obj1.getString("StatusCode");
					if (statusCode.equals("1")) {
						JSONObject dataObject = obj1.getJSONObject("data");
						String totalEarnedPoints = dataObject.getString("TotalEarnedPoints");
						String totalCorrectAnswer = dataObject.getString("TotalCorrectAnswer");
						String totalIncorrectAnswer = dataObject.getString("TotalIncorrectAnswer");
						System.out.println("Save Quiz Success Response=: total Earned Points="
								+ totalEarnedPoints + " totalCorrectAnswer=" + totalCorrectAnswer
								+ " totalIncorrectAnswer=" + totalIncorrectAnswer);

					} else {
						String data = obj1.getString("data");
						System.out.println("Save Quiz Error Response=:" + data);
					}

				} catch (final Exception e) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							NotificationUtils.showNotificationToast(activity,
									"Something Wrong, Please try again!");
						}
					});

					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// setNumber is advanced to the next set before the lookup and stays advanced, because
			// GetAllQuestionAsyncTask requests and unlocks setNumber.
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// check for next set questions
			setNumber = String.valueOf(Integer.parseInt(setNumber) + 1);
			int nextSetCount = pratiyogitaDatabase.getQuestionCountForSet(setNumber,
					categoryId);
			// nextSetCount <= 0 means the next set's questions are not stored yet
			if (nextSetCount <= 0 && calculatePercentage(quizQuestionList) >= 80) {
				// Downloads only when the next set is not stored yet and the shown list also
				// scores 80% or more; otherwise the dialog is dismissed.
				new GetAllQuestionAsyncTask().execute();
			} else {
				mainDialog.dismiss();
			}
		}
	}

	/**
	 * Calculate number of correct answers out of total questions
	 * 
	 * @param QuizArrayList
	 * @return Score
	 */
	private String calculateScore(ArrayList<QuizModel> QuizArrayList) {
		// A question counts as correct only when an answer was given and it equals the correct
		// answer; unanswered questions count as wrong.
		int numberCorrect = 0;
		for (int i = 0; i < QuizArrayList.size(); i++) {
			QuizModel quizModel = QuizArrayList.get(i);
			if (quizModel.getUserAnswer() != null) {
				if (quizModel.getUserAnswer().equals(quizModel.getCorrectAnswer()))
					numberCorrect++;
			}
		}
		// e.g. 3 correct out of 5 gives "3/5".
		return String.valueOf(numberCorrect) + "/" + QuizArrayList.size();

	}

	/**
	 * Calculate score as Percentage
	 * 
	 * @param QuizArrayList
	 * @return Score
	 */
	private int calculatePercentage(ArrayList<QuizModel> QuizArrayList) {
		int numberCorrect = 0;
		for (int i = 0; i < QuizArrayList.size(); i++) {
			QuizModel quizModel = QuizArrayList.get(i);
			if (quizModel.getUserAnswer() != null) {
				if (quizModel.getUserAnswer().equals(quizModel.getCorrectAnswer()))
					numberCorrect++;
			}
		}
		// Integer division truncates, e.g. 8 correct of 11 gives 800/11 = 72, which is below the
		// 80 threshold.
		return numberCorrect * 100 / QuizArrayList.size();

	}

	/**
	 * Create JSONArray from quiz user response
	 * 
	 * @return JSON string
	 */
	private String quizAnswerJson() {
		// Builds one object per question in list order; stays null if a JSONException is thrown.
		String jsonValues = null;
		ArrayList<QuizModel> quizAnswerList = quizQuestionList;
		try {
			JSONArray answerArray = new JSONArray();
			for (int k = 0; k < quizAnswerList.size(); k++) {
				JSONObject answerObject = new JSONObject();
				QuizModel quiz = quizAnswerList.get(k);
				answerObject.put("QuesId", quiz.getQuestionNumber());
				// A null answer leaves GivenAnswer out of that object, since org.json put with a
				// null value removes the key.
				answerObject.put("GivenAnswer", quiz.getUserAnswer());
				// Time taken and lifeline are always sent as 0 and an empty string.
				answerObject.put("AnswerGivenSeconds", 0);
				answerObject.put("LifelineId", "");
				answerArray.put(answerObject);
			}
			jsonValues = answerArray.toString();
			System.out.println("Quiz Response Values=" + answerArray.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonValues;
	}
}
