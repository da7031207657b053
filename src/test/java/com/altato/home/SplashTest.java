/*
 * Drives the splash activity under Robolectric against a backend started afresh for each test, and
 * checks what it leaves in the default shared preferences and the database on first and later
 * launches, how it handles refused permissions and what it shows when offline. It also clicks the
 * notification test screen's three buttons and inspects the posted notifications. setUp opens the
 * backend, database and preferences that every assertion reads. launch() carries a splash through
 * its permissions and chained downloads. The splash only queues FetchDataService, so any test that
 * checks the sync must run the started services itself.
 */
package com.altato.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.altato.AppHost;
import com.altato.NotificationTest;
import com.altato.food.FetchDataService;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.Backend;

/**
 * The launcher screen: the first launch's seeding and downloads, the daily sync it starts, the
 * permission loop and the offline alert; and the notification test screen, whose notifications open it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/**
	 * Reset by setUp for each test. The backend's rows and files are the expected values, so
	 * assertions follow its fixtures rather than hard-coded counts.
	 */
	private Backend backend;
	private Context context;
	private Jainlibraray_db db;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		// The backend is started before any activity is built, so the splash's downloads are
		// answered from the first launch on.
		backend = AppHost.startBackend();
		context = AppHost.context();
		db = new Jainlibraray_db(context);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** Launches the splash, allows its permissions and lets its downloads finish. */
	private SpalashScreen launch() throws Exception {
		SpalashScreen splash = Robolectric.buildActivity(SpalashScreen.class).setup().get();
		// A later launch in the same test may have no pending request once permissions are
		// granted. Granting is then skipped instead of answering nothing.
		if (shadowOf(splash).getLastRequestedPermission() != null) {
			AppHost.grantRequestedPermissions(splash);
		}
		// Countries, then the browser id, then the ads come one after the other.
		AppHost.waitFor("the browser id", () -> prefs.contains("BROWSERID"));
		// BROWSERID only shows that the second download landed. The ads follow it, so pending
		// async tasks are drained before the caller asserts.
		AppHost.waitForAsyncTasks();
		return splash;
	}

	private String file(String name) throws Exception {
		// Reads the raw file the backend serves, as UTF-8, so what the app stored can be compared
		// with exactly what was sent.
		return new String(Files.readAllBytes(backend.dataFolder().resolve("files/" + name)), "UTF-8");
	}

	@Test
	public void firstLaunchSeedsStoresSyncsAndOpensDashboard() throws Exception {
		SpalashScreen splash = launch();

		assertTrue(prefs.getBoolean("isFirstLaunch", false));
		assertTrue(prefs.getBoolean("isNotificationEnable", false));
		assertTrue(prefs.getBoolean("isMainNotificationEnable", false));
		assertTrue(prefs.getBoolean("BASICDATA", false));
		assertFalse(prefs.getString("isThreePreviousDate", "").isEmpty());
		assertFalse(prefs.getBoolean("isTempleAdsDiplay", true));
		assertEquals(15, db.getApiCount());
		assertEquals(backend.rows("countries").size(), db.getAllCountry());
		assertEquals("102", db.getCountryIdFromISOCode("IN"));
		assertEquals("1", prefs.getString("BROWSERID", ""));
		assertEquals("https://content.example/images/banner-home.png", db.getAdFromPageAlias("home", "300X50").getRenderUrl());

		// The splash only queues the sync service and Robolectric does not run it. The next line
		// runs it, and the sync assertions depend on that.
		assertEquals(FetchDataService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getComponent().getClassName());
		AppHost.runStartedServices();
		// Both sides are reparsed and reserialised, so formatting differences between the file and
		// the stored string don't fail the comparison.
		assertEquals(new JSONObject(file("restaurantJson.json")).toString(), new JSONObject(prefs.getString("food", "")).toString());
		assertTrue(prefs.getBoolean("isRestaurantAvailable", false));
		// Today's formatted date is what later launches compare against to decide whether to sync
		// again.
		assertEquals(Utils.getDateFormat(), prefs.getString("lastSyncDate", ""));
		assertEquals(backend.rows("sections").size(), new JSONArray(prefs.getString("serverUpdateData", "")).length());

		// The dashboard is started only after a delay, so the test waits until the splash is
		// finishing instead of checking at once.
		AppHost.waitFor("the dashboard", splash::isFinishing);
		Intent next = nextScreen(splash);
		assertEquals(DashbordActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("EXIT", false));
		// Masking isolates the clear-top bit, so other flags on the intent don't break the check.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	public void refusedPermissionsAreAskedAgainAndHoldTheDashboard() throws Exception {
		// Built without launch() so the permission request stays unanswered and can be inspected.
		SpalashScreen splash = Robolectric.buildActivity(SpalashScreen.class).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[1]);

		// A plain refusal: the system can still ask, so the splash asks again.
		shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
		AppHost.denyRequestedPermissions(splash);
		assertEquals("Required permission not granted", ShadowToast.getTextOfLatestToast());
		// A different request object shows the splash asked again after the refusal.
		assertNotSame(request, shadowOf(splash).getLastRequestedPermission());
		// Five seconds of main-looper time pass with no dashboard, showing that the start is held
		// while permissions are refused.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(splash.isFinishing());

		AppHost.grantRequestedPermissions(splash);
		AppHost.waitFor("the dashboard", splash::isFinishing);
		assertEquals(DashbordActivity.class.getName(), nextScreen(splash).getComponent().getClassName());

		// "Don't ask again": the system refuses at once, so the splash stops asking.
		shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
		// Makes the permission ungranted for the fresh activity, so it must ask and be refused
		// once more.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		splash = Robolectric.buildActivity(SpalashScreen.class).setup().get();
		request = shadowOf(splash).getLastRequestedPermission();
		AppHost.denyRequestedPermissions(splash);
		assertEquals("Required permission not granted", ShadowToast.getTextOfLatestToast());
		// The same request object means no new request followed the refusal.
		assertSame(request, shadowOf(splash).getLastRequestedPermission());
		assertFalse(splash.isFinishing());
	}

	@Test
	public void offlineFirstLaunchShowsConnectionError() throws Exception {
		// No active network is how the splash sees the device as offline.
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(SpalashScreen.class).setup();

		ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Internet Connection Error", alert.getTitle().toString());
		assertEquals("Please enable your Internet connection", alert.getMessage().toString());
		// Nothing was seeded: the basic-data flag stays unset and no countries are stored.
		assertFalse(prefs.getBoolean("BASICDATA", false));
		assertEquals(0, db.getAllCountry());
	}

	@Test
	public void laterLaunchesSyncOncePerDayAndClearListsOfAChangedSection() throws Exception {
		// Seeds one row in each of two lists under section "4", which the later steps expect
		// either to keep or to clear.
		db.insertbhagwangData(new JSONArray("[{\"BhagwanId\":\"1\",\"BhagwanName\":\"Adinath\"}]"), "4");
		db.insertAartiTableData(new JSONArray("[{\"LibraryId\":\"1\",\"LibraryNameHindi\":\"a\",\"LibraryName\":\"Aarti\",\"LibraryFile\":\"a.html\"}]"), "4");
		SpalashScreen first = launch();
		AppHost.runStartedServices();
		// The first sync only records the section dates.
		assertEquals(1, db.getBhagwanlistCount("4"));
		AppHost.waitFor("the dashboard", first::isFinishing);
		AppHost.startNext(first);

		// Later the same day: countries, browser and sync are not fetched again.
		SpalashScreen again = launch();
		// No queued service shows that the sync did not run on the same day.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
		assertEquals(backend.rows("countries").size(), db.getAllCountry());
		AppHost.waitFor("the dashboard", again::isFinishing);

		// Next day, sections unchanged: the lists stay.
		prefs.edit().putString("lastSyncDate", "2000-01-01").commit();
		launch();
		AppHost.runStartedServices();
		assertEquals(1, db.getBhagwanlistCount("4"));
		assertEquals(Utils.getDateFormat(), prefs.getString("lastSyncDate", ""));

		// Next day, the library section changed on the server: the lists are cleared.
		for (Map<String, String> section : backend.rows("sections")) {
			if (section.get("SectionName").equals("library")) {
				// Edits the backend's rows in place, so the next sync reports a newer date for
				// this section than the one recorded.
				section.put("UpdatedOn", "2024-02-01");
			}
		}
		prefs.edit().putString("lastSyncDate", "2000-01-01").commit();
		launch();
		AppHost.runStartedServices();
		// Both seeded lists are emptied once their section's date has changed.
		assertEquals(0, db.getBhagwanlistCount("4"));
		assertEquals(0, db.getAartilistCount("4"));
	}

	@Test
	public void notificationTestScreenPostsThreeKinds() throws Exception {
		NotificationTest screen = Robolectric.buildActivity(NotificationTest.class).setup().get();
		NotificationManager manager = context.getSystemService(NotificationManager.class);

		screen.findViewById(R.id.button).performClick();
		// The first button's notification is looked up by id 0 and checked by its custom layout.
		Notification custom = shadowOf(manager).getNotification(0);
		assertEquals(R.layout.notificationmain, custom.contentView.getLayoutId());

		screen.findViewById(R.id.button1).performClick();
		// latest() returns the first notification not already seen, so each check gets the one its
		// button just added.
		Notification bigText = latest(manager, custom);
		assertEquals(context.getString(R.string.thankyou_message), bigText.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		assertEquals("Share", bigText.actions[0].title.toString());
		assertEquals(SpalashScreen.class.getName(), shadowOf(bigText.contentIntent).getSavedIntent().getComponent().getClassName());

		screen.findViewById(R.id.button2).performClick();
		final Notification image = latest(manager, custom, bigText);
		assertEquals("Test", image.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Intent click = shadowOf(image.contentIntent).getSavedIntent();
		assertEquals(SpalashScreen.class.getName(), click.getComponent().getClassName());
		assertEquals("value", click.getStringExtra("key"));
		// The picture appears on a notification only after a delay, so the test polls every posted
		// notification until one carries it.
		AppHost.waitFor("the background picture", () -> {
			for (Notification n : shadowOf(manager).getAllNotifications()) {
				if (n.extras.getParcelable(Notification.EXTRA_PICTURE) != null) {
					return true;
				}
			}
			return false;
		});
		// Three in all: attaching the picture did not add a fourth notification.
		assertEquals(3, shadowOf(manager).size());
	}

	/** The next screen the activity started (the permission dialogs it started are passed over). */
	private static Intent nextScreen(android.app.Activity activity) {
		Intent next;
		// Skips the permission-dialog intents the splash also started. The empty loop body just
		// keeps pulling until another intent, or null when none remain.
		while ((next = shadowOf(activity).getNextStartedActivity()) != null
				&& "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
		}
		return next;
	}

	private static Notification latest(NotificationManager manager, Notification... before) {
		List<Notification> all = shadowOf(manager).getAllNotifications();
		for (Notification n : all) {
			// Notification does not override equals, so this matches by identity against the
			// notifications already checked.
			if (!java.util.Arrays.asList(before).contains(n)) {
				return n;
			}
		}
		// Reached when every posted notification was already passed in, meaning the click posted
		// nothing new.
		throw new AssertionError("no new notification");
	}
}
