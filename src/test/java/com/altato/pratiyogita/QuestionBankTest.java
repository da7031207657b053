/*
 * Drives the question-bank screens through Robolectric against the local backend that AppHost
 * starts before each test. A dashboard tile opens PratiyogitaActivity with its topic list, a topic
 * row opens PratiyogitaQuestion, and a question row opens DetailsActivity. openTopics and
 * openTopic each tap, take the started activity from AppHost.startNext and block until the list
 * adapter is set, so assertions run on loaded data. Expected values are read from the backend's
 * own rows: categories filtered by TypeId, questions by BhagwanId. The last test stops the server
 * to check the copies stored on the device and the offline message.
 */
package com.altato.pratiyogita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altato.AppHost;
import com.altato.home.DashbordActivity;
import com.altato.jainlibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Uttar Pustika and Prashnotri: topics from the dashboard tiles, a topic's questions, the jump and the detail. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {

	/**
	 * Runs before each test so the app has a server to download from and the helpers have rows to
	 * compare against.
	 */
	@Before
	public void startBackend() throws Exception {
		AppHost.startBackend();
	}

	/** Taps a dashboard tile and waits for the topic list it opens. */
	private static PratiyogitaActivity openTopics(int tile) throws Exception {
		// A full setup attaches the tile's click listeners before performClick is called.
		DashbordActivity dashboard = Robolectric.buildActivity(DashbordActivity.class).setup().get();
		dashboard.findViewById(tile).performClick();
		// The click only records an intent; startNext builds the activity it names, and the cast
		// fails if the tile opened a different screen.
		final PratiyogitaActivity topics = (PratiyogitaActivity) AppHost.startNext(dashboard);
		final ListView list = (ListView) topics.findViewById(R.id.list_bhagwan);
		// The adapter stays null until the topics arrive, so waiting here keeps callers from
		// reading an empty list.
		AppHost.waitFor("the topics", () -> list.getAdapter() != null);
		return topics;
	}

	/** Taps the topic row with this name and waits for its questions. */
	private static PratiyogitaQuestion openTopic(Activity topics, String name) throws Exception {
		ListView list = (ListView) topics.findViewById(R.id.list_bhagwan);
		// indexOf gives -1 for a name not on screen and getView(-1) then fails, so callers must
		// pass a topic the backend serves under this tile.
		int row = names(list).indexOf(name);
		// Passes the row view, position and id the way a real tap would, with the id equal to the
		// position.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		final PratiyogitaQuestion questions = (PratiyogitaQuestion) AppHost.startNext(topics);
		final ListView rows = (ListView) questions.findViewById(R.id.lv_queslist);
		AppHost.waitFor("the questions", () -> rows.getAdapter() != null);
		return questions;
	}

	/**
	 * Reads names in adapter order, which already reflects any search filter, so comparisons check
	 * order as well as content.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((Bhagwanlist) list.getAdapter().getItem(i)).getBhagwanName());
		}
		return names;
	}

	/**
	 * Topic names stored under one TypeId, in the backend's row order; the tests below pair 1 with
	 * the Uttar Pustika tile and 2 with Prashnotri.
	 */
	private static List<String> backendTopics(String typeId) {
		List<String> names = new ArrayList<>();
		for (Map<String, String> row : AppHost.backend().rows("categories")) {
			// Exact string match, so the id must be written as the backend stores it.
			if (row.get("TypeId").equals(typeId)) {
				names.add(row.get("BhagwanName"));
			}
		}
		return names;
	}

	/**
	 * Keeps whole rows so a test can read questionText and ansText of a given position.
	 */
	private static List<Map<String, String>> backendQuestions(String bhagwanId) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> row : AppHost.backend().rows("questions")) {
			if (row.get("BhagwanId").equals(bhagwanId)) {
				rows.add(row);
			}
		}
		return rows;
	}

	@Test
	public void uttarPustikaTopicQuestionAndDetail() throws Exception {
		PratiyogitaActivity topics = openTopics(R.id.uttarPustikaLayout);
		assertEquals("Uttar Pustika", topics.getTitle().toString());
		// The screen must list the same topics in the same order as the backend rows for TypeId 1.
		assertEquals(backendTopics("1"), names((ListView) topics.findViewById(R.id.list_bhagwan)));

		PratiyogitaQuestion questions = openTopic(topics, "Daily Practice");
		assertEquals("Daily Practice", questions.getTitle().toString());
		ListView rows = (ListView) questions.findViewById(R.id.lv_queslist);
		// The count check below ties BhagwanId 12 to the Daily Practice topic just opened.
		List<Map<String, String>> expected = backendQuestions("12");
		assertEquals(expected.size(), rows.getAdapter().getCount());
		// Position 1 is the second question; its number label is the prefix iz- followed by the
		// 1-based number 2.
		android.view.View second = rows.getAdapter().getView(1, null, rows);
		assertEquals("iz-2", ((TextView) second.findViewById(R.id.tv_ques_no)).getText().toString());
		assertEquals(expected.get(1).get("questionText"), ((TextView) second.findViewById(R.id.tv_ques)).getText().toString());
		assertEquals(expected.get(1).get("ansText"), ((TextView) second.findViewById(R.id.tv_answer)).getText().toString());

		// Clicking the very row just checked, so the detail must repeat that row's question and
		// answer text.
		rows.performItemClick(second, 1, 1);
		Activity detail = AppHost.startNext(questions);
		assertEquals(DetailsActivity.class, detail.getClass());
		assertEquals("Detail", detail.getTitle().toString());
		assertEquals("iz-2", ((TextView) detail.findViewById(R.id.tv_getquetion_no)).getText().toString());
		assertEquals(expected.get(1).get("questionText"), ((TextView) detail.findViewById(R.id.tv_getquetion)).getText().toString());
		// The answer label is the fixed text m- with no number, unlike the numbered question
		// label.
		assertEquals("m-", ((TextView) detail.findViewById(R.id.tv_getanswer_no)).getText().toString());
		assertEquals(expected.get(1).get("ansText"), ((TextView) detail.findViewById(R.id.tv_getanswer)).getText().toString());
	}

	@Test
	public void prashnotriTopicsFilterAsTheUserTypes() throws Exception {
		PratiyogitaActivity topics = openTopics(R.id.prashnotriLayout);
		assertEquals("Prashnotri", topics.getTitle().toString());
		ListView list = (ListView) topics.findViewById(R.id.list_bhagwan);
		assertEquals(backendTopics("2"), names(list));

		EditText search = (EditText) topics.findViewById(R.id.editTextpoojalist_bhagwan);
		// The filter applies as the text changes, so names are read at once; FEST matching
		// Festivals shows the match ignores case.
		search.setText("FEST");
		assertEquals(List.of("Festivals"), names(list));
		// Text that matches no topic leaves the adapter empty, not unfiltered.
		search.setText("zzz");
		assertEquals(0, list.getAdapter().getCount());
		// Clearing the field restores the full list in backend order.
		search.setText("");
		assertEquals(backendTopics("2"), names(list));
	}

	@Test
	public void jumpToQuestionNumberWithItsMessages() throws Exception {
		PratiyogitaQuestion questions = openTopic(openTopics(R.id.uttarPustikaLayout), "Basic Questions");
		ListView rows = (ListView) questions.findViewById(R.id.lv_queslist);
		int count = rows.getAdapter().getCount();

		// The menu item opens a dialog with a number field and a Go button; getLatestDialog
		// returns that dialog.
		shadowOf(questions).clickMenuItem(R.id.action_searchquestion);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText number = (EditText) dialog.findViewById(R.id.edt_searchquestion);
		// Go with an empty field gives the enter-a-number message instead of the range message.
		dialog.findViewById(R.id.btn_go).performClick();
		assertEquals("please enter Question number", ShadowToast.getTextOfLatestToast());
		// 0, count + 1 and 99999999999 all give the range message, so accepted numbers run from 1
		// to count; the last value exceeds the int range and is still answered with the message
		// rather than an exception.
		number.setText("0");
		dialog.findViewById(R.id.btn_go).performClick();
		assertEquals("please enter question between 0 and " + count, ShadowToast.getTextOfLatestToast());
		number.setText(String.valueOf(count + 1));
		dialog.findViewById(R.id.btn_go).performClick();
		assertEquals("please enter question between 0 and " + count, ShadowToast.getTextOfLatestToast());
		number.setText("99999999999");
		dialog.findViewById(R.id.btn_go).performClick();
		assertEquals("please enter question between 0 and " + count, ShadowToast.getTextOfLatestToast());
		// The dialog stays open after every rejected value so the user can try again.
		assertTrue(dialog.isShowing());

		// count is the highest accepted number; it closes the dialog and selects row count - 1, so
		// with 5 questions, entering 5 selects row 4.
		number.setText(String.valueOf(count));
		dialog.findViewById(R.id.btn_go).performClick();
		assertFalse(dialog.isShowing());
		// The selection lands after the dialog closes, so the test waits for it instead of
		// checking once.
		AppHost.waitFor("the jump", () -> rows.getSelectedItemPosition() == count - 1);
	}

	@Test
	public void visitedTopicsAndQuestionsAreStoredAndUnvisitedOnesNeedTheNetwork() throws Exception {
		// Opening Basic Questions online stores both the topic list and that topic's questions on
		// the device.
		PratiyogitaActivity topics = openTopics(R.id.uttarPustikaLayout);
		int shown = ((ListView) openTopic(topics, "Basic Questions").findViewById(R.id.lv_queslist)).getAdapter().getCount();
		// With the server stopped, everything loaded from here on has to come from the stored
		// rows.
		AppHost.backend().stop();

		// Again without the server: both lists come from the device.
		android.content.Intent again = new android.content.Intent(topics, PratiyogitaActivity.class).putExtra("activitytype", "Uttarlika");
		PratiyogitaActivity stored = Robolectric.buildActivity(PratiyogitaActivity.class, again).setup().get();
		// Checked straight after setup, so the stored topics are expected in place once setup
		// returns.
		assertEquals(backendTopics("1"), names((ListView) stored.findViewById(R.id.list_bhagwan)));
		assertEquals(shown, ((ListView) openTopic(stored, "Basic Questions").findViewById(R.id.lv_queslist)).getAdapter().getCount());

		// Offline, a topic never opened has nothing to show but the message.
		ConnectivityManager connectivity = (ConnectivityManager) stored.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app treat the device as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// Clears earlier dialogs so the latest alert below can only be the offline message.
		ShadowAlertDialog.reset();
		ListView list = (ListView) stored.findViewById(R.id.list_bhagwan);
		// Daily Practice was never opened in this test, so none of its questions are stored.
		int row = names(list).indexOf("Daily Practice");
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// openTopic is not used here because it would wait for an adapter that is never set.
		PratiyogitaQuestion unvisited = (PratiyogitaQuestion) AppHost.startNext(stored);
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please check your internet connection", shadowOf(message).getMessage().toString());
		// A null adapter shows the question screen opened but never filled its list.
		assertNull(((ListView) unvisited.findViewById(R.id.lv_queslist)).getAdapter());
	}
}
