/*
 * Tests the saint screens through Robolectric with the AppHost backend and the DeviceLocation
 * shadow placed in Jaipur before each test. SaintsLocationMainTabActivity hosts the saint list and
 * the nearby tab; a saint row opens LocationTabActivity with location, gallery and profile
 * fragments; the add button goes through SaintUserValidationActivity, which sends members on to
 * UpdateSaintInfoTabActivity. Fragment views are found by type through viewOf, and results are
 * checked against the backend's saints and saint_locations rows, the device database and the share
 * and call intents. Some tests stop the server or hold background tasks to cover failures and
 * leaving mid-load.
 */
package com.altato.saintsLocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altato.AppHost;
import com.altato.DeviceLocation;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.members.MemberCategoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The saint tile: the saint list, a saint's location, gallery and profile, saints near the device, and a member adding a saint. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.class)
public class SaintsTest {

	@Before
	public void startBackendAndPutDeviceInJaipur() throws Exception {
		AppHost.startBackend();
		// knowPlace gives the geocoder an address for these coordinates and moveTo sets the device
		// there, so the nearby tab resolves to Jaipur.
		DeviceLocation.knowPlace("Jaipur", 26.9124, 75.7873, "Temple Road", "Jaipur, Rajasthan", "India");
		DeviceLocation.moveTo(26.9124, 75.7873);
		// the settings the dashboard downloads at start (share message, login texts, event time)
		AppHost.storeShareSettings();
	}

	/**
	 * Returns the view of the first fragment of the given type; a fragment not yet created, such
	 * as a tab never shown, ends in AssertionError.
	 */
	private static View viewOf(FragmentActivity activity, Class<? extends Fragment> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * Builds each row's view to read one text, so the result follows adapter order and any filter.
	 */
	private static List<String> texts(ListView list, int textId) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	/** Opens the tile's screen and waits for the saint list. */
	private static SaintsLocationMainTabActivity openSaints() throws InterruptedException {
		// Setup attaches the fragments; the list adapter stays null until the saints load.
		SaintsLocationMainTabActivity tabs = Robolectric.buildActivity(SaintsLocationMainTabActivity.class).setup().get();
		ListView saints = (ListView) viewOf(tabs, SaintsLocationMainFragment.class).findViewById(R.id.list);
		AppHost.waitFor("saints", () -> saints.getAdapter() != null);
		return tabs;
	}

	private static ListView saintList(FragmentActivity tabs) {
		// Assumes the saint list has loaded; openSaints does that wait.
		return (ListView) viewOf(tabs, SaintsLocationMainFragment.class).findViewById(R.id.list);
	}

	private static String sharedText(Activity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// Share goes through a chooser, so the text is read from the wrapped intent's EXTRA_TEXT.
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void saintListIsStoredFilteredAndShownOfflineLater() throws Exception {
		SaintsLocationMainTabActivity tabs = openSaints();
		ListView saints = saintList(tabs);
		assertEquals("[Acharya Shri Demo Sagar Ji, Aryika Shri Example Mati Ji, Muni Shri Sample Sagar Ji]",
				texts(saints, R.id.tv_bhagwan).toString());
		((EditText) viewOf(tabs, SaintsLocationMainFragment.class).findViewById(R.id.editTextpoojalist)).setText("sagar");
		// Typing sagar keeps the names containing Sagar, so the match ignores case and is not
		// limited to the start.
		assertEquals("[Acharya Shri Demo Sagar Ji, Muni Shri Sample Sagar Ji]", texts(saints, R.id.tv_bhagwan).toString());
		// Finishing the first screen leaves only the stored rows behind for the next one.
		tabs.finish();

		ConnectivityManager network = (ConnectivityManager) AppHost.context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app treat the device as offline.
		shadowOf(network).setActiveNetworkInfo(null);
		SaintsLocationMainTabActivity later = Robolectric.buildActivity(SaintsLocationMainTabActivity.class).setup().get();
		// The three saints stored on the first visit still show with no network.
		assertEquals(3, saintList(later).getCount());
	}

	@Test
	public void saintTabsShowStoredLocationShareGalleryAndProfileWithCall() throws Exception {
		SaintsLocationMainTabActivity tabs = openSaints();
		ListView saints = saintList(tabs);
		// The click listener does not read the row view, so null is enough; position 2 is the
		// third saint.
		saints.performItemClick(null, 2, 2);
		LocationTabActivity saint = (LocationTabActivity) AppHost.startNext(tabs);
		assertEquals("Muni Shri Sample Sagar Ji", saint.getSupportActionBar().getTitle().toString());
		View location = viewOf(saint, LocationFragment.class);
		TextView place = (TextView) location.findViewById(R.id.placesText);
		// Not available is the placeholder until the location arrives.
		AppHost.waitFor("the location", () -> !place.getText().toString().equals("Not available"));
		assertEquals("Sample Jain Bhavan, Mysuru, Karnataka", place.getText().toString());
		// The fetched location is also stored on the device under key 1.
		assertEquals("Sample Jain Bhavan, Mysuru, Karnataka", new Jainlibraray_db(saint).getGuruJiLocation("1"));

		location.findViewById(R.id.shareLocatinButton).performClick();
		String text = sharedText(saint);
		// The share text starts with labelled name and location lines and includes the download
		// line from the share settings stored in setup.
		assertTrue(text, text.startsWith("Saint Name-: \nMuni Shri Sample Sagar Ji\n\nSaint Current Location-: \nSample Jain Bhavan, Mysuru")
				&& text.contains("Download the Jain Library app"));
		// The update button sends the user to the member check first.
		location.findViewById(R.id.updateGuruJiButton).performClick();
		Intent update = shadowOf(saint).getNextStartedActivity();
		assertEquals(SaintUserValidationActivity.class.getName(), update.getComponent().getClassName());

		ViewPager gallery = (ViewPager) viewOf(saint, GalleryFragment.class).findViewById(R.id.pager);
		AppHost.waitFor("the gallery", () -> gallery.getAdapter() != null);
		// The gallery pager gets one page per image, two for this saint.
		assertEquals(2, gallery.getAdapter().getCount());

		((ViewPager) saint.findViewById(R.id.pager)).setCurrentItem(2);
		// The profile fragment is created only once the pager reaches its page, so the test waits
		// for it.
		AppHost.waitFor("the profile", () -> saint.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ProfileFragment));
		View profile = viewOf(saint, ProfileFragment.class);
		assertEquals("https://content.example/saints/profile-1.html",
				shadowOf((WebView) profile.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals("+91 90000 00001", ((TextView) profile.findViewById(R.id.contactNumberText)).getText().toString());
		profile.findViewById(R.id.callImage).performClick();
		// The call icon dials the number exactly as displayed, spaces included, through a tel:
		// URI.
		assertEquals("tel:+91 90000 00001", shadowOf(saint).getNextStartedActivity().getData().toString());
	}

	@Test
	public void nearbyTabListsSaintsWithin50KmNearestFirstWithShare() throws Exception {
		SaintsLocationMainTabActivity tabs = openSaints();
		((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(1);
		View nearby = viewOf(tabs, NearBySaintsLocationFragment.class);
		ListView list = (ListView) nearby.findViewById(R.id.listView);
		AppHost.waitFor("saints near Jaipur", () -> list.getAdapter() != null);
		// The current-location label joins the geocoded locality line and the country with a
		// space.
		assertEquals("Jaipur, Rajasthan India", ((TextView) nearby.findViewById(R.id.currentLocationTextView)).getText().toString());
		// Two of the three saints are listed, the one in Mysuru being left out, and the one listed
		// first is expected to be the nearest.
		assertEquals("[Aryika Shri Example Mati Ji, Acharya Shri Demo Sagar Ji]", texts(list, R.id.titlevideo).toString());
		assertEquals("[Sample Temple Road, Jaipur, Rajasthan, Sample Upashraya, Sanganer, Rajasthan]", texts(list, R.id.text_description).toString());
		// Each row has its own share button, which shares that row's saint.
		list.getAdapter().getView(0, null, list).findViewById(R.id.text_share).performClick();
		assertTrue(sharedText(tabs).startsWith("Saint Name-: \nAryika Shri Example Mati Ji\n\nSaint Current Location-: \nSample Temple Road"));
	}

	@Test
	public void nearbyNamesAPlaceTheGeocoderGivesInOneLine() throws Exception {
		// Registering Jaipur with one address line makes the label show that line unchanged, with
		// nothing added.
		DeviceLocation.knowPlace("Jaipur", 26.9124, 75.7873, "Temple Road, Jaipur, Rajasthan 302002, India");
		SaintsLocationMainTabActivity tabs = openSaints();
		((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(1);
		View nearby = viewOf(tabs, NearBySaintsLocationFragment.class);
		ListView list = (ListView) nearby.findViewById(R.id.listView);
		AppHost.waitFor("saints near Jaipur", () -> list.getAdapter() != null);
		assertEquals("Temple Road, Jaipur, Rajasthan 302002, India", ((TextView) nearby.findViewById(R.id.currentLocationTextView)).getText().toString());
	}

	@Test
	public void leavingWhileAGalleryLoadsOrASaintIsSavedCrashesNothingAndTheSaveEnds() throws Exception {
		SaintsLocationMainTabActivity tabs = openSaints();
		saintList(tabs).performItemClick(null, 2, 2);
		Intent saint = shadowOf(tabs).getNextStartedActivity();
		List<Runnable> background = new ArrayList<>();
		// Background tasks are queued instead of run, so the screens can be destroyed before their
		// work finishes.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		// The saint screen queues its gallery load and is destroyed at once.
		Robolectric.buildActivity(LocationTabActivity.class, saint).setup().pause().stop().destroy();
		ActivityController<UpdateSaintInfoTabActivity> update = Robolectric.buildActivity(UpdateSaintInfoTabActivity.class).setup();
		View form = viewOf(update.get(), NewSaintLocationFragment.class);
		((EditText) form.findViewById(R.id.edt_name)).setText("Muni Shri New Sagar Ji");
		((EditText) form.findViewById(R.id.edt_mobileno)).setText("9000000009");
		((EditText) form.findViewById(R.id.edt_location)).setText("Jaipur");
		form.findViewById(R.id.tv_send).performClick();
		// The update screen is destroyed with the save still queued.
		update.pause().stop().destroy();
		// the gallery's images and the save's answers arrive after the user has left
		for (int i = 0; i < background.size(); i++) {
			// The loop reads size on every pass, so tasks queued by a running task also run;
			// idling the main looper delivers each result to the destroyed screens.
			background.get(i).run();
			shadowOf(Looper.getMainLooper()).idle();
		}
		List<Map<String, String>> saints = AppHost.backend().rows("saints");
		List<Map<String, String>> locations = AppHost.backend().rows("saint_locations");
		// The new saint and its location still reach the backend, linked by BioId.
		assertEquals("Muni Shri New Sagar Ji", saints.get(saints.size() - 1).get("BioName"));
		assertEquals(saints.get(saints.size() - 1).get("BioId"), locations.get(locations.size() - 1).get("BioId"));
	}

	@Test
	public void withTheServerUnreachableTheMemberCheckAndTheNewSaintFormSaySo() throws Exception {
		SaintUserValidationActivity login = Robolectric.buildActivity(SaintUserValidationActivity.class,
				new Intent(AppHost.context(), SaintUserValidationActivity.class).putExtra("fromNotification", false)).setup().get();
		UpdateSaintInfoTabActivity update = Robolectric.buildActivity(UpdateSaintInfoTabActivity.class).setup().get();
		// The server stops after both screens are set up, so the member check and the save both
		// fail.
		AppHost.backend().stop();
		((EditText) login.findViewById(R.id.userNameEditText)).setText("asha@example.com");
		login.findViewById(R.id.submitButton).performClick();
		AppHost.waitForAsyncTasks();
		// On failure the progress dialog closes and the generic error toast is shown.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Something Wrong, Please try again!", ShadowToast.getTextOfLatestToast());

		View form = viewOf(update, NewSaintLocationFragment.class);
		((EditText) form.findViewById(R.id.edt_name)).setText("Muni Shri New Sagar Ji");
		((EditText) form.findViewById(R.id.edt_mobileno)).setText("9000000009");
		((EditText) form.findViewById(R.id.edt_location)).setText("Jaipur");
		form.findViewById(R.id.tv_send).performClick();
		AppHost.waitForAsyncTasks();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The form shows its own failure text.
		assertEquals("Failed to add", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nonMemberIsShownTheWayToBecomeOne() throws Exception {
		SaintsLocationMainTabActivity tabs = openSaints();
		viewOf(tabs, SaintsLocationMainFragment.class).findViewById(R.id.ListYourGuruJiButton).performClick();
		SaintUserValidationActivity login = (SaintUserValidationActivity) AppHost.startNext(tabs);
		login.findViewById(R.id.submitButton).performClick();
		// An empty username is rejected before any request is made.
		assertEquals("Please enter username", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.userNameEditText)).setText("nobody.sample");
		login.findViewById(R.id.submitButton).performClick();
		// An unknown username shows the become-member button and the not-member note.
		AppHost.waitFor("the answer", () -> login.findViewById(R.id.becomeMemberButton).getVisibility() == View.VISIBLE);
		assertEquals("Not a Member?", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, login.findViewById(R.id.notMemberTextView).getVisibility());
		login.findViewById(R.id.becomeMemberButton).performClick();
		assertEquals(MemberCategoryActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void memberAddsASaintWhoShowsInTheListAfterARefresh() throws Exception {
		SaintsLocationMainTabActivity tabs = openSaints();
		viewOf(tabs, SaintsLocationMainFragment.class).findViewById(R.id.ListYourGuruJiButton).performClick();
		SaintUserValidationActivity login = (SaintUserValidationActivity) AppHost.startNext(tabs);
		((EditText) login.findViewById(R.id.userNameEditText)).setText("asha@example.com");
		login.findViewById(R.id.submitButton).performClick();
		// peek leaves the intent in place so startNext can still take it.
		AppHost.waitFor("the member check", () -> shadowOf(login).peekNextStartedActivity() != null);
		UpdateSaintInfoTabActivity update = (UpdateSaintInfoTabActivity) AppHost.startNext(login);

		View form = viewOf(update, NewSaintLocationFragment.class);
		View send = form.findViewById(R.id.tv_send);
		send.performClick();
		// The name is checked before the location, so each missing field gives its own message in
		// turn.
		assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.edt_name)).setText("Muni Shri New Sagar Ji");
		((EditText) form.findViewById(R.id.edt_mobileno)).setText("9000000009");
		send.performClick();
		assertEquals("Please Enter Location", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.edt_location)).setText("Jaipur");
		send.performClick();
		// A successful save finishes the form screen and shows the success toast.
		AppHost.waitFor("the save", update::isFinishing);
		assertEquals("Added successfully", ShadowToast.getTextOfLatestToast());

		List<Map<String, String>> saints = AppHost.backend().rows("saints");
		Map<String, String> added = saints.get(saints.size() - 1);
		assertEquals("Muni Shri New Sagar Ji", added.get("BioName"));
		List<Map<String, String>> locations = AppHost.backend().rows("saint_locations");
		Map<String, String> where = locations.get(locations.size() - 1);
		assertEquals(added.get("BioId"), where.get("BioId"));
		// The saved address gets the checked member's name appended in parentheses.
		assertEquals("Jaipur (Updated by Asha Sample)", where.get("LocationAddress"));
		// The latitude comes from the device position set in setup.
		assertEquals("26.9124", where.get("Latitude"));
		// The event time comes from the settings stored in setup.
		assertEquals("2024-03-01 10:00:00", where.get("EventDatetime"));

		ListView list = saintList(tabs);
		viewOf(tabs, SaintsLocationMainFragment.class).findViewById(R.id.refreshImageButton).performClick();
		// Adding does not change the list on screen; the refresh button reloads it from the
		// server, giving four saints.
		AppHost.waitFor("the refreshed list", () -> list.getCount() == 4);
		assertTrue(texts(list, R.id.tv_bhagwan).contains("Muni Shri New Sagar Ji"));
	}
}
