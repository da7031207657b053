/*
 * Exercises the quiz through Robolectric against the AppHost backend: PratiyogitaHomeActivity
 * pages one grid of question numbers per set, a number opens QuizscreenActivity, and the grid's
 * submit shows a result dialog that posts the answers and, at 80 percent right, unlocks the next
 * set. The fields home and quizScreen keep the controllers so helpers can pause, resume and stop
 * them in the order the app sees when the user moves between screens; play needs openQuizHome
 * first and backHome needs play. Media players report a fixed duration and are collected as they
 * are created, so sounds() names each clip in creation order.
 */
package com.altato.pratiyogitaQuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altato.AppHost;
import com.altato.home.DashbordActivity;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The Pratiyogita quiz: the set pages, playing a question, and the result that unlocks the next set. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

	/**
	 * The four option views in screen order; answer() scans all of them for the one whose text
	 * matches.
	 */
	private static final int[] OPTIONS = {R.id.tv_option1, R.id.tv_option2, R.id.tv_option3, R.id.tv_option4};

	/**
	 * Filled by the create listener set in setUp, in creation order, so the last entry is the most
	 * recent sound.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	/**
	 * Set by openQuizHome and reused by play and backHome; null until openQuizHome has run.
	 */
	private ActivityController<PratiyogitaHomeActivity> home;
	/**
	 * Set by play; backHome pauses and stops it, so backHome fails if play has not run.
	 */
	private ActivityController<QuizscreenActivity> quizScreen;

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
		// Every media source reports a 500 ms duration and no preparation delay, so players
		// prepare without real audio files.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// Records each player's shadow as it is created so sounds() can read its source resource.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/** Taps the Pratiyogita tile and waits for the set pages. */
	private ViewPager openQuizHome() throws Exception {
		DashbordActivity dashboard = Robolectric.buildActivity(DashbordActivity.class).setup().get();
		dashboard.findViewById(R.id.pratiyogitaLayout).performClick();
		// The dashboard's started intent is built here rather than through AppHost.startNext so
		// the controller can be kept for later pause and resume.
		home = Robolectric.buildActivity(PratiyogitaHomeActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup();
		return pagerOf(home.get());
	}

	private ViewPager pagerOf(Activity activity) throws Exception {
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// Ready means the adapter has pages, the pager holds its first pages (one, or two when
		// there are two or more, since a pager keeps the current page and its neighbour) and the
		// first grid has an adapter.
		AppHost.waitFor("the set pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0
				&& pager.getChildCount() == Math.min(2, pager.getAdapter().getCount()) && grid(pager, 0).getAdapter() != null);
		return pager;
	}

	private static GridView grid(ViewPager pager, int page) {
		// Child index equals page index only while the pager sits on its first page with children
		// added in page order.
		return (GridView) pager.getChildAt(page).findViewById(R.id.gridView);
	}

	/** Taps a question number of the first set; the quiz screen it starts. */
	private QuizscreenActivity play(ViewPager pager, int question) {
		GridView grid = grid(pager, 0);
		// Positions are 0-based, so position 0 is question 1.
		grid.performItemClick(grid.getAdapter().getView(question, null, grid), question, question);
		// Pausing home mirrors the user leaving it; backHome resumes it, which refreshes the
		// grids.
		home.pause();
		// Read from the application's record of started activities, which holds starts made from
		// any context.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		quizScreen = Robolectric.buildActivity(QuizscreenActivity.class, next).setup();
		return quizScreen.get();
	}

	/** Leaves the quiz screen for the set pages, which refresh on resume. */
	private ViewPager backHome() throws Exception {
		// The quiz screen is paused and stopped before home resumes, the order of a real back
		// press; home reloads on resume and pagerOf waits for that reload.
		quizScreen.pause().stop();
		home.resume();
		return pagerOf(home.get());
	}

	/** Taps the option with this text and waits for the review panel. */
	private TextView answer(QuizscreenActivity quiz, String text) throws Exception {
		// If no option carries the text, chosen stays null and performClick throws, failing the
		// test.
		TextView chosen = null;
		for (int id : OPTIONS) {
			TextView option = (TextView) quiz.findViewById(id);
			if (option.getText().toString().equals(text)) {
				chosen = option;
			}
		}
		chosen.performClick();
		final View review = quiz.findViewById(R.id.Layout_review);
		// The review panel becomes visible once the chosen option has been marked.
		AppHost.waitFor("the review panel", () -> review.getVisibility() == View.VISIBLE);
		return chosen;
	}

	/**
	 * nextNumber is 1-based; the wait accepts either that number on screen or a finishing screen,
	 * so after question 5 of 5 only finishing satisfies it.
	 */
	private void carryOn(final QuizscreenActivity quiz, final int nextNumber) throws Exception {
		quiz.findViewById(R.id.continueText).performClick();
		AppHost.waitFor("the next question", () -> quiz.isFinishing()
				|| ((TextView) quiz.findViewById(R.id.questionNumberTextView)).getText().toString().equals("iz-" + nextNumber));
	}

	/** Plays set 1 from the first question: right answers for the first {@code right}, wrong ones up to {@code answered}. */
	private ViewPager playSetOne(ViewPager pager, int right, int answered) throws Exception {
		// Starts at position 0 and answers in order, so backend row i is the question on screen at
		// step i.
		QuizscreenActivity quiz = play(pager, 0);
		List<Map<String, String>> questions = backendQuestions("1");
		for (int i = 0; i < answered; i++) {
			Map<String, String> q = questions.get(i);
			// With right 4 and answered 5, questions 1 to 4 get the correct answer and question 5
			// a wrong one.
			answer(quiz, i < right ? q.get("correct_answer") : wrongOption(q));
			// i + 2 is the 1-based number of the question after the one just answered.
			carryOn(quiz, i + 2);
		}
		return backHome();
	}

	/**
	 * Returns the first of answer1 to answer4 whose text differs from correct_answer; a question
	 * with no differing option ends in AssertionError.
	 */
	private static String wrongOption(Map<String, String> question) {
		for (String key : new String[] {"answer1", "answer2", "answer3", "answer4"}) {
			if (!question.get(key).equals(question.get("correct_answer"))) {
				return question.get(key);
			}
		}
		throw new AssertionError();
	}

	private static List<Map<String, String>> backendQuestions(String set) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> row : AppHost.backend().rows("quiz_questions")) {
			// Keeps only CategoryId 10 rows, the same category passed to getAllQuizQuestions when
			// the device database is read.
			if (row.get("CategoryId").equals("10") && row.get("SetNo").equals(set)) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static int background(View view) {
		// The cast expects a plain colour background, as the marked option gets.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	private static int circle(GridView grid, int position) {
		View number = grid.getAdapter().getView(position, null, grid).findViewById(R.id.questionNumberText);
		// Circles are drawable resources, so the test compares the resource id each background was
		// created from.
		return shadowOf(number.getBackground()).getCreatedFromResId();
	}

	private List<String> sounds() {
		List<String> names = new ArrayList<>();
		for (ShadowMediaPlayer player : players) {
			// Turns each player's source resource id into its entry name, such as correct_answer.
			names.add(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(player.getSourceResId()));
		}
		return names;
	}

	private static String userAnswer(String set, int question) {
		// Reads the answer stored on the device for one question of a set; null means nothing was
		// stored.
		return new Jainlibraray_db(RuntimeEnvironment.getApplication()).getAllQuizQuestions(set, "10").get(question).getUserAnswer();
	}

	@Test
	public void quizHomeShowsOnePagePerSetWithTheUnlockedSetsQuestions() throws Exception {
		ViewPager pager = openQuizHome();
		assertEquals("Pratiyogita", home.get().getTitle().toString());
		// One page per set the backend offers, two here.
		assertEquals(2, pager.getAdapter().getCount());

		View first = pager.getChildAt(0);
		assertEquals(View.GONE, first.findViewById(R.id.lockImage).getVisibility());
		assertEquals(backendQuestions("1").size(), grid(pager, 0).getAdapter().getCount());
		// The first unplayed question gets the yellow circle and the next one grey.
		assertEquals(R.drawable.yellow_circle, circle(grid(pager, 0), 0));
		assertEquals(R.drawable.grey_circle, circle(grid(pager, 0), 1));
		// Submit stays disabled while nothing in the set is answered.
		assertFalse(first.findViewById(R.id.submitTextView).isEnabled());
		// Opening home already stores the unlocked set's questions on the device.
		assertEquals(backendQuestions("1").get(0).get("question"),
				new Jainlibraray_db(home.get()).getAllQuizQuestions("1", "10").get(0).getQuestionName());

		View second = pager.getChildAt(1);
		// A locked set hides its grid; tapping the lock explains the 80 percent rule.
		assertEquals(View.GONE, second.findViewById(R.id.gridViewLayout).getVisibility());
		second.findViewById(R.id.lockImage).performClick();
		assertEquals("You need to get a minimum score of 80% to unlock the next set of questions.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A locked set's questions are not stored.
		assertTrue(new Jainlibraray_db(home.get()).getAllQuizQuestions("2", "10").isEmpty());
	}

	@Test
	public void playingMarksEachAnswerWithItsSoundStoresItAndShares() throws Exception {
		QuizscreenActivity quiz = play(openQuizHome(), 0);
		Map<String, String> first = backendQuestions("1").get(0);
		assertEquals("iz-1", ((TextView) quiz.findViewById(R.id.questionNumberTextView)).getText().toString());
		assertEquals(first.get("question"), ((TextView) quiz.findViewById(R.id.tv_question)).getText().toString());
		assertEquals(first.get("answer4"), ((TextView) quiz.findViewById(R.id.tv_option4)).getText().toString());
		// The timer label is a space, two digits and an apostrophe.
		assertTrue(((TextView) quiz.findViewById(R.id.textView1)).getText().toString().matches(" \\d\\d '"));

		TextView right = answer(quiz, first.get("correct_answer"));
		// A right choice turns its option green, shows the correct image and plays correct_answer.
		assertEquals(Color.parseColor("#00FF00"), background(right));
		assertEquals(R.drawable.correct, shadowOf(((ImageView) quiz.findViewById(R.id.response_image)).getDrawable()).getCreatedFromResId());
		assertEquals("correct_answer", sounds().get(sounds().size() - 1));
		// The chosen text is stored as soon as the answer is given, before Continue.
		assertEquals(first.get("correct_answer"), userAnswer("1", 0));

		carryOn(quiz, 2);
		Map<String, String> second = backendQuestions("1").get(1);
		assertEquals(second.get("question"), ((TextView) quiz.findViewById(R.id.tv_question)).getText().toString());
		TextView wrong = answer(quiz, wrongOption(second));
		// A wrong choice turns crimson, shows the incorrect image and plays wrong_answer, and the
		// wrong text is still stored.
		assertEquals(Color.parseColor("#DC143C"), background(wrong));
		assertEquals(R.drawable.incorrect, shadowOf(((ImageView) quiz.findViewById(R.id.response_image)).getDrawable()).getCreatedFromResId());
		assertEquals("wrong_answer", sounds().get(sounds().size() - 1));
		assertEquals(wrongOption(second), userAnswer("1", 1));

		// The device has a Pictures folder in its shared storage.
		new File(Environment.getExternalStorageDirectory(), "Pictures").mkdirs();
		// The shared image is written into Pictures, so the folder must exist; the stream must
		// point at a non-empty file.
		quiz.findViewById(R.id.shareText).performClick();
		Intent chooser = shadowOf(quiz).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Pratiyogita Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Jain Pratiyogita Sharing", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

		// Back finishes the quiz screen.
		quiz.findViewById(R.id.backText).performClick();
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void aTimedOutLastQuestionStoresNothingAndContinueClosesTheQuiz() throws Exception {
		// Position 4 is question 5, the last of set 1.
		QuizscreenActivity quiz = play(openQuizHome(), 4);
		assertEquals("iz-5", ((TextView) quiz.findViewById(R.id.questionNumberTextView)).getText().toString());
		// 32 seconds on the main looper runs the countdown past zero, after which the label shows
		// 00' and the time-out image and sound appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
		assertEquals("00'", ((TextView) quiz.findViewById(R.id.textView1)).getText().toString());
		assertEquals(R.drawable.time_out, shadowOf(((ImageView) quiz.findViewById(R.id.response_image)).getDrawable()).getCreatedFromResId());
		assertTrue(sounds().contains("time_out"));
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.Layout_review).getVisibility());
		// A timed-out question leaves its stored answer null.
		assertNull(userAnswer("1", 4));

		// Continue after the last question finishes the screen instead of showing a sixth.
		carryOn(quiz, 6);
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void aQuestionLeftAndReturnedToStillTimesOut() throws Exception {
		QuizscreenActivity quiz = play(openQuizHome(), 0);
		// Pausing and resuming mid-question must not stop the countdown; after 32 seconds the
		// review panel still shows.
		quizScreen.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
		assertEquals("00'", ((TextView) quiz.findViewById(R.id.textView1)).getText().toString());
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.Layout_review).getVisibility());
	}

	@Test
	public void submitShowsTheResultPostsTheAnswersAndUnlocksTheNextSet() throws Exception {
		// Four right of five answered.
		ViewPager pager = playSetOne(openQuizHome(), 4, 5);
		// A right answer turns its circle green and a wrong one red.
		assertEquals(R.drawable.green_circle, circle(grid(pager, 0), 0));
		assertEquals(R.drawable.red_circle_enable, circle(grid(pager, 0), 4));
		// A cell the grid recycles for another number is drawn for that number.
		GridView grid = grid(pager, 0);
		// Passing position 0's view as the recycled cell checks that the adapter rebinds both the
		// number and the circle.
		View reused = grid.getAdapter().getView(4, grid.getAdapter().getView(0, null, grid), grid).findViewById(R.id.questionNumberText);
		assertEquals("5", ((TextView) reused).getText().toString());
		assertEquals(R.drawable.red_circle_enable, shadowOf(reused.getBackground()).getCreatedFromResId());

		pager.getChildAt(0).findViewById(R.id.submitTextView).performClick();
		Dialog result = ShadowDialog.getLatestDialog();
		// Score is right over total; 4 of 5 gives 4 * 100 / 5 = 80, shown with a space before the
		// percent sign.
		assertEquals("4/5", ((TextView) result.findViewById(R.id.scoreText)).getText().toString());
		assertEquals("80 %", ((TextView) result.findViewById(R.id.percentageText)).getText().toString());
		ListView rows = (ListView) result.findViewById(R.id.quizPopUpListView);
		// Each row of the result list reports its question's status in grid order.
		assertEquals("Correct", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.statusText)).getText().toString());
		assertEquals("Incorrect", ((TextView) rows.getAdapter().getView(4, null, rows).findViewById(R.id.statusText)).getText().toString());

		// Exactly 80 percent passes: OK posts the answers, home finishes and starts itself again
		// on the next set.
		result.findViewById(R.id.okButton).performClick();
		AppHost.waitFor("the unlock", () -> home.get().isFinishing());
		assertEquals("Congratulations! Your next quiz set has been unlocked", ShadowToast.getTextOfLatestToast());
		// get(0) reads the posted row, the only one expected after a single submit.
		Map<String, String> saved = AppHost.backend().rows("quiz_answers").get(0);
		assertEquals("1", saved.get("SetNo"));
		assertEquals("4", saved.get("TotalCorrectAnswer"));
		// Passed is 1 at 80 percent.
		assertEquals("1", saved.get("Passed"));

		Intent reopen = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(PratiyogitaHomeActivity.class.getName(), reopen.getComponent().getClassName());
		ViewPager next = pagerOf(Robolectric.buildActivity(PratiyogitaHomeActivity.class, reopen).setup().get());
		// The restarted home opens on page 1, the newly unlocked set, with its grid filled and its
		// questions stored.
		assertEquals(1, next.getCurrentItem());
		GridView secondSet = grid(next, 1);
		assertEquals(View.GONE, next.getChildAt(1).findViewById(R.id.lockImage).getVisibility());
		assertEquals(backendQuestions("2").size(), secondSet.getAdapter().getCount());
		assertEquals(backendQuestions("2").get(0).get("question"),
				new Jainlibraray_db(home.get()).getAllQuizQuestions("2", "10").get(0).getQuestionName());
	}

	@Test
	public void aNextSetThatCannotBeFetchedStaysLocked() throws Exception {
		ViewPager pager = playSetOne(openQuizHome(), 4, 5);
		pager.getChildAt(0).findViewById(R.id.submitTextView).performClick();
		// Stopping the server after the result shows but before OK makes the post fail.
		AppHost.backend().stop();
		// Clearing toasts lets the wait tell a new toast from old ones.
		ShadowToast.reset();
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		AppHost.waitFor("the answer", () -> ShadowToast.shownToastCount() > 0 || home.get().isFinishing());
		// A failed post leaves home open and shows the generic error toast.
		assertFalse(home.get().isFinishing());
		assertEquals("Something Wrong, Please try again!", ShadowToast.getTextOfLatestToast());
		home.pause().resume();
		// After a resume set 2 is still locked, so a failed post unlocks nothing.
		assertEquals(View.VISIBLE, pagerOf(home.get()).getChildAt(1).findViewById(R.id.lockImage).getVisibility());
	}

	@Test
	public void anOpenSetWithNoStoredQuestionsShowsAnEmptyGrid() throws Exception {
		openQuizHome();
		// Set 2 is open (as the server opens it for a user it counts as passed) but none of its questions are stored.
		SharedPreferencesUtil.savePreferences(home.get(), "totalActiveSet", "2");
		// Resuming rereads totalActiveSet, so set 2 now shows open.
		home.pause().resume();
		View second = pagerOf(home.get()).getChildAt(1);
		assertEquals(View.GONE, second.findViewById(R.id.lockImage).getVisibility());
		// With no stored questions the open set shows an empty grid and submit stays disabled.
		assertEquals(0, ((GridView) second.findViewById(R.id.gridView)).getAdapter().getCount());
		assertFalse(second.findViewById(R.id.submitTextView).isEnabled());
	}

	@Test
	public void submitNeedsEightyPercentAnsweredAndUnlockEightyPercentRight() throws Exception {
		// Three of five answered is 60 percent, below the 80 percent needed to enable submit.
		ViewPager pager = playSetOne(openQuizHome(), 2, 3);
		assertFalse(pager.getChildAt(0).findViewById(R.id.submitTextView).isEnabled());

		// A wrong answer to question 4 brings answered to 4 of 5, 80 percent, enabling submit
		// while right answers stay at 2.
		answer(play(pager, 3), wrongOption(backendQuestions("1").get(3)));
		pager = backHome();
		pager.getChildAt(0).findViewById(R.id.submitTextView).performClick();
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals("2/5", ((TextView) result.findViewById(R.id.scoreText)).getText().toString());
		ListView rows = (ListView) result.findViewById(R.id.quizPopUpListView);
		// Question 5 was never answered, so its status is Left.
		assertEquals("Left", ((TextView) rows.getAdapter().getView(4, null, rows).findViewById(R.id.statusText)).getText().toString());

		result.findViewById(R.id.okButton).performClick();
		// A failing result is still posted; the posted row and the closing dialog arrive
		// separately, so both are waited for.
		AppHost.waitFor("the answers to be posted", () -> !AppHost.backend().rows("quiz_answers").isEmpty());
		AppHost.waitFor("the dialogs to close", () -> !result.isShowing());
		// At 2 of 5, Passed is 0, home stays open and set 2 is neither stored nor unlocked.
		assertEquals("0", AppHost.backend().rows("quiz_answers").get(0).get("Passed"));
		assertFalse(home.get().isFinishing());
		assertTrue(new Jainlibraray_db(home.get()).getAllQuizQuestions("2", "10").isEmpty());
		home.pause().resume();
		assertEquals(View.VISIBLE, pagerOf(home.get()).getChildAt(1).findViewById(R.id.lockImage).getVisibility());
	}
}
