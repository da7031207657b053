/*
 * Launches the app as a user would, before checking the dashboard. Each launch opens the splash
 * screen, grants its permissions, waits for its browser id, its background tasks and the services
 * it started, and then builds the dashboard from the intent the splash started. A new backend is
 * started before each test, and tests change its rows and files to shape what the app receives.
 * The TILES table gives each tile's label, view id, target screen and forwarded "activitytype".
 * Tile taps and drawer rows are checked against it with assertOpened, which also requires that
 * nothing else was started. Other tests drive the toolbar menu and the shown dialogs and read the
 * default shared preferences. They cover interstitial ads, offline gating, location permission,
 * badges, the version check, country choice, feedback, sharing, the about and donate pages, store
 * links, the rate and exit popups, folders and the profile.
 */
package com.altato.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altato.AppHost;
import com.altato.ads.CustomInterstitialAdsActivity;
import com.altato.audio.AudioCategoryActivity;
import com.altato.audio.AudioTabActivity;
import com.altato.businessCategory.BusinessHomeActivity;
import com.altato.ebook.EbookTabActivity;
import com.altato.food.JainFoodActivity;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.members.MemberCategoryActivity;
import com.altato.nityapooja.PoojaMainListActivity;
import com.altato.notification.NewsListActivity;
import com.altato.payment.AdsFreePrePaymentActivity;
import com.altato.pratiyogita.PratiyogitaActivity;
import com.altato.pratiyogitaQuiz.PratiyogitaHomeActivity;
import com.altato.saintsLocation.SaintsLocationMainTabActivity;
import com.altato.temple.TempleTabActivity;
import com.altato.user.ProfileActivity;
import com.altato.video.VideoCategoryActivity;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import backend.Backend;

/**
 * The dashboard reached from the launcher: its tiles and drawer rows, the location-gated tiles, the
 * badges, the version check, the menu and its dialogs, the rate and exit popups.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	/** Label shown on the tile and its drawer row, tile id, screen opened, "activitytype" forwarded. */
	private static final Object[][] TILES = {
		{"Puja Path", R.id.pujaLayout, PoojaMainListActivity.class, "puja"},
		{"News", R.id.newsLayout, NewsListActivity.class, null},
		{"Business", R.id.businessLayout, BusinessHomeActivity.class, null},
		{"Temple", R.id.templeLayout, TempleTabActivity.class, null},
		{"Saint Location", R.id.myGuruJiLayout, SaintsLocationMainTabActivity.class, null},
		{"eBook", R.id.ebookLayout, EbookTabActivity.class, "eBook"},
		{"Video", R.id.videoLayout, VideoCategoryActivity.class, null},
		{"Audio", R.id.audioLayout, AudioTabActivity.class, null},
		{"Pratiyogita", R.id.pratiyogitaLayout, PratiyogitaHomeActivity.class, null},
		{"Kahani And Katha", R.id.kahaniAndKathaLayout, PoojaMainListActivity.class, "khaniandkatha"},
		{"Prashnotri", R.id.prashnotriLayout, PratiyogitaActivity.class, "Prashnotri"},
		{"Kadve Pravachan", R.id.kadvePravchanLayout, PoojaMainListActivity.class, "kadvePravchan"},
		{"Uttar Pustika", R.id.uttarPustikaLayout, PratiyogitaActivity.class, "Uttarlika"},
		{"Vastu", R.id.vastuLayout, PoojaMainListActivity.class, "vastu"},
		{"Tirthankara", R.id.thirnthkar_layout, PoojaMainListActivity.class, "thiranthakar"},
		{"Jain Saar", R.id.jainSaarLayout, PoojaMainListActivity.class, "sar"},
		{"Panchang", R.id.panchangLayout, PoojaMainListActivity.class, "panchang"},
		{"Food", R.id.foodLayout, JainFoodActivity.class, null},
		{"Members", R.id.membersLayout, MemberCategoryActivity.class, null},
		{"Audio With Text", R.id.audioTextLayout, AudioCategoryActivity.class, "audioWithText"},
		{"Ad-Free", R.id.adFreeLayout, AdsFreePrePaymentActivity.class, null},
		{"Bhavlingi Sant", R.id.bhavlingiSantLayout, FolderActivity.class, null},
		{"Sunil Sagar Ji", R.id.sunilSagarJiLayout, FolderActivity.class, null},
	};
	/** Tiles whose ad page (food, pooja, temple, audio) opens without a network. */
	private static final List<String> OFFLINE = Arrays.asList("Puja Path", "News", "Temple", "Saint Location", "eBook",
			"Audio", "Kadve Pravachan", "Tirthankara", "Food");
	private static final String PLAY = "play.google.com/store/apps/details?id=";

	/**
	 * The backend returned by startBackend in setUp. Tests edit its rows and its data folder to
	 * change what the app downloads.
	 */
	private Backend backend;
	private Context context;
	private SharedPreferences prefs;
	/**
	 * Set only by launch(). tap, tapMenu, nextScreen(dashboard) and assertOpened all use it, so
	 * every test calls launch() first.
	 */
	private DashbordActivity dashboard;

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so each test gets a new backend, the app context and the default
		// preferences the app writes.
		backend = AppHost.startBackend();
		context = AppHost.context();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** Starts the app from the launcher, permissions allowed, and waits for the dashboard's version check. */
	private DashbordActivity launch() throws Exception {
		SpalashScreen splash = Robolectric.buildActivity(SpalashScreen.class).setup().get();
		// Answers the splash's permission request with a grant, which lets the splash go on.
		AppHost.grantRequestedPermissions(splash);
		// The splash stores "BROWSERID" in the default preferences. Its presence shows the
		// start-up work has begun.
		AppHost.waitFor("the browser id", () -> prefs.contains("BROWSERID"));
		AppHost.waitForAsyncTasks();
		// Runs the services the splash started, so their work is done before the dashboard opens.
		AppHost.runStartedServices();
		AppHost.waitFor("the dashboard", splash::isFinishing);
		// Builds the dashboard from the intent the splash started. nextScreen skips the permission
		// intents that come first.
		dashboard = (DashbordActivity) Robolectric.buildActivity(DashbordActivity.class, nextScreen(splash)).setup().get();
		// "activeAdsCount" is stored together with the share and ads settings. Waiting for it
		// means the version check's dialogs and settings are in place before any assertion.
		AppHost.waitFor("the share/ads settings", () -> prefs.contains("activeAdsCount"));
		return dashboard;
	}

	/** The next screen the activity started (the permission dialogs it started are passed over). */
	private static Intent nextScreen(Activity activity) {
		Intent next;
		// Intents with the REQUEST_PERMISSIONS action are drained and skipped. Each call consumes
		// what it returns, so a second call that returns null proves nothing else was started.
		while ((next = shadowOf(activity).getNextStartedActivity()) != null
				&& "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
		}
		return next;
	}

	private void tap(int id) {
		dashboard.findViewById(id).performClick();
	}

	private void tapMenu(int id) {
		// Menu items live on the appcompat toolbar used as the action bar. performIdentifierAction
		// returns true only when an item with that id handled the call.
		Toolbar bar = (Toolbar) dashboard.findViewById(android.support.v7.appcompat.R.id.action_bar);
		assertTrue(bar.getMenu().performIdentifierAction(id, 0));
		// Runs the work the menu click posted, such as showing a dialog, before the caller looks
		// for it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Taps a dialog button; the dialog handles the tap on the main loop. */
	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private void allowLocation() {
		// Grants fine location to the whole app, so Food, Temple and Saint Location open directly
		// instead of asking for it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/** Asserts the screen the tile's table row names opened, with its extras, and nothing else. */
	private void assertOpened(Object[] tile) {
		// The next intent the dashboard started is consumed here, so each check starts from a
		// clean queue.
		Intent opened = nextScreen(dashboard);
		assertNotNull(tile[0] + " opened nothing", opened);
		// Only the class name is compared, because the intent's component also carries the
		// package.
		assertEquals(tile[0].toString(), ((Class<?>) tile[2]).getName(), opened.getComponent().getClassName());
		if (tile[3] == null) {
			// A row with no "activitytype" expects an intent with no extras at all. Any extra on
			// it, not only a wrong type, fails the check.
			assertNull(tile[0].toString(), opened.getExtras());
		} else {
			assertEquals(tile[3], opened.getStringExtra("activitytype"));
		}
		// A second started screen fails the test. This catches a tile that both opens its screen
		// and opens it again, for example after an ad.
		assertNull(tile[0] + " opened twice", nextScreen(dashboard));
	}

	private Object[] tile(String label) {
		// A linear search by label. Drawer rows look up their tile with the same text, and an
		// unknown label throws with that label.
		for (Object[] tile : TILES) {
			if (tile[0].equals(label)) {
				return tile;
			}
		}
		throw new AssertionError(label);
	}

	/** The showing dialog that holds the view, or null. */
	private static Dialog shownDialogWith(int id) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Searches from the newest dialog back, so a dialog shown later wins over an older one
		// that has the same view id and is still showing.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private String file(String name) throws Exception {
		// Reads a backend file as UTF-8 text, so the app's stored copy can be compared with what
		// the backend served.
		return new String(Files.readAllBytes(backend.dataFolder().resolve("files/" + name)), "UTF-8");
	}

	private static String daysAgo(int days) {
		// Subtracts whole days in milliseconds, with a long literal so the product is computed as
		// a long. For example, daysAgo(3) moves back 259,200,000 ms. The pattern gives "yyyy-MM-dd
		// HH:mm:ss", whose first 10 characters are the date.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400000L));
	}

	// ---- tiles and drawer rows ----

	@Test
	public void eachTileOpensItsScreenOnceWithItsExtras() throws Exception {
		launch();
		allowLocation();
		// Each tap is followed by a check that consumes its intent, so one tile's screen is never
		// counted for the next tile.
		for (Object[] tile : TILES) {
			tap((Integer) tile[1]);
			assertOpened(tile);
		}
	}

	@Test
	public void eachDrawerRowOpensItsTilesScreenOnce() throws Exception {
		launch();
		allowLocation();
		ListView drawer = (ListView) dashboard.findViewById(R.id.left_drawer);
		// The drawer has 20 rows. Each one is its label string, and every label except "Review"
		// must match a tile in TILES.
		assertEquals(20, drawer.getCount());
		for (int i = 0; i < drawer.getCount(); i++) {
			String label = (String) drawer.getItemAtPosition(i);
			drawer.performItemClick(null, i, i);
			if (label.equals("Review")) {
				// "Review" opens the store's market URI for this app's own package instead of a
				// tile's screen.
				assertEquals("market://details?id=" + context.getPackageName(), nextScreen(dashboard).getDataString());
				assertNull(nextScreen(dashboard));
			} else {
				assertOpened(tile(label));
			}
		}
	}

	@Test
	public void interstitialRulesOpenTheScreenOnlyOnce() throws Exception {
		launch();
		allowLocation();
		// Sets the counter that the interstitial choice reads before any tile is tapped.
		prefs.edit().putInt("currentAdsCounter", 2).commit();
		// An AdMob interstitial that has not loaded: the screen opens at once.
		tap(R.id.pujaLayout);
		assertOpened(tile("Puja Path"));
		// A custom interstitial not yet shown: only the ad opens; it opens the screen when closed.
		tap(R.id.templeLayout);
		// Only the ad activity is started, and it receives the ad image through the "URL" extra.
		Intent ad = nextScreen(dashboard);
		assertEquals(CustomInterstitialAdsActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("https://content.example/images/ad-interstitial.png", ad.getStringExtra("URL"));
		assertNull(nextScreen(dashboard));
		// Already shown, no interstitial for the page, or paid ad-free: the screen opens once.
		prefs.edit().putBoolean("isTempleAdsDiplay", true).commit();
		tap(R.id.templeLayout);
		assertOpened(tile("Temple"));
		tap(R.id.panchangLayout);
		assertOpened(tile("Panchang"));
		// With the shown flag cleared but the ad-free payment marked done, Temple opens directly
		// again.
		prefs.edit().putBoolean("isTempleAdsDiplay", false).putBoolean("isAdsFreePaymentDone", true).commit();
		tap(R.id.templeLayout);
		assertOpened(tile("Temple"));
	}

	@Test
	public void offlineOnlyFoodPujaTempleAndAudioPagesOpen() throws Exception {
		launch();
		allowLocation();
		// A null active network makes the app treat the device as offline for every tap that
		// follows.
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		for (Object[] tile : TILES) {
			// The Ad-Free and folder tiles are left out of the offline check.
			if (tile[2] == AdsFreePrePaymentActivity.class || tile[2] == FolderActivity.class) {
				continue;
			}
			// Clears earlier toasts so a blocked tile's message cannot be confused with the
			// previous tile's.
			ShadowToast.reset();
			tap((Integer) tile[1]);
			if (OFFLINE.contains(tile[0])) {
				assertOpened(tile);
			} else {
				// A blocked tile shows the connection toast and starts nothing.
				assertEquals(tile[0].toString(), "Please check your internet connection", ShadowToast.getTextOfLatestToast());
				assertNull(tile[0].toString(), nextScreen(dashboard));
			}
		}
	}

	// ---- location-gated tiles ----

	@Test
	public void locationTilesAskFirstAndGoOnWhenAllowed() throws Exception {
		launch();
		for (String label : new String[] {"Food", "Temple", "Saint Location"}) {
			// Denies location again on each pass, because the previous label ended with the
			// permission granted.
			shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
			tap((Integer) tile(label)[1]);
			// The tile requests only fine location and starts no screen until the request is
			// answered.
			ShadowActivity.PermissionsRequest request = shadowOf(dashboard).getLastRequestedPermission();
			assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
			assertNull(nextScreen(dashboard));

			// A plain refusal: the system can still ask, so the tile asks again.
			shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
			// A refusal shows the toast. Because the rationale flag is true, the tile makes a new
			// request, a different request object from the first.
			AppHost.denyRequestedPermissions(dashboard);
			assertEquals("Required permission not granted", ShadowToast.getTextOfLatestToast());
			assertNotSame(request, shadowOf(dashboard).getLastRequestedPermission());
			assertNull(nextScreen(dashboard));

			// Granting the new request makes the tile go on and open its screen once.
			AppHost.grantRequestedPermissions(dashboard);
			assertOpened(tile(label));
		}

		// "Don't ask again": the system refuses at once, so the tile stops asking.
		shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		tap(R.id.foodLayout);
		ShadowActivity.PermissionsRequest request = shadowOf(dashboard).getLastRequestedPermission();
		AppHost.denyRequestedPermissions(dashboard);
		assertEquals("Required permission not granted", ShadowToast.getTextOfLatestToast());
		// The same request object shows that no new request was made after the refusal.
		assertSame(request, shadowOf(dashboard).getLastRequestedPermission());
		assertNull(nextScreen(dashboard));
	}

	// ---- badges ----

	private String notificationBadge() throws Exception {
		// Reads the badge drawn as a layer of the notification item's icon. Its private "count"
		// field is read through reflection, and an empty string means no badge.
		Toolbar bar = (Toolbar) dashboard.findViewById(android.support.v7.appcompat.R.id.action_bar);
		LayerDrawable icon = (LayerDrawable) bar.getMenu().findItem(R.id.notification).getIcon();
		Drawable badge = icon.findDrawableByLayerId(R.id.ic_badge);
		Field count = badge.getClass().getDeclaredField("count");
		count.setAccessible(true);
		return (String) count.get(badge);
	}

	private void broadcastNewNotification() {
		// Sends the broadcast the dashboard listens for, then runs the main looper so the receiver
		// refreshes both counts.
		context.sendBroadcast(new Intent("gcm_notification").putExtra("message", "notification_message"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static JSONObject row(String id, String type) throws Exception {
		// One notification row in the JSON shape insertNotificationData takes. The NotifyType
		// value decides which badge the row counts toward.
		return new JSONObject().put("NotifyId", id).put("NotifyText", "Text " + id).put("NotifyImage", "null")
				.put("NotifyLang", "English").put("NotifyAudioURL", "").put("NotifyVideoURL", "").put("NotifyType", type);
	}

	@Test
	public void badgesCountUnreadRowsAndRefreshOnBroadcast() throws Exception {
		launch();
		TextView news = (TextView) dashboard.findViewById(R.id.newsCountTextView);
		// Right after launch there are no rows: the toolbar badge is empty and the news count is
		// hidden.
		assertEquals("", notificationBadge());
		assertEquals(View.GONE, news.getVisibility());

		Jainlibraray_db db = new Jainlibraray_db(context);
		db.insertNotificationData(new JSONArray().put(row("1", "JLNotification")).put(row("2", "JLNotification"))
				.put(row("3", "JLNotification")).put(row("4", "JLNews")).put(row("5", "JLNews")));
		broadcastNewNotification();
		// Three "JLNotification" rows give a toolbar badge of 3. Two "JLNews" rows show "2" on the
		// news tile.
		assertEquals("3", notificationBadge());
		assertEquals(View.VISIBLE, news.getVisibility());
		assertEquals("2", news.getText().toString());

		// Marks all news and notifications as read, so after the next broadcast both badges are
		// cleared.
		db.updateNewsStatus();
		db.updateNotificationStatus();
		broadcastNewNotification();
		assertEquals("", notificationBadge());
		assertEquals(View.GONE, news.getVisibility());
		// Exactly one receiver handles the broadcast, so refreshing the counts never registers a
		// second one.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("gcm_notification")).size());
	}

	// ---- version check ----

	private void assertShareSettingsStored() throws Exception {
		// Both sides are parsed and printed by JSONObject, so differences in spacing and layout of
		// the backend file do not matter. The active ads count must be 3.
		assertEquals(new JSONObject(file("ShareMessageAndAds_4_7.json")).toString(),
				new JSONObject(prefs.getString("shareAndAds", "")).toString());
		assertEquals(3, prefs.getInt("activeAdsCount", 0));
	}

	@Test
	public void sameVersionAsksToConfirmTheStoredCountry() throws Exception {
		// The SIM's country code is set before launch. The stored notification country and the
		// confirm dialog's name come from it.
		shadowOf(context.getSystemService(TelephonyManager.class)).setSimCountryIso("in");
		launch();
		assertEquals("102", prefs.getString("notificationCountry", ""));
		Dialog confirm = shownDialogWith(R.id.btnyes);
		assertEquals("India", ((TextView) confirm.findViewById(R.id.messageTextView)).getText().toString());
		assertShareSettingsStored();

		// "Yes" shows the confirmation toast, closes the dialog and records that the country popup
		// was shown.
		confirm.findViewById(R.id.btnyes).performClick();
		assertEquals("India has been set as country, Now you will get notification according your country time",
				ShadowToast.getTextOfLatestToast());
		assertFalse(confirm.isShowing());
		assertTrue(prefs.getBoolean("isNotificationPopUpDisplay", false));
	}

	@Test
	public void otherServerVersionAsksToUpdate() throws Exception {
		// The server reports "4.8" as its version, which makes the launch ask for an update
		// instead of asking about the country.
		backend.rows("versions").get(0).put("VersionDesc", "4.8");
		launch();
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("A new version of JainLibrary is available. Please update it", shadowOf(update).getMessage().toString());
		assertNull(shownDialogWith(R.id.btnyes));
		assertShareSettingsStored();

		// The negative button sends the user to the home screen and finishes the dashboard.
		press(update, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(nextScreen(dashboard).hasCategory(Intent.CATEGORY_HOME));
		assertTrue(dashboard.isFinishing());

		// Once a day: a later launch that day does not ask again.
		Robolectric.buildActivity(DashbordActivity.class).setup();
		AppHost.waitForAsyncTasks();
		// No newer alert dialog appeared on the second launch, so the check does not repeat that
		// day.
		assertSame(update, ShadowAlertDialog.getLatestAlertDialog());
	}

	// ---- change country ----

	private Dialog pickCountry(String name) {
		// Builds each row of the picker's list and clicks the one whose text equals the name.
		// Clicking closes the picker, and the method returns the confirm dialog found through its
		// "no" button.
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = find(picker.getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.textView1)).getText().toString().equals(name)) {
				list.performItemClick(row, i, 0);
				assertFalse(picker.isShowing());
				return shownDialogWith(R.id.btnno);
			}
		}
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void changeCountryFiltersSavesAndConfirms() throws Exception {
		launch();
		tapMenu(R.id.action_change_country);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		EditText search = find(picker.getWindow().getDecorView(), EditText.class);
		ListView list = find(picker.getWindow().getDecorView(), ListView.class);
		// Before any filter the picker lists every country in the backend's "countries" rows.
		assertEquals(backend.rows("countries").size(), list.getAdapter().getCount());
		// The filter ignores case: "UNITED " matches two names.
		search.setText("UNITED ");
		assertEquals(2, list.getAdapter().getCount());

		Dialog confirm = pickCountry("United Kingdom");
		// Choosing a country stores its id at once as "notificationCountry", before the user
		// confirms.
		assertEquals("229", prefs.getString("notificationCountry", ""));
		assertEquals("United Kingdom", ((TextView) confirm.findViewById(R.id.messageTextView)).getText().toString());

		// "No" opens a new picker, so another country can be chosen. That choice replaces the
		// stored id.
		confirm.findViewById(R.id.btnno).performClick();
		assertNotSame(picker, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		confirm = pickCountry("Kenya");
		assertEquals("113", prefs.getString("notificationCountry", ""));
		assertEquals("Kenya", ((TextView) confirm.findViewById(R.id.messageTextView)).getText().toString());
	}

	// ---- feedback ----

	@Test
	public void feedbackChecksFieldsInOrderAndPostsAValidForm() throws Exception {
		launch();
		tapMenu(R.id.action_home_feedback);
		Dialog form = shownDialogWith(R.id.tv_send);
		EditText name = (EditText) form.findViewById(R.id.edt_name);
		EditText mobile = (EditText) form.findViewById(R.id.edt_mobileno);
		EditText email = (EditText) form.findViewById(R.id.edt_email);
		EditText message = (EditText) form.findViewById(R.id.edt_message);
		View send = form.findViewById(R.id.tv_send);

		// Validation stops at the first bad field. Each click sets an error only on that field,
		// and the fields after it stay without one.
		send.performClick();
		assertEquals("Please enter name", name.getError().toString());
		assertNull(mobile.getError());
		name.setText("Asha Jain");
		// Nine digits are rejected as a mobile number, and the ten-digit number is accepted on the
		// next try.
		mobile.setText("987654321");
		send.performClick();
		assertEquals("Please enter valid mobile no", mobile.getError().toString());
		assertNull(email.getError());
		mobile.setText("9876543210");
		email.setText("asha@");
		// An address with nothing after "@" is rejected.
		send.performClick();
		assertEquals("Please enter email", email.getError().toString());
		assertNull(message.getError());
		email.setText("asha@example.com");
		send.performClick();
		assertEquals("Please type your message", message.getError().toString());
		message.setText("A fine library");
		send.performClick();

		// The form closes only after the backend answers the post, so the test waits for that
		// before reading the stored row.
		AppHost.waitFor("the answer", () -> !form.isShowing());
		assertEquals("Feedback Sent", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> rows = backend.rows("feedback");
		// The newest feedback row holds the typed values, and its "For" column is "JL".
		Map<String, String> saved = rows.get(rows.size() - 1);
		assertEquals("Asha Jain", saved.get("FullName"));
		assertEquals("9876543210", saved.get("PhoneNo"));
		assertEquals("asha@example.com", saved.get("EmailAddress"));
		assertEquals("A fine library", saved.get("Message"));
		assertEquals("JL", saved.get("For"));
	}

	// ---- share, about, donate, store links, rate and exit popups ----

	@Test
	public void shareAppSendsTheMessageFromTheShareSettings() throws Exception {
		launch();
		tapMenu(R.id.action_home_share);
		// Sharing goes through a chooser titled "Jain Library Invitation". It wraps a send intent
		// whose text is the "shareMessage" from the stored share settings.
		Intent chooser = nextScreen(dashboard);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Jain Library Invitation", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(new JSONObject(file("ShareMessageAndAds_4_7.json")).getString("shareMessage"),
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aboutFetchesThePageOnceThenShowsTheStoredCopy() throws Exception {
		launch();
		tapMenu(R.id.action_home_aboutus);
		Intent open = nextScreen(dashboard);
		AboutApp about = Robolectric.buildActivity(AboutApp.class, open).setup().get();
		// "isAboutUsSync" is set after the page has been downloaded and saved as "AboutUS.html" in
		// the app's files folder. The WebView then loads that saved copy.
		AppHost.waitFor("the page", () -> prefs.getBoolean("isAboutUsSync", false));
		File stored = new File(context.getFilesDir(), "AboutUS.html");
		String page = file("AboutUS.html");
		assertEquals(page, new String(Files.readAllBytes(stored.toPath()), "UTF-8"));
		assertEquals("file:///" + stored.getPath(), shadowOf((WebView) about.findViewById(R.id.text)).getLastLoadedUrl());

		// The server's page is changed, but a second opening does not fetch again. The saved copy
		// and the loaded URL stay as they were.
		Files.write(backend.dataFolder().resolve("files/AboutUS.html"), "<p>changed</p>".getBytes("UTF-8"));
		AboutApp again = Robolectric.buildActivity(AboutApp.class, open).setup().get();
		AppHost.waitForAsyncTasks();
		assertEquals(page, new String(Files.readAllBytes(stored.toPath()), "UTF-8"));
		assertEquals("file:///" + stored.getPath(), shadowOf((WebView) again.findViewById(R.id.text)).getLastLoadedUrl());
	}

	@Test
	public void aboutShowsTheBundledPageUntilADownloadSucceeds() throws Exception {
		launch();
		String page = file("AboutUS.html");
		// With the page gone from the backend the download fails. The flag stays false and the
		// page bundled in the app's assets is shown.
		Files.delete(backend.dataFolder().resolve("files/AboutUS.html"));
		Intent open = new Intent(context, AboutApp.class);
		AboutApp about = Robolectric.buildActivity(AboutApp.class, open).setup().get();
		AppHost.waitForAsyncTasks();
		assertFalse(prefs.getBoolean("isAboutUsSync", false));
		assertEquals("file:///android_asset/AboutUS.html", shadowOf((WebView) about.findViewById(R.id.text)).getLastLoadedUrl());

		// Once the page is served again, the next opening downloads it and saves the same bytes.
		Files.write(backend.dataFolder().resolve("files/AboutUS.html"), page.getBytes("UTF-8"));
		Robolectric.buildActivity(AboutApp.class, open).setup();
		AppHost.waitFor("the page", () -> prefs.getBoolean("isAboutUsSync", false));
		assertEquals(page, new String(Files.readAllBytes(new File(context.getFilesDir(), "AboutUS.html").toPath()), "UTF-8"));
	}

	@Test
	public void donateShowsTheBankDetails() throws Exception {
		launch();
		tapMenu(R.id.action_donate);
		Activity donate = Robolectric.buildActivity(DonateActivity.class, nextScreen(dashboard)).setup().get();
		String text = ((TextView) donate.findViewById(R.id.donateTextView)).getText().toString();
		// The donate text must contain the account number and the bank code lines as written.
		assertTrue(text, text.contains("Account Number: 0000000000000"));
		assertTrue(text, text.contains("IFSC Code: EXMP0000000"));
	}

	private void installViewer(String name, String... schemes) {
		// Registers an activity under a made-up package with a VIEW filter for the given schemes,
		// so intents with those schemes find a handler.
		ComponentName viewer = new ComponentName("com.example." + name, "com.example." + name + ".View");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		for (String scheme : schemes) {
			filter.addDataScheme(scheme);
		}
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(viewer);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(viewer, filter);
	}

	@Test
	public void storeLinksOpenTheStoreOrElseItsWebPage() throws Exception {
		launch();
		// With activity checking on, starting an intent that no activity matches fails. The app
		// must therefore choose a link that some installed activity can open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		installViewer("browser", "http", "https");
		tapMenu(R.id.action_try_ringabell);
		// With only a browser installed, the try-app link uses https while the review link uses
		// http.
		assertEquals("https://" + PLAY + "com.altato.ringabell", nextScreen(dashboard).getDataString());
		tap(R.id.reviewLayout);
		assertEquals("http://" + PLAY + context.getPackageName(), nextScreen(dashboard).getDataString());

		installViewer("store", "market");
		tapMenu(R.id.action_try_ringabell);
		// Once a market handler exists, both links switch to market URIs, and each tap starts one
		// intent only.
		assertEquals("market://details?id=com.altato.ringabell", nextScreen(dashboard).getDataString());
		tap(R.id.reviewLayout);
		assertEquals("market://details?id=" + context.getPackageName(), nextScreen(dashboard).getDataString());
		assertNull(nextScreen(dashboard));
	}

	@Test
	public void ratePopupShowsThreeDaysAfterItsLastShowing() throws Exception {
		launch();
		// A first launch shows no rate popup.
		assertNull(shownDialogWith(R.id.btn_ratenow));
		prefs.edit().putString("isThreePreviousDate", daysAgo(2)).commit();
		DashbordActivity later = Robolectric.buildActivity(DashbordActivity.class).setup().get();
		// A last showing two days ago is too recent, so no popup appears.
		assertNull(shownDialogWith(R.id.btn_ratenow));

		prefs.edit().putString("isThreePreviousDate", daysAgo(3)).commit();
		later = Robolectric.buildActivity(DashbordActivity.class).setup().get();
		Dialog rate = shownDialogWith(R.id.btn_ratenow);
		assertNotNull(rate);
		// Three days triggers the popup and stores today as the new date. Only the date part is
		// compared, because the time differs.
		assertTrue(prefs.getString("isThreePreviousDate", "").startsWith(daysAgo(0).substring(0, 10)));
		rate.findViewById(R.id.btn_ratenow).performClick();
		assertEquals("market://details?id=" + context.getPackageName(), nextScreen(later).getDataString());
		// "Rate now" opens the store and records that the rating was given. After that the popup
		// stays away even when three days have passed again.
		assertTrue(prefs.getBoolean("isRatingPopupDisplay", false));

		prefs.edit().putString("isThreePreviousDate", daysAgo(3)).commit();
		Robolectric.buildActivity(DashbordActivity.class).setup();
		assertNull(shownDialogWith(R.id.btn_ratenow));
	}

	@Test
	public void backAsksBeforeLeavingForTheHomeScreen() throws Exception {
		launch();
		dashboard.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit ?", shadowOf(exit).getMessage().toString());
		// The negative button only closes the dialog and starts nothing.
		press(exit, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(exit.isShowing());
		assertNull(nextScreen(dashboard));

		dashboard.onBackPressed();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent home = nextScreen(dashboard);
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// The positive button starts the home screen with ACTION_MAIN and the HOME category, but
		// the dashboard is not finished.
		assertFalse(dashboard.isFinishing());
	}

	// ---- folders and profile ----

	@Test
	public void folderTilesAndProfileOpenTheirScreens() throws Exception {
		launch();
		tap(R.id.bhavlingiSantLayout);
		assertOpened(tile("Bhavlingi Sant"));
		tap(R.id.sunilSagarJiLayout);
		assertOpened(tile("Sunil Sagar Ji"));
		Activity folders = Robolectric.buildActivity(FolderActivity.class).setup().get();
		// The folder screen shows "audio", "eBook" and "puja" among its visible texts.
		assertTrue(AppHost.visibleTexts(folders.getWindow().getDecorView()).containsAll(Arrays.asList("audio", "eBook", "puja")));

		// Sets the device id before the profile is opened.
		shadowOf(context.getSystemService(TelephonyManager.class)).setDeviceId("000000000000001");
		tapMenu(R.id.action_profile);
		Intent open = nextScreen(dashboard);
		assertEquals(ProfileActivity.class.getName(), open.getComponent().getClassName());
		Activity profile = Robolectric.buildActivity(ProfileActivity.class, open).setup().get();
		EditText name = (EditText) profile.findViewById(R.id.nameEditText);
		// The profile fields fill in the background from the backend, so the test waits for the
		// name.
		AppHost.waitFor("the profile", () -> name.getText().toString().equals("Sample User"));
		assertEquals("user@example.com", ((EditText) profile.findViewById(R.id.emailEditText)).getText().toString());

		name.setText("Asha Jain");
		profile.findViewById(R.id.saveButton).performClick();
		AppHost.waitFor("the save", () -> "Profile saved".equals(ShadowToast.getTextOfLatestToast()));
		// Saving writes the edited name into the backend's first profile row.
		assertEquals("Asha Jain", backend.rows("profiles").get(0).get("FullName"));
	}
}
