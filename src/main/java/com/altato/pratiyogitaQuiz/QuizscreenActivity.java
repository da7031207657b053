/*
 * Runs a timed multiple-choice quiz. Questions for one set and category are loaded from the local
 * database and shown one at a time. Each question gets a 30-second countdown that drives the
 * seconds label, plus a background loop that advances the progress bar once per second. A tap on
 * an option, or the end of the countdown, locks the question, stores any chosen answer in both the
 * list and the database, and after one second swaps the options for a review panel. Continue then
 * moves to the next question or finishes the activity, and pause and resume stop or restart an
 * unanswered question through the shared checkState flag.
 */
package com.altato.pratiyogitaQuiz;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altato.ads.AdsHandler;
import com.altato.home.BaseActivity;
import com.altato.home.DashbordActivity;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.utils.CustomTextViewHindi;
import com.altato.utils.NotificationUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class QuizscreenActivity extends BaseActivity implements
		Animation.AnimationListener, View.OnClickListener {

	private CustomTextViewHindi tvOption1, tvOption2, tvOption3, tvOption4;
	private CustomTextViewHindi tvQuestion, qestionNumberTextView;

	private String answerOption1, answerOption2, answerOption3, answerOption4;

	private ArrayList<QuizModel> quizQuestionList;
	private LinearLayout layout_options, layout_review;

	private ImageView imageResponse;
	private TextView textView, continueTextView, backTextView, shareTextView;
	private ProgressBar progressBar;
	/**
	 * Seconds elapsed on the current question, from 0 to QUESTION_TIME/1000 (30). The progress
	 * loop increments it, and the loop resets it to 0 when it stops.
	 */
	private int progressStatus = 0;
	private Jainlibraray_db pratiyogitaDatabase;

	private Thread progressThred;
	/**
	 * Created while the activity is constructed on the main thread, so Runnables posted to it from
	 * the progress loop run on the UI thread, where the progress bar may be touched.
	 */
	private Handler handler = new Handler();

	private ProgressDialog pDialog;
	private Dialog mainDialog;
	private ResultDialog resultDialog;
	private String setNumber;
	/**
	 * True means the progress loop must stop. It is set on answer, timeout, pause and continue,
	 * and cleared just before a new loop is started.
	 */
	private boolean checkState = false;

	private Animation sharkAnimation;
	private Animation zoomOutAnimation;
	private Animation dropDownAnimation;

	private RelativeLayout relativeLayout;

	/**
	 * Static, so one index is shared by every instance of this activity; onCreate overwrites it
	 * from the intent before anything reads it.
	 */
	private static int currentQuestion = 0;

	private CountDownTimer cdt;

	private String correctAnswer;

	/**
	 * Milliseconds per question; divided by 1000 it gives the 30 one-second steps of the progress
	 * bar.
	 */
	private static final int QUESTION_TIME = 30000;
	private String categoryId;
	private QuizModel currentQuizQuestionData;
	private Bitmap myBitmap;
	private AdsHandler adsHandler;
	private LinearLayout adsLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quize_screen);
		setTitle("Pratiyogita");

		Intent intent = getIntent();
		// The "position" extra must hold a decimal string; Integer.parseInt throws
		// NumberFormatException on a missing or non-numeric value.
		int selectQuestionPosition = Integer.parseInt(intent
				.getStringExtra("position"));
		categoryId = intent.getStringExtra("CategoryId");
		setNumber = intent.getStringExtra("SetNumber");
		currentQuestion = selectQuestionPosition;

		adsHandler = new AdsHandler(activity);
		adsLayout = (LinearLayout) findViewById(R.id.adsLayout);
		adsHandler.displayBannerAds("pratiyogita", adsLayout);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// A maximum of 30 means each one-second step of the progress loop fills 1/30 of the bar.
		progressBar.setMax(QUESTION_TIME/1000);
		textView = (TextView) findViewById(R.id.textView1);
		continueTextView = (TextView) findViewById(R.id.continueText);
		backTextView = (TextView) findViewById(R.id.backText);
		shareTextView = (TextView) findViewById(R.id.shareText);

		tvQuestion = (CustomTextViewHindi) findViewById(R.id.tv_question);

		continueTextView.setOnClickListener(this);
		backTextView.setOnClickListener(this);
		shareTextView.setOnClickListener(this);

		tvOption1 = (CustomTextViewHindi) findViewById(R.id.tv_option1);
		tvOption2 = (CustomTextViewHindi) findViewById(R.id.tv_option2);
		tvOption3 = (CustomTextViewHindi) findViewById(R.id.tv_option3);
		tvOption4 = (CustomTextViewHindi) findViewById(R.id.tv_option4);
		qestionNumberTextView = (CustomTextViewHindi) findViewById(R.id.questionNumberTextView);

		layout_options = (LinearLayout) findViewById(R.id.layout_ansoption);
		layout_review = (LinearLayout) findViewById(R.id.Layout_review);

		relativeLayout = (RelativeLayout) findViewById(R.id.main_layout);
		imageResponse = (ImageView) findViewById(R.id.response_image);

		zoomOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.zoom_out);
		dropDownAnimation = AnimationUtils
				.loadAnimation(this, R.anim.drop_down);

		sharkAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.shaking_anim);

		// Only this shared zoom animation carries the listener, so onAnimationEnd fires when it
		// finishes inside the feedback animation set.
		zoomOutAnimation.setAnimationListener(this);
		relativeLayout.startAnimation(dropDownAnimation);

		layout_review.setVisibility(View.GONE);
		correctAnswermusic(getApplicationContext());
		// loadQuiz must run before showQuestion, which reads the list; the countdown and the
		// progress loop then start together so label and bar stay in step.
		loadQuiz();
		showQuestion(currentQuestion);
		countDownStart(QUESTION_TIME);
		startThread();

	}
	
	private void loadQuiz() {
		pratiyogitaDatabase = new Jainlibraray_db(getApplicationContext());
		quizQuestionList = new ArrayList<QuizModel>();
		// The database result replaces the empty list created on the previous line.
		quizQuestionList = pratiyogitaDatabase.getAllQuizQuestions(setNumber,
				categoryId);
	}

	private void showQuestion(int postionValue) {
		// On an empty list or an out-of-range index nothing is shown. The check reads
		// currentQuestion while the lookup uses the argument; both callers pass currentQuestion,
		// so they agree.
		if (currentQuestion < quizQuestionList.size()) {

			int questionNumber = currentQuestion + 1;
			// The label is 1-based: index 0 is shown as 1 after the prefix.
			qestionNumberTextView.setText("iz-" + questionNumber);

			tvOption1.setEnabled(true);
			tvOption2.setEnabled(true);
			tvOption3.setEnabled(true);
			tvOption4.setEnabled(true);

			// Listeners are attached again here because matchAnswer removes them after each
			// answer.
			tvOption1.setOnClickListener(this);
			tvOption2.setOnClickListener(this);
			tvOption3.setOnClickListener(this);
			tvOption4.setOnClickListener(this);

			tvOption1.setBackgroundColor(Color.parseColor("#FFFFFF"));
			tvOption2.setBackgroundColor(Color.parseColor("#FFFFFF"));
			tvOption3.setBackgroundColor(Color.parseColor("#FFFFFF"));
			tvOption4.setBackgroundColor(Color.parseColor("#FFFFFF"));

			QuizModel quizQuestion = quizQuestionList.get(postionValue);
			currentQuizQuestionData = quizQuestion;
			tvQuestion.setText(quizQuestion.getQuestionName());

			correctAnswer = quizQuestion.getCorrectAnswer();
			tvOption1.setText(quizQuestion.getOption1());
			tvOption2.setText(quizQuestion.getOption2());
			tvOption3.setText(quizQuestion.getOption3());
			tvOption4.setText(quizQuestion.getOption4());

			// The raw option texts are kept so onClick can hand the tapped one to matchAnswer,
			// which compares it with correctAnswer.
			answerOption1 = quizQuestion.getOption1();
			answerOption2 = quizQuestion.getOption2();
			answerOption3 = quizQuestion.getOption3();
			answerOption4 = quizQuestion.getOption4();
		}
	}

	private void startThread() {
		progressThred = new Thread() {
			public void run() {
				// Steps once per second until 30 or until checkState is seen true. An interrupt
				// only cuts the current sleep short; the loop exits on its next check of the flag
				// and resets progressStatus to 0.
				while (progressStatus < QUESTION_TIME/1000) {
					if (!checkState) {
						progressStatus += 1;
						handler.post(new Runnable() {
							public void run() {
								progressBar.setProgress(progressStatus);
							}
						});

						try {
							Thread.sleep(1000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					} else {
						progressStatus = 0;
						break;
					}
				}
			}
		};
		progressThred.start();
	}

	// Timer For Timeout
	@SuppressLint("NewApi")
	public void countDownStart(long totaltime) {
		// Ticks every 1000 ms over the given total, normally QUESTION_TIME.
		cdt = new CountDownTimer(totaltime, 1000) {
			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.GINGERBREAD)
			public void onTick(long millisUntilFinished) {

				// Seconds within the current minute minus one. For example, 29600 ms left gives
				// toSeconds 29, minus 0 for whole minutes, minus 1, so the label shows " 28 '".
				String hms = String
						.format(" %02d '",
								TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
										- TimeUnit.MINUTES
												.toSeconds(TimeUnit.MILLISECONDS
														.toMinutes(millisUntilFinished)) - 1);

				// The timeout sound plays on each tick while 1 to 9 whole seconds remain. For
				// example, 9400 ms left gives 9 and plays; 600 ms left gives 0 and does not.
				if (millisUntilFinished / 1000 < 10
						&& millisUntilFinished / 1000 > 0)
					playTimeOutMusic(getApplicationContext());
				System.out.println(hms);
				textView.setText(hms);
			}

			// On timeout the options are not locked by matchAnswer; updateQuizList(null) records
			// no answer, and the review panel appears after the usual one-second delay.
			public void onFinish() {
				textView.setText("00'");

				if (cdt != null) {
					cdt.cancel();

				}
				// The interrupt wakes the progress loop from its sleep, and the flag set next
				// makes it exit.
				progressThred.interrupt();
				checkState = true;
				progressStatus = 0;
				imageResponse.setImageResource(R.drawable.time_out);
				// A freshly loaded animation without the listener, so onAnimationEnd does not fire
				// for the timeout image.
				Animation zoomOutAnimation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.zoom_out);
				imageResponse.startAnimation(zoomOutAnimation);
				imageResponse.setVisibility(View.VISIBLE);
				updateQuizList(null);
				showReviewLayout();
			}
		};
		cdt.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_home_option, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Both the up button and the home action open the dashboard. This activity is not finished
		// here.
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intent = new Intent(getApplicationContext(),
					DashbordActivity.class);
			startActivity(intent);
			break;

		case R.id.action_home:
			Intent intent_detail = new Intent(getApplicationContext(),
					DashbordActivity.class);
			startActivity(intent_detail);
			break;

		default:
			break;
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_option1:
			matchAnswer(answerOption1, tvOption1);
			break;

		case R.id.tv_option2:
			matchAnswer(answerOption2, tvOption2);
			break;

		case R.id.tv_option3:
			matchAnswer(answerOption3, tvOption3);
			break;

		case R.id.tv_option4:
			matchAnswer(answerOption4, tvOption4);
			break;

		case R.id.backText:
			onBackPressed();
			break;

		case R.id.continueText:
			// Passing false makes resetUiComponent write the current progressStatus to the bar.
			resetUiComponent(false);
			break;

		case R.id.shareText:
			shareQuiz();
			break;
		}
	}

	private void shareQuiz() {
		try {
			// The root view's drawing cache is captured as a bitmap, which saveBitmap writes to a
			// file and then shares.
			View v1 = getWindow().getDecorView().getRootView();
			v1.setDrawingCacheEnabled(true);
			myBitmap = v1.getDrawingCache();
			saveBitmap(myBitmap);
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("Jain Pratiyogita", "Exception");
		}
	}

	private void matchAnswer(String userAnswer,
			TextView selectedAnswerTextView) {

		// Disabling the options and removing their listeners makes only the first tap on each
		// question count.
		tvOption1.setEnabled(false);
		tvOption2.setEnabled(false);
		tvOption3.setEnabled(false);
		tvOption4.setEnabled(false);

		tvOption1.setOnClickListener(null);
		tvOption2.setOnClickListener(null);
		tvOption3.setOnClickListener(null);
		tvOption4.setOnClickListener(null);

		// The option text is compared with the stored correct answer, ignoring case. The tapped
		// view turns green on a match and red otherwise.
		if (userAnswer.equalsIgnoreCase(correctAnswer)) {
			loadCorrectAnimation();
			selectedAnswerTextView.setBackgroundColor(Color.parseColor("#00FF00"));
		} else {
			loadIncorrectAnimation();
			selectedAnswerTextView.setBackgroundColor(Color.parseColor("#DC143C"));
		}
		// The answer is recorded at once, but the review panel waits one second so the feedback
		// animation and colour stay visible.
		updateQuizList(userAnswer);
		showReviewLayout();
	}

	private void updateQuizList(String userAnswer) {
		// A null answer from a timeout writes nothing, so that question stays unanswered in both
		// the list and the database.
		if (userAnswer != null) {
			QuizModel quizModel = currentQuizQuestionData;
			quizModel.setUserAnswer(userAnswer);
			// The model is the object fetched in showQuestion, written back at the same index
			// before the database row for this set and category is updated.
			quizQuestionList.set(currentQuestion, quizModel);
			if (currentQuizQuestionData != null)
				pratiyogitaDatabase.updateQuestionForSet(currentQuizQuestionData.getQuestionNumber(), setNumber, categoryId, userAnswer);
		}

	}

	private void refreshextView() {
		tvOption1.setBackgroundColor(Color.parseColor("#FFFFFF"));
		tvOption2.setBackgroundColor(Color.parseColor("#FFFFFF"));
		tvOption3.setBackgroundColor(Color.parseColor("#FFFFFF"));
		tvOption4.setBackgroundColor(Color.parseColor("#FFFFFF"));

	}

	/**
	 * The flag is set true here, after the next-question thread has been started. That thread
	 * clears it after its 100 ms delay, just before the new progress loop begins.
	 */
	private void resetUiComponent(boolean isPause) {
		imageResponse.clearAnimation();
		imageResponse.setVisibility(View.GONE);
		refreshextView();
		nextQuestionInterval();
		checkState = true;
		if (!isPause)
			progressBar.setProgress(progressStatus);
		layout_options.setVisibility(View.VISIBLE);
		layout_review.setVisibility(View.GONE);
	}

	/**
	 * The countdown and the progress loop are both stopped; onResumeCall restarts them only if the
	 * question was still unanswered.
	 */
	private void onPauseCall() {
		if (cdt != null) {
			cdt.cancel();
		}
		if (progressThred != null) {
			progressThred.interrupt();
		}
		checkState = true;

	}

	/**
	 * Called from onResume. A question paused before its answer or timeout gets a new progress loop
	 * and its countdown again from the start.
	 */
	private void onResumeCall() {
		if (progressThred != null && checkState
				&& !layout_review.isShown()) {
			try {
				// The paused loop ends within a second; the new one starts after it.
				progressThred.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The flag is cleared only after the old loop has ended, so the new loop does not stop
			// at once on a stale value.
			checkState = false;
			startThread();
			if (cdt != null)
				cdt.start();
		}
	}

	private void showReviewLayout() {
		// Created on the UI thread by its callers, so the delayed Runnable can change visibility
		// directly.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (cdt != null) {
					cdt.cancel();
				}
				progressThred.interrupt();
				checkState = true;
				layout_options.setVisibility(View.GONE);
				layout_review.setVisibility(View.VISIBLE);
			}
		}, 1000);
	}

	/**
	 * A worker sleeps 100 ms and then posts the switch to the UI thread. The post sits in finally,
	 * and an interrupt returns from catch, so the switch happens either way.
	 */
	private void nextQuestionInterval() {
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					sleep(100);

				} catch (InterruptedException e) {
					return;
				} finally {
					runOnUiThread(new Runnable() {
						public void run() {
							// Advances while a later question exists. For example, with 10
							// questions index 8 moves to 9, but index 9 finishes the activity.
							if (currentQuestion < quizQuestionList.size() - 1) {

								currentQuestion++;
								showQuestion(currentQuestion);
								countDownStart(QUESTION_TIME);
								// The flag is cleared before startThread, otherwise the new loop
								// would exit on its first check.
								checkState = false;
								startThread();

							} else {
								finish();
							}
						}

					});
				}
			}
		};
		t.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		onResumeCall();
	}

	@Override
	protected void onPause() {
		super.onPause();
		onPauseCall();
	}


	/**
	 * Looks up the raw sound "time_out" by name, plays it on the music stream, and releases the
	 * player when playback completes; the two sound helpers below follow the same steps.
	 */
	public static void playTimeOutMusic(Context context) {

		int resID = context.getResources().getIdentifier("time_out", "raw",
				context.getPackageName());
		final MediaPlayer mediaPlayer = MediaPlayer.create(context, resID);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.start();

		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mediaPlayer.pause();
						mediaPlayer.release();
					}
				});
	}

	public static void correctAnswermusic(Context context) {

		int resID = context.getResources().getIdentifier("correct_answer",
				"raw", context.getPackageName());
		final MediaPlayer mediaPlayer = MediaPlayer.create(context, resID);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.start();

		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mediaPlayer.pause();
						mediaPlayer.release();
					}
				});
	}

	public static void incorrectAnswermusic(Context context) {

		int resID = context.getResources().getIdentifier("wrong_answer", "raw",
				context.getPackageName());
		final MediaPlayer mediaPlayer = MediaPlayer.create(context, resID);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.start();

		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mediaPlayer.pause();
						mediaPlayer.release();
					}
				});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finish() follows the default back handling so the activity closes.
		finish();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Animation sharkAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.shaking_anim);
		sharkAnimation.start();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	public void loadCorrectAnimation() {
		imageResponse.setImageResource(R.drawable.correct);
		// With false, each child keeps its own interpolator; the zoom and the shake play together
		// on the response image.
		AnimationSet s = new AnimationSet(false);
		s.addAnimation(zoomOutAnimation);
		s.addAnimation(sharkAnimation);
		imageResponse.startAnimation(s);
		imageResponse.setVisibility(View.VISIBLE);
		correctAnswermusic(getApplicationContext());
	}

	public void loadIncorrectAnimation() {
		imageResponse.setImageResource(R.drawable.incorrect);
		AnimationSet s = new AnimationSet(false);
		s.addAnimation(zoomOutAnimation);
		s.addAnimation(sharkAnimation);
		imageResponse.startAnimation(s);
		imageResponse.setVisibility(View.VISIBLE);
		incorrectAnswermusic(getApplicationContext());
	}

	public void saveBitmap(Bitmap bitmap) {

		// Fixed path under external storage; any older file is deleted first, so each share
		// overwrites one screenshot.
		String filePath = Environment.getExternalStorageDirectory()
				+ File.separator + "Pictures/pratiyogita_screenshot.png";
		File imagePath = new File(filePath);
		if (imagePath.exists())
			imagePath.delete();
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(imagePath);
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			// Sharing starts only after the file has been written and closed without an exception.
			sendMail(filePath);
		} catch (FileNotFoundException e) {
			Log.e("ScreenShot Capturing", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("ScreenShot Capturing", e.getMessage(), e);
		}
	}

	public void sendMail(String path) {
		String content = "क्या आप जानते हैं ?\n\n"
				+ "ऐसे ही अनेक और सवालों का उत्तर देने के लिए और जैन धर्म के बारे में अपने ज्ञान को बढ़ाने के लिए आज ही"
				+ " download और share करें\n\n" + "Jain Library app\n\n"
				+ "Android Application : http://get.example/android\n\n"
				+ "Website : http://www.quizsite.example/";
		try {
			// An ACTION_SEND intent with a PNG type, a subject, the Hindi body text and the file
			// Uri as its stream, shown through a chooser. If no app can handle it, a toast is
			// shown instead.
			Intent emailIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { "" });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Jain Pratiyogita Sharing");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
			emailIntent.setType("image/png");
			// The screenshot is stored in external storage
			Uri myUri = Uri.parse("file://" + path);
			emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
			startActivity(Intent.createChooser(emailIntent, "Pratiyogita Share"));
		} catch (android.content.ActivityNotFoundException ex) {
			NotificationUtils.showNotificationToast(activity,
					"Sharing Error");
		}

	}
}
