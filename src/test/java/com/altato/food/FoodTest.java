/*
 * Tests the restaurant tile after the daily sync, FetchDataService, has been run once through
 * Robolectric's IntentService controller. Without that sync the tile shows a toast and finishes,
 * as the last test shows. Before each test the DeviceLocation shadow learns three named places and
 * puts the device at Jaipur's coordinates; a test may move the device or re-register a place.
 * Helpers find a tab's view by fragment type, wait for the search tab's list, and read one text
 * column by building every row. The tests cover the search tab and its city picker, the nearby tab
 * for the device's place, a typed place and a place with nothing listed, teardown during loading,
 * the detail screen, including recreation from saved state, and the map screen.
 */
package com.altato.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altato.AppHost;
import com.altato.DeviceLocation;
import com.altato.jainlibrary.R;
import com.altato.utils.SharedPreferencesUtil;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The food tile after the daily sync: a city's restaurants, the city picker, restaurants near a place, a restaurant's details. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.class)
public class FoodTest {

	/**
	 * One backend serves every test in the class. It is started before the first one runs.
	 */
	@BeforeClass
	public static void startBackend() throws Exception {
		AppHost.startBackend();
	}

	/**
	 * Each known place gets a name, coordinates and address parts, and moveTo sets the device's
	 * position. Jaipur's coordinates match the Sattvik cafe's pin in the detail test, so the
	 * device stands at that cafe.
	 */
	@Before
	public void putDeviceInJaipur() {
		DeviceLocation.knowPlace("Jaipur", 26.9124, 75.7873, "Temple Road", "Jaipur, Rajasthan", "India");
		DeviceLocation.knowPlace("Mumbai", 18.9440, 72.8230, "Walkeshwar", "Mumbai, Maharashtra", "India");
		DeviceLocation.knowPlace("Leicester", 52.6309, -1.1398, "Sample Street", "Leicester", "United Kingdom");
		DeviceLocation.moveTo(26.9124, 75.7873);
	}

	/** The daily sync the splash starts. */
	private static void syncDaily() {
		// handleIntent runs the service's work on the test thread, and destroy ends it. The synced
		// data is therefore in place before any tile is opened.
		Robolectric.buildIntentService(FetchDataService.class, new Intent(AppHost.context(), FetchDataService.class))
				.create().handleIntent().destroy();
	}

	/**
	 * Returns the root view of the first attached fragment of the given type. If there is none it
	 * throws with the type's name instead of returning null.
	 */
	private static <T extends Fragment> View viewOf(FragmentActivity activity, Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static JainFoodActivity openFood() {
		return Robolectric.buildActivity(JainFoodActivity.class).setup().get();
	}

	/**
	 * Returns the search tab's list. Its adapter stays null until the city's restaurants have
	 * loaded.
	 */
	private static ListView searchList(JainFoodActivity food) throws InterruptedException {
		ListView list = (ListView) viewOf(food, SearchFragment.class).findViewById(R.id.listView);
		AppHost.waitFor("restaurants", () -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Builds each row with a null convertView and reads one TextView from it. This reads the texts
	 * of all adapter rows, on screen or not, in list order.
	 */
	private static List<String> texts(ListView list, int textId) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	/**
	 * Lists a city's restaurants, narrows them by typed text, dials one, and switches city through
	 * the picker.
	 */
	@Test
	public void searchTabListsACityFilteredWithCallAndTheCityPickerChangesIt() throws Exception {
		syncDaily();
		JainFoodActivity food = openFood();
		assertEquals("Pure Veg Restaurants", food.getSupportActionBar().getTitle().toString());
		ListView list = searchList(food);
		assertEquals("[Sample Jain Bhojanalaya, Sample Sattvik Cafe]", texts(list, R.id.nameText).toString());
		// The search tab shows the price as "250.0", while the nearby tab shows the same place as
		// "250".
		assertEquals("Rs 250.0 for two people", texts(list, R.id.priceText).get(0));
		View search = viewOf(food, SearchFragment.class);
		((EditText) search.findViewById(R.id.edithomescreen)).setText("snacks");
		assertEquals("[Sample Sattvik Cafe]", texts(list, R.id.nameText).toString());
		list.getAdapter().getView(0, null, list).findViewById(R.id.callImage).performClick();
		// The call icon starts a dial intent whose tel: URI holds the restaurant's number as
		// written.
		assertEquals("tel:+91 90000 10002", shadowOf(food).getNextStartedActivity().getData().toString());

		search.findViewById(R.id.locationImage).performClick();
		Intent pick = shadowOf(food).getNextStartedActivity();
		// The picker gets the city names through the "CityList" extra, in this order.
		assertEquals("[Jaipur, Ahmedabad, Mumbai]", pick.getStringArrayListExtra("CityList").toString());
		SelectCity cities = Robolectric.buildActivity(SelectCity.class, pick).setup().get();
		((EditText) cities.findViewById(R.id.editTextpoojalist)).setText("mum");
		ListView cityList = (ListView) cities.findViewById(R.id.list);
		// After filtering by "mum" only Mumbai is left, at filtered position 0.
		cityList.performItemClick(null, 0, 0);
		assertTrue(cities.isFinishing());
		// The result reports Mumbai's index in the full list [Jaipur, Ahmedabad, Mumbai], which is
		// 2 rather than the 0 that was clicked.
		assertEquals(2, shadowOf(cities).getResultIntent().getIntExtra("Position", -1));
		// The picker's result is handed back to the food screen for the picker's request. The list
		// then reloads in the background, so the next line waits for Mumbai's rows.
		shadowOf(food).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		AppHost.waitFor("Mumbai's restaurants", () -> list.getCount() == 2 && texts(list, R.id.nameText).contains("Sample Jain Snacks"));
		assertEquals("Mumbai", ((TextView) search.findViewById(R.id.textCity)).getText().toString());
	}

	@Test
	public void nearbyTabListsTheRestaurantsOfTheDevicesPlaceOrATypedOne() throws Exception {
		syncDaily();
		JainFoodActivity food = openFood();
		((ViewPager) food.findViewById(R.id.pager)).setCurrentItem(1);
		View nearby = viewOf(food, NearByFragment.class);
		ListView list = (ListView) nearby.findViewById(R.id.listView);
		AppHost.waitFor("restaurants near the device", () -> list.getAdapter() != null);
		// The place text joins the known place's address parts with a space: "Jaipur, Rajasthan"
		// and "India".
		assertEquals("Jaipur, Rajasthan India", ((TextView) nearby.findViewById(R.id.currentLocationTextView)).getText().toString());
		assertEquals(2, list.getCount());
		assertTrue(texts(list, R.id.restaurantNameText).contains("Sample Sattvik Cafe"));
		// Rows are looked up by name here, so this check holds whatever order the list uses.
		assertEquals("Rs 250 for two people", texts(list, R.id.priceTextView).get(texts(list, R.id.restaurantNameText).indexOf("Sample Jain Bhojanalaya")));

		EditText place = (EditText) nearby.findViewById(R.id.locationSearch);
		place.setText("Mumbai");
		// The search action on the keyboard starts a lookup of the typed place, which the shadow
		// knows as Mumbai, and the list reloads with its restaurants.
		place.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppHost.waitFor("restaurants in Mumbai", () -> texts(list, R.id.restaurantNameText).contains("Sample Jain Snacks"));
		assertEquals(2, list.getCount());
		assertTrue(texts(list, R.id.addressTextView).toString(), texts(list, R.id.addressTextView).contains("Walkeshwar Mumbai"));
	}

	@Test
	public void nearbyNamesAPlaceGivenInOneLineAndListsTheNearestFirst() throws Exception {
		syncDaily();
		// Re-registers Jaipur with a single address line, which the tab then shows exactly as
		// given.
		DeviceLocation.knowPlace("Jaipur", 26.9124, 75.7873, "Temple Road, Jaipur, Rajasthan 302002, India");
		JainFoodActivity food = openFood();
		((ViewPager) food.findViewById(R.id.pager)).setCurrentItem(1);
		View nearby = viewOf(food, NearByFragment.class);
		ListView list = (ListView) nearby.findViewById(R.id.listView);
		AppHost.waitFor("restaurants near the device", () -> list.getAdapter() != null);
		assertEquals("Temple Road, Jaipur, Rajasthan 302002, India", ((TextView) nearby.findViewById(R.id.currentLocationTextView)).getText().toString());
		// the device stands at the cafe; the Bhojanalaya is 800 m away
		assertEquals("[Sample Sattvik Cafe, Sample Jain Bhojanalaya]", texts(list, R.id.restaurantNameText).toString());
	}

	@Test
	public void leavingTheNearbyTabBeforeItLoadsCrashesNothing() throws Exception {
		syncDaily();
		// background work runs where it is started, so a crash in it fails the test
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Keeps the controller so the activity's lifecycle can be driven step by step.
		ActivityController<JainFoodActivity> food = Robolectric.buildActivity(JainFoodActivity.class).setup();
		((ViewPager) food.get().findViewById(R.id.pager)).setCurrentItem(1);
		// Tears the screen down right after switching to the nearby tab, before its load can
		// finish.
		food.pause().stop().destroy();
		// Runs three seconds of main-looper work, including callbacks that arrive after destroy.
		// The test passes if nothing throws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@Test
	public void nearbyInAPlaceWithoutRestaurantsSaysSo() throws Exception {
		syncDaily();
		// Leicester's coordinates match a known place with no restaurants nearby.
		DeviceLocation.moveTo(52.6309, -1.1398);
		JainFoodActivity food = openFood();
		((ViewPager) food.findViewById(R.id.pager)).setCurrentItem(1);
		View nearby = viewOf(food, NearByFragment.class);
		// The tab shows its "not available" layout once the search ends, so the test waits for
		// that layout to become visible.
		AppHost.waitFor("the search", () -> nearby.findViewById(R.id.locationNotAvailableLayout).getVisibility() == View.VISIBLE);
		assertEquals("No restaurant detail is available.", ((TextView) nearby.findViewById(R.id.locationNotTextView)).getText().toString());
	}

	@Test
	public void restaurantDetailsShowItsAddressPinAndCall() throws Exception {
		syncDaily();
		JainFoodActivity food = openFood();
		ListView list = searchList(food);
		// Row 1 of the search list is the Sattvik cafe, which the detail screen then shows.
		list.performItemClick(null, 1, 1);
		DetailAddress detail = (DetailAddress) AppHost.startNext(food);
		assertEquals("Sample Sattvik Cafe", detail.getTitle().toString());
		// The full address text is the restaurant's address followed by its street and city.
		assertEquals("3 Temple Road, Jaipur 302002 Temple Road Jaipur",
				((TextView) detail.findViewById(R.id.textfulladdress)).getText().toString());
		MapFragment map = (MapFragment) detail.getFragmentManager().findFragmentById(R.id.detailMap);
		List<MarkerOptions> pins = map.getMap().getMarkers();
		assertEquals(1, pins.size());
		// The single pin sits at the cafe's coordinates, within 1e-9 degrees.
		assertEquals(26.9124, pins.get(0).getPosition().latitude, 1e-9);
		assertEquals(75.7873, pins.get(0).getPosition().longitude, 1e-9);
		detail.findViewById(R.id.imagecall).performClick();
		assertEquals("tel:+91 90000 10002", shadowOf(detail).getNextStartedActivity().getData().toString());
	}

	@Test
	public void restaurantDetailsComeBackWhenTheAppWasClosedMeanwhile() throws Exception {
		syncDaily();
		JainFoodActivity food = openFood();
		searchList(food).performItemClick(null, 1, 1);
		Intent open = shadowOf(food).getNextStartedActivity();
		Bundle saved = new Bundle();
		// The first instance saves its state into the bundle and is then torn down completely.
		Robolectric.buildActivity(DetailAddress.class, open).setup().saveInstanceState(saved).pause().stop().destroy();
		DetailAddress.restaurant = null; // the process was ended in the background
		// setup(saved) recreates the screen from the bundle. With the static restaurant cleared,
		// the title and pin can only come from the saved state.
		DetailAddress detail = Robolectric.buildActivity(DetailAddress.class, open).setup(saved).get();
		assertEquals("Sample Sattvik Cafe", detail.getTitle().toString());
		assertEquals(1, ((MapFragment) detail.getFragmentManager().findFragmentById(R.id.detailMap)).getMap().getMarkers().size());
	}

	@Test
	public void mapOpensOnTheGivenPlace() {
		// The map screen gets the place name and coordinates through these three extras.
		Intent open = new Intent(AppHost.context(), MapActivity.class).putExtra("Location", "Jaipur")
				.putExtra("Latitude", 26.9124).putExtra("Longitude", 75.7873);
		MapActivity map = Robolectric.buildActivity(MapActivity.class, open).setup().get();
		assertEquals("Jaipur", ((TextView) map.findViewById(R.id.locationSearch)).getText().toString());
		// The camera must start on the given coordinates, and the search field shows the name.
		CameraPosition camera = ((MapFragment) map.getFragmentManager().findFragmentById(R.id.map)).getMap().getCameraPosition();
		assertEquals(26.9124, camera.target.latitude, 1e-9);
		assertEquals(75.7873, camera.target.longitude, 1e-9);
	}

	@Test
	public void beforeTheSyncTheTileAsksToWait() {
		// Without a prior sync the tile shows a toast and finishes at once. It leaves
		// "isRestaurantAvailable" false in the preferences.
		JainFoodActivity food = openFood();
		assertEquals("Data is not available, please wait", ShadowToast.getTextOfLatestToast());
		assertTrue(food.isFinishing());
		assertEquals(false, SharedPreferencesUtil.getPreferences(food, "isRestaurantAvailable", false));
	}
}
