/*
 * Robolectric tests for the temple screens, with DeviceLocation installed as a shadow; before each
 * test it is given two named places and moved to Jaipur. Most tests open TempleTabActivity, wait
 * for its country list, and then go from country to state to the state's temple list through the
 * filter boxes and row taps, taking each next screen from AppHost.startNext. The forms post into
 * the backend's "feedback" rows, which lastFeedback reads back. Other tests check the nearby tab,
 * work with no active network, and a detail screen rebuilt from saved state.
 */
package com.altato.temple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altato.AppHost;
import com.altato.DeviceLocation;
import com.altato.jainlibrary.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The temple tile: countries, states and temples with their actions and forms; temples near the device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.class)
public class TempleTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		// Runs once for the class; every test here reads countries or feedback rows from it.
		AppHost.startBackend();
	}

	@Before
	public void putDeviceInJaipur() {
		// Each place gets a name, coordinates and address lines; moveTo then puts the device at
		// Jaipur's coordinates, so nearby lists start there.
		DeviceLocation.knowPlace("Jaipur", 26.9124, 75.7873, "Temple Road", "Jaipur, Rajasthan", "India");
		DeviceLocation.knowPlace("Mumbai", 18.9440, 72.8230, "Walkeshwar", "Mumbai, Maharashtra", "India");
		DeviceLocation.moveTo(26.9124, 75.7873);
	}

	/**
	 * Returns the first attached fragment of the given type and fails the test with an
	 * AssertionError when there is none.
	 */
	private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Opens the tile's screen and waits for the countries from TemplesNumber.json. */
	private static TempleTabActivity openTemples() throws InterruptedException {
		// setup() takes the screen through create, start and resume, so the country load begins
		// here.
		TempleTabActivity tabs = Robolectric.buildActivity(TempleTabActivity.class).setup().get();
		ListView countries = (ListView) fragment(tabs, CountryTabFragment.class).getView().findViewById(R.id.list);
		// The adapter stays null until the countries arrive, so both checks are needed.
		AppHost.waitFor("countries", () -> countries.getAdapter() != null && countries.getCount() > 0);
		return tabs;
	}

	private static void tap(ListView list, int position) {
		// Passes a freshly built row view as the clicked view, with the position doubling as the
		// row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Builds each row's view and reads the text under textId, so the result follows the current
	 * filter through getCount.
	 */
	private static List<String> titles(ListView list, int textId) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return titles;
	}

	/** Country, then state, each picked after typing into the filter box, gives the state's temple list. */
	private static Activity templesOf(String countryFilter, String stateFilter) throws InterruptedException {
		// Both taps pick position 0, so each filter must leave the wanted country or state first.
		TempleTabActivity tabs = openTemples();
		View countryTab = fragment(tabs, CountryTabFragment.class).getView();
		((EditText) countryTab.findViewById(R.id.editTextpoojalist)).setText(countryFilter);
		tap((ListView) countryTab.findViewById(R.id.list), 0);
		Activity states = AppHost.startNext(tabs);
		((EditText) states.findViewById(R.id.editTextpoojalist)).setText(stateFilter);
		tap((ListView) states.findViewById(R.id.list), 0);
		return AppHost.startNext(states);
	}

	private static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	/**
	 * Returns the newest feedback row and throws when the table is empty.
	 */
	private static Map<String, String> lastFeedback() {
		List<Map<String, String>> rows = AppHost.backend().rows("feedback");
		return rows.get(rows.size() - 1);
	}

	@Test
	public void countriesFilterToStatesAndTemplesWithCallAndShare() throws Exception {
		TempleTabActivity tabs = openTemples();
		View countryTab = fragment(tabs, CountryTabFragment.class).getView();
		ListView countries = (ListView) countryTab.findViewById(R.id.list);
		// Rows come from R.id.titlevideo in adapter order.
		assertEquals("[India, United Kingdom, United States]", titles(countries, R.id.titlevideo).toString());
		((EditText) countryTab.findViewById(R.id.editTextpoojalist)).setText("uni");
		// The filter is a case-insensitive substring match: "uni" keeps both "United" entries and
		// drops India.
		assertEquals("[United Kingdom, United States]", titles(countries, R.id.titlevideo).toString());
		((EditText) countryTab.findViewById(R.id.editTextpoojalist)).setText("ind");
		tap(countries, 0);
		Activity states = AppHost.startNext(tabs);
		assertEquals("India", states.getTitle().toString());

		((EditText) states.findViewById(R.id.editTextpoojalist)).setText("raj");
		tap((ListView) states.findViewById(R.id.list), 0);
		Activity temples = AppHost.startNext(states);
		assertEquals("Rajasthan", temples.getTitle().toString());
		ListView list = (ListView) temples.findViewById(R.id.list);
		// Rajasthan holds three temples before any filtering.
		assertEquals(3, list.getCount());
		((EditText) temples.findViewById(R.id.editTextpoojalist)).setText("hill road");
		// "hill road" matches the temple's address, not its title, so the filter reads addresses
		// too.
		assertEquals("[Sample Hill Temple, Mount Abu]", titles(list, R.id.tv_text_name).toString());

		View row = list.getAdapter().getView(0, null, list);
		ListView phones = (ListView) row.findViewById(R.id.mobileListView);
		// Taps the second phone number (index 1) in the row's own list.
		phones.performItemClick(null, 1, 1);
		Intent call = shadowOf(temples).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// The dial intent carries the tapped number as a tel: URI without opening a call.
		assertEquals("tel:+91 90000 30003", call.getData().toString());

		row.findViewById(R.id.tv_text_share).performClick();
		// Sharing starts a chooser, and the send intent sits inside it under EXTRA_INTENT.
		Intent share = shadowOf(temples).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text joins the phone numbers with a comma and no space.
		assertTrue(text, text.contains("Sample Hill Temple, Mount Abu") && text.contains("Hill Road, Mount Abu, Rajasthan")
				&& text.contains("+91 90000 30002,+91 90000 30003"));
	}

	@Test
	public void wrongInformationPostsThePrefilledCorrection() throws Exception {
		Activity temples = templesOf("ind", "guj");
		ListView list = (ListView) temples.findViewById(R.id.list);
		// Index 1 is the second temple in Gujarat.
		list.getAdapter().getView(1, null, list).findViewById(R.id.tv_wrong_information).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		// The form is prefilled: the temple name goes in edt_email, the temple phone in
		// edt_mobileno_temple and the address in edt_message.
		assertEquals("Sample City Temple, Ahmedabad", ((EditText) form.findViewById(R.id.edt_email)).getText().toString());
		assertEquals("+91 90000 30005", ((EditText) form.findViewById(R.id.edt_mobileno_temple)).getText().toString());
		assertEquals("Old City, Ahmedabad, Gujarat", ((EditText) form.findViewById(R.id.edt_message)).getText().toString());
		type(form, R.id.edt_name, "Asha Sample");
		type(form, R.id.edt_mobileno, "9000000001");
		type(form, R.id.edt_message, "New Old City Road, Ahmedabad, Gujarat");
		form.findViewById(R.id.tv_send).performClick();
		AppHost.waitFor("the form to close", () -> !form.isShowing());

		assertEquals("Detail Sent", ShadowToast.getTextOfLatestToast());
		Map<String, String> sent = lastFeedback();
		assertEquals("Asha Sample", sent.get("FullName"));
		assertEquals("Temple Details (Android)", sent.get("Subject"));
		assertEquals("New Old City Road, Ahmedabad, Gujarat", sent.get("Message"));
		// The EmailAddress field carries the temple name, a newline, " Temple Mobile Number-: "
		// and the temple phone.
		assertEquals("Sample City Temple, Ahmedabad\n Temple Mobile Number-: +91 90000 30005", sent.get("EmailAddress"));
	}

	@Test
	public void shareYourTempleChecksEachFieldThenPosts() throws Exception {
		TempleTabActivity tabs = openTemples();
		fragment(tabs, CountryTabFragment.class).getView().findViewById(R.id.shareTempleButton).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		View send = form.findViewById(R.id.tv_send);
		// Counted now so the test can show that no failed check posts anything.
		int sentBefore = AppHost.backend().rows("feedback").size();
		// each step fills one more field rightly, and the next check in order stops the send
		type(form, R.id.edt_mobileno, "900000");
		// Each row is {field id name, value, expected toast}; the starting mobile "900000" has six
		// digits, so it fails until step two replaces it.
		String[][] steps = {
				{null, null, "Please Enter Name"},
				{"edt_name", "Ravi Example", "Please Enter Valid Mobile Number"},
				{"edt_mobileno", "9000000002", "Please Enter Temple Name"},
				{"edt_email", "Sample New Temple, Udaipur", "Please Enter Valid Temple Mobile Number"},
				{"edt_mobileno_temple", "9000000040", "Please Enter Temple Address"},
		};
		for (String[] step : steps) {
			if (step[0] != null) {
				// Looks up the view id from its resource name at run time.
				type(form, tabs.getResources().getIdentifier(step[0], "id", tabs.getPackageName()), step[1]);
			}
			send.performClick();
			assertEquals(step[2], ShadowToast.getTextOfLatestToast());
		}
		// After every failed check the form stays open and no row was added.
		assertTrue(form.isShowing());
		assertEquals(sentBefore, AppHost.backend().rows("feedback").size());

		type(form, R.id.edt_message, "Lake Road, Udaipur, Rajasthan");
		send.performClick();
		AppHost.waitFor("the form to close", () -> !form.isShowing());
		assertEquals("We will get back to you in next 48 hours", ShadowToast.getTextOfLatestToast());
		Map<String, String> sent = lastFeedback();
		assertEquals("Ravi Example", sent.get("FullName"));
		assertEquals("Lake Road, Udaipur, Rajasthan", sent.get("Message"));
		assertEquals("Sample New Temple, Udaipur\n Temple Mobile Number-: 9000000040", sent.get("EmailAddress"));
	}

	@Test
	public void leavingWhileATempleIsSentCrashesNothing() throws Exception {
		// The controller is kept so the test can drive pause, stop and destroy itself.
		ActivityController<TempleTabActivity> tabs = Robolectric.buildActivity(TempleTabActivity.class).setup();
		ListView countries = (ListView) fragment(tabs.get(), CountryTabFragment.class).getView().findViewById(R.id.list);
		AppHost.waitFor("countries", () -> countries.getAdapter() != null && countries.getCount() > 0);
		List<Runnable> background = new ArrayList<>();
		// AsyncTasks now go into this list instead of running, which holds the send until the test
		// releases it.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		fragment(tabs.get(), CountryTabFragment.class).getView().findViewById(R.id.shareTempleButton).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		type(form, R.id.edt_name, "Ravi Example");
		type(form, R.id.edt_mobileno, "9000000002");
		type(form, R.id.edt_email, "Sample New Temple, Udaipur");
		type(form, R.id.edt_mobileno_temple, "9000000040");
		type(form, R.id.edt_message, "Lake Road, Udaipur, Rajasthan");
		form.findViewById(R.id.tv_send).performClick();
		// The screen is destroyed while the send is still queued.
		tabs.pause().stop().destroy();
		// the send ends after the user has left
		background.forEach(Runnable::run);
		// Idling the main looper delivers the task's result on the main thread after the screen is
		// gone.
		shadowOf(Looper.getMainLooper()).idle();
		// The toast still shows and the row is still stored after the screen was destroyed.
		assertEquals("We will get back to you in next 48 hours", ShadowToast.getTextOfLatestToast());
		assertEquals("Ravi Example", lastFeedback().get("FullName"));
	}

	@Test
	public void nearbyNamesAPlaceTheGeocoderGivesInOneLine() throws Exception {
		// Replaces Jaipur with a place whose address is a single line, which the nearby tab must
		// show as it stands.
		DeviceLocation.knowPlace("Jaipur", 26.9124, 75.7873, "Temple Road, Jaipur, Rajasthan 302002, India");
		TempleTabActivity tabs = openTemples();
		((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(1);
		View view = fragment(tabs, NearByTabFragment.class).getView();
		view.findViewById(R.id.refreshLocationImage).performClick();
		AppHost.waitFor("temples near Jaipur", () -> ((ListView) view.findViewById(R.id.listView)).getAdapter() != null);
		assertEquals("Temple Road, Jaipur, Rajasthan 302002, India",
				((TextView) view.findViewById(R.id.currentLocationTextView)).getText().toString());
	}

	@Test
	public void templeDetailAndItsImageComeBackWhenTheAppWasClosedMeanwhile() {
		// The detail screen reads its temple from this static field.
		TempleDetailActivity.temple = new Gson().fromJson("{\"TempleTitle\":\"Sample Jain Temple, Jaipur\",\"PhoneNumber\":[]}", Temple.class);
		ActivityController<TempleDetailActivity> first = Robolectric.buildActivity(TempleDetailActivity.class).setup();
		first.get().getSupportFragmentManager().beginTransaction()
				.add(new TempleImagesFragment("https://content.example/images/temple.png"), "image").commitNow();
		Bundle saved = new Bundle();
		// State is saved before the screen is destroyed, as happens when a backgrounded app is
		// closed.
		first.saveInstanceState(saved).pause().stop().destroy();
		TempleDetailActivity.temple = null; // the process was ended in the background
		// Rebuilt from the saved bundle while the static field is null, so the name can only come
		// from saved state.
		TempleDetailActivity detail = Robolectric.buildActivity(TempleDetailActivity.class).setup(saved).get();
		assertEquals("Sample Jain Temple, Jaipur", ((TextView) detail.findViewById(R.id.templeName)).getText().toString());
		// The image fragment comes back from saved state under its tag.
		assertTrue(detail.getSupportFragmentManager().findFragmentByTag("image") instanceof TempleImagesFragment);
	}

	@Test
	public void nearbyTabListsStoredTemplesWithin50KmNearestFirst() throws Exception {
		TempleTabActivity tabs = openTemples();
		((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(1);
		NearByTabFragment nearby = fragment(tabs, NearByTabFragment.class);
		View view = nearby.getView();
		ListView list = (ListView) view.findViewById(R.id.listView);
		TextView place = (TextView) view.findViewById(R.id.currentLocationTextView);
		// The refresh button starts the location lookup; the list gets its adapter once the
		// temples are loaded.
		view.findViewById(R.id.refreshLocationImage).performClick();
		AppHost.waitFor("temples near Jaipur", () -> list.getAdapter() != null);
		// The place line joins the place's address lines, here "Jaipur, Rajasthan" and "India".
		assertEquals("Jaipur, Rajasthan India", place.getText().toString());
		assertEquals("[Sample Jain Temple, Jaipur, Sample Temple, Sanganer]", titles(list, R.id.tv_text_name).toString());

		// Moving the device does nothing by itself; the recheck button below reloads the list for
		// the new position.
		DeviceLocation.moveTo(18.9440, 72.8230);
		view.findViewById(R.id.reCheckLocationImage).performClick();
		// Waits until only Mumbai's one temple remains in the list.
		AppHost.waitFor("temples near Mumbai", () -> list.getCount() == 1);
		assertEquals("Mumbai, Maharashtra India", place.getText().toString());
		assertEquals("[Sample Temple, Mumbai]", titles(list, R.id.tv_text_name).toString());
	}
	@Test
	public void laterVisitShowsStoredTemplesOfflineAndNearbyLoadsByItself() throws Exception {
		// The first visit loads and stores the countries, then the screen is closed.
		openTemples().finish();
		ConnectivityManager network = (ConnectivityManager) AppHost.context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network from here on, so the next visit can rely only on what was stored.
		shadowOf(network).setActiveNetworkInfo(null);

		TempleTabActivity tabs = Robolectric.buildActivity(TempleTabActivity.class).setup().get();
		ListView countries = (ListView) fragment(tabs, CountryTabFragment.class).getView().findViewById(R.id.list);
		// The three stored countries show without a network.
		assertEquals(3, countries.getCount());
		ListView nearby = (ListView) fragment(tabs, NearByTabFragment.class).getView().findViewById(R.id.listView);
		// The nearby tab fills without a refresh tap.
		AppHost.waitFor("temples near Jaipur", () -> nearby.getAdapter() != null);
		assertEquals("[Sample Jain Temple, Jaipur, Sample Temple, Sanganer]", titles(nearby, R.id.tv_text_name).toString());
	}

	@Test
	public void offlineWithNothingStoredSaysSo() throws Exception {
		ConnectivityManager network = (ConnectivityManager) AppHost.context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Robolectric gives each test fresh app storage, so with no network there is nothing to
		// show.
		shadowOf(network).setActiveNetworkInfo(null);
		TempleTabActivity tabs = Robolectric.buildActivity(TempleTabActivity.class).setup().get();
		// Idling the main looper lets the error dialog appear.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		assertEquals("Internet Connection Error", shadowOf(error).getTitle().toString());
		ListView countries = (ListView) fragment(tabs, CountryTabFragment.class).getView().findViewById(R.id.list);
		// The country list never gets an adapter when nothing is stored.
		assertEquals(null, countries.getAdapter());
	}
}
