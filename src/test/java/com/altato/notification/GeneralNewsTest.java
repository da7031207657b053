/*
 * Robolectric tests drive the general news screens against the backend that AppHost starts, with
 * the default news key stored as the dashboard would store it. titles() reads whatever list a
 * screen shows through its adapter, and tapRow() clicks a row. AppHost.startNext then opens the
 * activity that the tapped screen started, so each test follows the same path a user takes from
 * feed to story or from categories to a listing. The tests also cover ending a screen while its
 * feed is still loading and opening the feed with no network.
 */
package com.altato.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altato.AppHost;
import com.altato.jainlibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** General news: the news feed host's stories for the default key, a story, and the categories. */
@RunWith(RobolectricTestRunner.class)
public class GeneralNewsTest {

	/**
	 * Application context from AppHost. It is used to build intents and to reach the shadowed
	 * system services.
	 */
	private Context context;

	@Before
	public void setUp() throws Exception {
		// The backend must be running before anything asks it for rows, because the expected
		// stories, descriptions and topic keys are all read back from AppHost.backend().
		AppHost.startBackend();
		context = AppHost.context();
		// The share settings the dashboard stores on launch hold the default news key.
		AppHost.storeShareSettings();
	}

	private static Activity openGeneralNews() {
		// setup() drives the activity through create, start and resume, so its feed load has
		// already begun when this returns.
		return Robolectric.buildActivity(GeneralNewsActivity.class).setup().get();
	}

	/** The titles of the list's items, "ad" for an ad row. */
	private static List<String> titles(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		List<String> titles = new ArrayList<>();
		// The adapter is checked on every pass, so a list with no adapter yet gives an empty
		// result, which the waitFor polls below treat as not loaded.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Category rows are not CustomNewsInfo, so they fall back to String.valueOf; that is
			// why the categories list compares equal to the plain key strings of news_topics.
			titles.add(item instanceof CustomNewsInfo ? (((CustomNewsInfo) item).isAds() ? "ad" : ((CustomNewsInfo) item).getTitle())
					: String.valueOf(item));
		}
		return titles;
	}

	private static void tapRow(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		// Builds a fresh row view with a null convertView and passes id 0, since the click
		// handlers under test only use the position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	@Test
	public void feedOfTheDefaultKeyFiltersAndOpensAStory() throws Exception {
		Activity news = openGeneralNews();
		assertEquals("Jain News", news.getTitle().toString());
		// The feed arrives in the background, so this polls until the adapter has rows.
		AppHost.waitFor("the feed", () -> !titles(news).isEmpty());
		// An ad row sits between the two stories, at position 1.
		assertEquals(List.of("Sample story: a new reading room opens", "ad", "Sample story: students learn about temple art"),
				titles(news));

		((EditText) news.findViewById(R.id.editTextpoojalist)).setText("TEMPLE");
		// The uppercase query "TEMPLE" still matches a lowercase title, so the filter ignores
		// case; the ad row and the other story drop out, which leaves the match at position 0.
		assertEquals(List.of("Sample story: students learn about temple art"), titles(news));
		tapRow(news, 0);
		Activity story = AppHost.startNext(news);
		// The tapped story's id travels as the "StoryId" extra; the story screen then loads its
		// content separately, hence the wait below.
		assertEquals("102", story.getIntent().getStringExtra("StoryId"));
		AppHost.waitFor("the story", () -> ((TextView) story.findViewById(R.id.newsTitleTextView)).length() > 0);
		assertEquals("Sample story: students learn about temple art",
				((TextView) story.findViewById(R.id.newsTitleTextView)).getText().toString());
		// Row index 1 of news_feed is the story tapped here, so the shown description must be that
		// row's description column.
		assertEquals(AppHost.backend().rows("news_feed").get(1).get("description"),
				((TextView) story.findViewById(R.id.newsDescriptionTextView)).getText().toString());
	}

	@Test
	public void categoriesOpenTheFeedOfTheChosenCategory() throws Exception {
		Activity news = openGeneralNews();
		// The floating button opens the category list.
		news.findViewById(R.id.fab).performClick();
		Activity categories = AppHost.startNext(news);
		AppHost.waitFor("the categories", () -> !titles(categories).isEmpty());
		List<String> keys = new ArrayList<>();
		for (Map<String, String> topic : AppHost.backend().rows("news_topics")) {
			keys.add(topic.get("key"));
		}
		// Categories appear in the same order as the news_topics rows, one row per key.
		assertEquals(keys, titles(categories));
		assertEquals("Ahimsa", keys.get(1));

		// Row 1 is "Ahimsa", and the listing it opens uses the key as its title and its feed
		// filter.
		tapRow(categories, 1);
		Activity listing = AppHost.startNext(categories);
		assertEquals(NewsListingActivity.class, listing.getClass());
		assertEquals("Ahimsa", listing.getTitle().toString());
		AppHost.waitFor("the category's feed", () -> !titles(listing).isEmpty());
		assertEquals(List.of("Sample story: volunteers care for stray animals", "Sample story: a talk on non-violence in daily life"),
				titles(listing));
	}

	/** Ends the screen before its feed has come, as turning the device does: its wait dialog goes with it. */
	private static void endWhileLoading(ActivityController<?> screen) throws Exception {
		// The dialog is captured before destroy(), since the screen's own reference to it is gone
		// afterwards.
		Dialog wait = ShadowDialog.getLatestDialog();
		screen.destroy();
		assertFalse(wait.isShowing());
		// Lets the background load finish after the screen is destroyed, so a late result that
		// touched the dead screen would fail this test.
		AppHost.waitForAsyncTasks();
	}

	@Test
	public void aFeedScreenEndedWhileItLoadsLeavesNoWaitDialog() throws Exception {
		// Only create() runs, so the load is started but has not finished. The listing needs the
		// "Key" extra to know which feed to load.
		endWhileLoading(Robolectric.buildActivity(GeneralNewsActivity.class).create());
		endWhileLoading(Robolectric.buildActivity(NewsListingActivity.class,
				new Intent(context, NewsListingActivity.class).putExtra("Key", "Ahimsa")).create());
	}

	@Test
	public void offlineTheFeedSaysToCheckTheConnection() throws Exception {
		// A null active network makes the screen treat the device as offline, so it shows an alert
		// instead of loading.
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		openGeneralNews();
		assertEquals("Please check your internet connection",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
