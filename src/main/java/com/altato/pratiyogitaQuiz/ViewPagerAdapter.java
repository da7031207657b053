/*
 * Builds one ViewPager page per quiz set in newContent and locks pages beyond the highest unlocked
 * set, read from preferences as totalActiveSet. An unlocked page loads that set's questions from
 * the database into a grid; tapping a question opens QuizscreenActivity and records the page under
 * GridSetPosition. Its submit view is enabled once at least 80% of the set has answers, and it
 * opens ResultDialog with freshly read questions. A locked page shows only a lock image that
 * explains the 80% rule.
 */
package com.altato.pratiyogitaQuiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;

import java.util.ArrayList;

/**
 * ViewPager adapter showing a grid of quiz questions per set
 * 
 * 
 */
public class ViewPagerAdapter extends PagerAdapter {

	
	// Declare Variables
	private Context context;
	private ArrayList<QuizModel> newContent;
	private LayoutInflater inflater;

	private Jainlibraray_db jainLibraryDatabase;
	private ResultDialog resultDialog;
	private Activity activity;
	/**
	 * Number of unlocked sets; stays 0 when the preference is absent, so every page is locked, and
	 * becomes 1 when the value cannot be parsed.
	 */
	private int totalActiveSet = 0;
	private ArrayList<QuizModel> resultQuestionDataList;

	public ViewPagerAdapter(Context context,
			ArrayList<QuizModel> contentList, Activity activity) {
		this.context = context;
		this.newContent = contentList;
		this.activity = activity;
		String value = SharedPreferencesUtil.getPreferences(context, "totalActiveSet", null);
		if(value!= null){
			try{
				totalActiveSet = Integer.parseInt(value);
			}catch (NumberFormatException e) {
				totalActiveSet = 1;
			}
		}
	}

	@Override
	public int getCount() {
		return newContent.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated page root as the key, so the key is cast to
		// RelativeLayout and compared by identity; the layout root must be a RelativeLayout.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final QuizModel quizModel = newContent.get(position);
		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.layout_slider, container,
				false);

		GridView gridView;
		TextView textView;
		ImageView lockImage;
		RelativeLayout gridViewLayout;

		// Locate the views in layout_slider
		gridView = (GridView) itemView.findViewById(R.id.gridView);
		textView = (TextView) itemView.findViewById(R.id.submitTextView);
		lockImage = (ImageView) itemView.findViewById(R.id.lockImage);
		gridViewLayout = (RelativeLayout) itemView.findViewById(R.id.gridViewLayout);

		// Pages are zero-based and sets count from one: with totalActiveSet 2, pages 0 and 1 are
		// open and page 2 is locked.
		if (position + 1 <= totalActiveSet) {
			lockImage.setVisibility(View.GONE);
			gridViewLayout.setVisibility(View.VISIBLE);

			// Set Quiz element manually to memory from Database
			ArrayList<QuizModel> quizQuestionDataList = new ArrayList<QuizModel>();
			jainLibraryDatabase = new Jainlibraray_db(context);
			quizQuestionDataList = jainLibraryDatabase.getAllQuizQuestions(quizModel.getSetNumber(), quizModel.getCategoryId());
			// The submit view is enabled on answered questions, not correct ones.
			if (checkAttemptStatus(quizQuestionDataList)) {
				textView.setEnabled(true);
				resultDialog = new ResultDialog(activity);
				textView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Re-reads the questions on each click so the dialog reflects answers
						// stored after this page was built.
						resultQuestionDataList = jainLibraryDatabase.getAllQuizQuestions(quizModel.getSetNumber(), quizModel.getCategoryId());
						resultDialog.showAnswerResponseDialog(quizModel.getSetNumber(), quizModel
								.getCategoryId(),resultQuestionDataList);
					}
				});
			} else {
				textView.setEnabled(false);
			}
			Gridadapter adapter = new Gridadapter(context, quizQuestionDataList);
			gridView.setAdapter(adapter);

			// Capture gridview item click events
			gridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int gridPosition, long id) {
					// The tapped grid index is passed as a string extra together with the set's
					// category and number.
					String pos = String.valueOf(gridPosition);
					// Activate next screen on click events
					Intent intent = new Intent(context, QuizscreenActivity.class);
					intent.putExtra("position", pos);
					intent.putExtra("CategoryId", quizModel.getCategoryId());
					intent.putExtra("SetNumber", quizModel.getSetNumber());
					// NEW_TASK is set because the start goes through the adapter's Context, which
					// need not be an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Stores this pager page under GridSetPosition, the same key ResultDialog
					// writes after unlocking a set.
					SharedPreferencesUtil.savePreferences(activity, "GridSetPosition", position);
					context.startActivity(intent);
				}
			});

			
		} else {
			gridViewLayout.setVisibility(View.GONE);
			lockImage.setVisibility(View.VISIBLE);
			lockImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NotificationUtils.showNotificationDialogWithTitle(activity, "Message", "You need to get a minimum score of 80% to unlock the next set of questions.", false);
				}
			});
		}
		((ViewPager) container).addView(itemView);
		return itemView;
	}

	/**
	 * Removes the page view that instantiateItem added and returned as the key.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);

	}

	/**
	 * Check attempt status
	 * 
	 * @param questionList
	 * @return status true or false
	 */
	private boolean checkAttemptStatus(ArrayList<QuizModel> questionList) {
		// Counts questions that have any stored answer, right or wrong.
		int count = 0;
		for (int i = 0; i < questionList.size(); i++) {
			QuizModel quizModel = questionList.get(i);

			if (quizModel.getUserAnswer() != null) {
				count++;
			}
		}

		// A set with no stored questions counts as not attempted.
		int percentage = questionList.isEmpty() ? 0 : count * 100 / questionList.size();

		// e.g. 4 answered of 5 gives 400/5 = 80 and returns true; 3 of 5 gives 60 and returns
		// false.
		if (percentage >= 80) {
			return true;
		} else {
			return false;
		}
	}
}
