/*
 * Robolectric tests that take the app from its splash screen to the dashboard, fill the local
 * database the way the list screens would by posting to the backend, and then open the search
 * screen from the dashboard menu. Each test waits for the search screen's progress dialog to
 * close, types queries into the search box and reads the adapter's rows: one test checks section
 * headers and titles, the other taps hits and starts the activity each returned intent names. The
 * order is always setup, then openSearch, then waitForSearchData before typing, because search
 * stays null until openSearch runs.
 */
package com.altato.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altato.AppHost;
import com.altato.audio.AudioViewPlayerActivity;
import com.altato.ebook.EbookMainActivity;
import com.altato.food.DetailAddress;
import com.altato.home.SpalashScreen;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.nityapooja.PoojaDetailActivity;
import com.altato.pratiyogita.PratiyogitaQuestion;
import com.altato.saintsLocation.BioData;
import com.altato.saintsLocation.LocationTabActivity;
import com.altato.temple.Temple;
import com.altato.temple.TempleListActivty;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.video.YouTubePlayerViewActivity;
import com.altato.webserver.ServiceHandler;
import com.google.gson.Gson;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The dashboard's search: what it loads, how it lists matches, and the screen each kind of hit opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Every post call appends its action name to this prefix, so post("getBiographyList") requests
	 * the URL ending in action=getBiographyList.
	 */
	private static final String API = "http://library-api.example/testing/app/API/book.api.php?action=";

	/**
	 * Opened on the splash activity in setup; it reads and writes the same tables the app's
	 * screens use.
	 */
	private Jainlibraray_db db;
	/**
	 * The activity the splash started once it finished.
	 */
	private Activity dashboard;
	/**
	 * Null until openSearch runs; type, tap and results all read it.
	 */
	private SearchActivity search;

	@BeforeClass
	public static void startBackend() throws Exception {
		// Runs once for the class, before any setup posts to the API prefix.
		AppHost.startBackend();
	}

	/** Splash and its sync (countries, the food JSON), then what the list screens store. */
	@Before
	public void startAppAndStoreLists() throws Exception {
		// setup() takes the splash through create, start and resume, so its sync begins here.
		final SpalashScreen splash = Robolectric.buildActivity(SpalashScreen.class).setup().get();
		// Grants the permissions the splash asked for before the test waits on anything it loads.
		AppHost.grantRequestedPermissions(splash);
		db = new Jainlibraray_db(splash);
		// Waits until the country table has rows, which shows the splash's sync has written into
		// this database.
		AppHost.waitFor("countries", () -> db.getAllCountry() > 0);
		// Runs the services the splash started, so the remaining sync work finishes and the splash
		// can move on.
		AppHost.runStartedServices();
		AppHost.waitFor("the dashboard", splash::isFinishing);
		dashboard = AppHost.startNext(splash);
		// Runs last so the rows it stores are added after the splash's sync has written its own.
		storeWhatTheListScreensStore();
	}

	/** The dashboard's search item. */
	private void openSearch() {
		// The menu click starts SearchActivity; startNext builds the activity from that started
		// intent.
		shadowOf(dashboard).clickMenuItem(R.id.action_home_search);
		search = (SearchActivity) AppHost.startNext(dashboard);
	}

	/** As the category screens, PoojaListActivity, PratiyogitaActivity and the saints screen store the backend's JSON. */
	private void storeWhatTheListScreensStore() throws Exception {
		// Type id 5 is skipped; every other id from 1 to 10 gets its category list stored.
		for (String typeId : new String[] {"1", "2", "3", "4", "6", "7", "8", "9", "10"}) {
			JSONArray categories = post("getCategoryList", "TypeId", typeId).getJSONArray("data");
			db.insertbhagwangData(categories, typeId);
			// The loop condition makes pages load only for type ids above 2: for "1" and "2" it is
			// false at i = 0, so the body never runs, while "10" parses to 10 and each category
			// gets its page list.
			for (int i = 0; Integer.parseInt(typeId) > 2 && i < categories.length(); i++) {
				String bhagwanId = categories.getJSONObject(i).getString("BhagwanId");
				// Only page 1 is fetched, and only the first entry of BhagwanList is read.
				JSONObject category = post("getHTMLContentByBhagwanId", "BhagwanId", bhagwanId, "PageNumber", "1")
						.getJSONArray("BhagwanList").getJSONObject(0);
				// Pages are stored under the BhagwanId the response gives back, not the one that
				// was sent.
				db.insertAartiTableData(category.getJSONArray("LibraryList"), category.getString("BhagwanId"));
			}
		}
		// Stores the saints' biography list, which the search lists under the Saint Location
		// header.
		db.insertGuruJiData(post("getBiographyList").getJSONArray("data"));
	}

	/**
	 * Arguments alternate name and value, so ("TypeId", "3") becomes one pair TypeId=3; an odd
	 * count throws at namesAndValues[i + 1].
	 */
	private static JSONObject post(String action, String... namesAndValues) throws Exception {
		List<NameValuePair> params = new ArrayList<>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			params.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
		}
		// The response must be a JSON object; anything else makes the JSONObject constructor throw
		// and fails the setup.
		return new JSONObject(new ServiceHandler().makeServiceCall(API + action, ServiceHandler.POST, params));
	}

	private void waitForSearchData() throws InterruptedException {
		// Call only after openSearch: the latest dialog is then the progress dialog it showed, and
		// the wait ends when that dialog closes.
		AppHost.waitFor("the search data", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private ListView results() {
		return (ListView) search.findViewById(R.id.listBooks);
	}

	/** Types the query; returns the rows shown: section headers as "[name]", hits by title. Empty when the message shows. */
	private List<String> type(String query) {
		((EditText) search.findViewById(R.id.searchBox)).setText(query);
		List<String> rows = new ArrayList<>();
		ListAdapter adapter = results().getAdapter();
		boolean messageShown = search.findViewById(R.id.error_text).getVisibility() == View.VISIBLE;
		// The message and the list never show together: the message is visible exactly when the
		// list is gone.
		assertEquals(messageShown, results().getVisibility() == View.GONE);
		// When the message shows, the adapter is not read and an empty list comes back.
		for (int i = 0; !messageShown && i < adapter.getCount(); i++) {
			Object row = adapter.getItem(i);
			// String items are section headers; every other item must be a SearchResultItem or the
			// cast fails.
			rows.add(row instanceof String ? "[" + row + "]" : ((SearchResultItem) row).getTitle());
		}
		return rows;
	}

	/**
	 * Keeps the bracketed header rows in their order and drops the hits.
	 */
	private static List<String> headers(List<String> rows) {
		List<String> headers = new ArrayList<>();
		for (String row : rows) {
			if (row.startsWith("[")) {
				headers.add(row);
			}
		}
		return headers;
	}

	/** Types the query and taps the hit with this title; returns what it started (null if nothing). */
	private Intent tap(String query, String title) {
		// Drains the started-activity queue so the getNextStartedActivity call at the end returns
		// only what this tap started.
		while (shadowOf(search).getNextStartedActivity() != null) {
			// drops what the screens shown before started (e.g. permission requests)
		}
		List<String> rows = type(query);
		// indexOf counts header rows too, so the index equals the adapter position; with duplicate
		// titles the first one is tapped.
		int position = rows.indexOf(title);
		assertTrue(title + " in " + rows, position >= 0);
		// The tap passes no row view, and the position doubles as the row id.
		results().performItemClick(null, position, position);
		return shadowOf(search).getNextStartedActivity();
	}

	/**
	 * Builds the activity class named in the intent's component with that same intent, so the
	 * screen reads the extras under test.
	 */
	private static Activity show(Intent intent) throws Exception {
		assertNotNull(intent);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void loadsWhatTheAppHoldsAndListsMatchesFromThreeCharacters() throws Exception {
		openSearch();
		// The progress dialog is already showing right after the search screen opens.
		assertEquals("Please Wait...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		waitForSearchData();
		// The search stores the audio, video and temple lists it fetched in shared preferences
		// under these keys.
		for (String fetched : new String[] {"audio", "video", "temple"}) {
			assertNotNull(fetched, SharedPreferencesUtil.getPreferences(search, fetched, null));
		}

		List<String> sample = type("Sample");
		assertEquals(sample.toString(), Arrays.asList("[Audio]", "[Video]", "[Temples]", "[Restaurant]", "[Saint Location]"), headers(sample));
		assertTrue(sample.toString(), sample.containsAll(Arrays.asList("Morning Prayer (sample) 1", "Talk on kindness (sample)",
				"Sample Jain Temple, Jaipur", "Sample Jain Bhojanalaya", "Muni Shri Sample Sagar Ji")));
		// "Sa" has two characters and gives no rows, while the three-character "sti" below does.
		assertEquals(Arrays.asList(), type("Sa"));
		List<String> parts = type("part 1");
		assertEquals(parts.toString(), Arrays.asList("[Pooja Path Sangrah]", "[Jain Saar]", "[Kahani And Katha]", "[Vastu]", "[Tirthankar]",
				"[Kadve Pravachan]", "[Ebooks]"), headers(parts));
		// Matching is by substring anywhere in the title: "sti" is found inside "Questions" and
		// "Festivals".
		assertEquals(Arrays.asList("[Uttar Pustika]", "Basic Questions", "[Prashnotri]", "Festivals"), type("sti"));
		// Temples match by address too; restaurants by city.
		assertEquals(Arrays.asList("[Temples]", "Sample Temple, Sanganer", "Sample Jain Temple, Jaipur",
				"[Restaurant]", "Sample Jain Bhojanalaya", "Sample Sattvik Cafe"), type("jaipur"));
		// A query nothing matches shows the message, so type returns an empty list.
		assertEquals(Arrays.asList(), type("nothing like this"));
	}

	@Test
	public void eachKindOfHitOpensItsScreenWithTheExtrasItReads() throws Exception {
		// Stores a page with an empty LibraryFile under category 26; tapping it later must start
		// nothing and show a toast.
		db.insertAartiTableData(new JSONArray("[{\"LibraryId\":\"190\",\"LibraryName\":\"Mahavira - Part 3\","
				+ "\"LibraryNameHindi\":\"\",\"LibraryFile\":\"\"}]"), "26");
		openSearch();
		waitForSearchData();

		// Registers a 5000 ms duration with no preparation delay, so the player's shadow
		// MediaPlayer can prepare this URL.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://content.example/audio/morning-prayer-1.mp3"),
				new ShadowMediaPlayer.MediaInfo(5000, 0));
		Intent audio = tap("morning prayer", "Morning Prayer (sample) 1");
		// The audio URL travels in the "videoid" extra, the same key the video hit uses for its
		// id.
		assertEquals("https://content.example/audio/morning-prayer-1.mp3", audio.getStringExtra("videoid"));
		assertEquals("Morning Prayer (sample) 1", ((AudioViewPlayerActivity) show(audio)).getTitle().toString());
		Intent video = tap("kindness", "Talk on kindness (sample)");
		assertEquals("sampleVid01", video.getStringExtra("videoid"));
		assertEquals("Talk on kindness (sample)",
				((TextView) ((YouTubePlayerViewActivity) show(video)).findViewById(R.id.youtubeTitle)).getText().toString());

		// The Puja Path family: {title, activityType, directoryName}.
		String[][] pages = {{"Morning Puja - Part 1", "puja", "Morning Puja"}, {"Teachings in Brief - Part 1", "sar", "Teachings in Brief"},
				{"Short Stories - Part 1", "khaniandkatha", "Short Stories"}, {"Home Layout - Part 1", "vastu", "Home Layout"},
				{"Plain Words - Part 1", "kadvePravchan", "Plain Words"}, {"Mahavira - Part 1", "thiranthakar", "Mahavira"}};
		// Each row is {title, activityType, directoryName}; the query is the title itself.
		for (String[] page : pages) {
			Intent intent = tap(page[0], page[0]);
			assertEquals(page[1], intent.getStringExtra("activityType"));
			assertEquals(page[2], intent.getStringExtra("directoryName"));
			assertTrue(intent.getStringExtra("url"), intent.getStringExtra("url").endsWith(".html"));
			assertEquals(page[0], ((PoojaDetailActivity) show(intent)).getTitle().toString());
		}
		// With an empty LibraryFile the tap starts no activity and the "No Data" toast shows
		// instead.
		assertNull(tap("mahavira - part 3", "Mahavira - Part 3"));
		assertEquals("No Data", ShadowToast.getTextOfLatestToast());

		Intent ebook = tap("reference", "Reference eBooks - Part 2");
		assertEquals("https://files.example/ebooks/ebook-22-2.pdf", ebook.getStringExtra("url"));
		assertEquals("Reference eBooks - Part 2", ((EbookMainActivity) show(ebook)).getTitle().toString());

		Intent temple = tap("palitana", "Sample Temple, Palitana");
		assertEquals("Gujarat", temple.getStringExtra("title"));
		// The listdata extra holds the whole temple list as JSON, not only the tapped temple, and
		// the title extra carries the state.
		List<Temple> allTemples = Arrays.asList(new Gson().fromJson(temple.getStringExtra("listdata"), Temple[].class));
		List<String> templeTitles = new ArrayList<>();
		for (Temple each : allTemples) {
			templeTitles.add(each.getTempleTitle());
		}
		assertTrue(templeTitles.toString(), templeTitles.containsAll(Arrays.asList("Sample Temple, Palitana", "Sample Jain Center, Edison")));
		TempleListActivty templeList = (TempleListActivty) show(temple);
		assertEquals("Gujarat", templeList.getTitle().toString());
		// The list screen shows one row for each temple in listdata.
		assertEquals(allTemples.size(), ((ListView) templeList.findViewById(R.id.list)).getAdapter().getCount());

		// Each row is {title, id, typeId}, read back from the "tital", "id" and "typeId" extras.
		String[][] topics = {{"Basic Questions", "11", "1"}, {"Festivals", "14", "2"}};
		for (String[] topic : topics) {
			Intent intent = tap(topic[0], topic[0]);
			assertEquals(Arrays.asList(topic[0], topic[1], topic[2]),
					Arrays.asList(intent.getStringExtra("tital"), intent.getStringExtra("id"), intent.getStringExtra("typeId")));
			assertEquals(topic[0], ((PratiyogitaQuestion) show(intent)).getTitle().toString());
		}

		Intent restaurant = tap("cafe", "Sample Sattvik Cafe");
		// The restaurant reaches the detail screen through the static DetailAddress.restaurant,
		// not an extra, so it is checked before the screen is shown.
		assertEquals("Temple Road", DetailAddress.restaurant.getAddress().getMainAdress());
		assertEquals("Sample Sattvik Cafe", ((DetailAddress) show(restaurant)).getTitle().toString());

		Intent saint = tap("example mati", "Aryika Shri Example Mati Ji");
		// The saint travels as a serializable BioData extra.
		assertEquals("2", ((BioData) saint.getSerializableExtra("BioData")).getBioId());
		assertEquals("Aryika Shri Example Mati Ji", ((LocationTabActivity) show(saint)).getSupportActionBar().getTitle().toString());
	}
}
