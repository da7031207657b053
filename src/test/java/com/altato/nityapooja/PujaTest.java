/*
 * Walks the Puja Path family of tiles through Robolectric against the local backend and compares
 * what each screen shows with the backend's categories and library rows. openTile starts the main
 * list with an activitytype, filledList waits for its adapter, and tapping a row then calling
 * startNext moves down to the item list and then the page screen. The offline tests drop the
 * active network after the lists have been stored once. assertSaved compares the pages written
 * under the hidden external folder with the backend's files. Services that the screens start run
 * only when a test calls runStartedServices.
 */
package com.altato.nityapooja;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.altato.AppHost;
import com.altato.audio.AudioTest;
import com.altato.calendar.DAy_data_model;
import com.altato.calendar.DetailCalender;
import com.altato.jainlibrary.R;
import com.altato.pratiyogita.Bhagwanlist;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The Puja Path family of tiles (PoojaMainListActivity by activitytype): categories, items, the
 * page, and the puja pages saved for offline reading.
 */
@RunWith(RobolectricTestRunner.class)
public class PujaTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		AppHost.startBackend();
	}

	private static Activity openTile(String activityType) {
		return Robolectric.buildActivity(PoojaMainListActivity.class,
				new Intent(AppHost.context(), PoojaMainListActivity.class).putExtra("activitytype", activityType)).setup().get();
	}

	private static ListView filledList(Activity activity) throws InterruptedException {
		ListView list = (ListView) activity.findViewById(R.id.list);
		// The list is filled from a background answer, so callers must wait for an adapter before
		// reading rows.
		AppHost.waitFor("the list", () -> list.getAdapter() != null);
		return list;
	}

	/** Opens the puja tile's category of that name and returns its item list screen. */
	private static Activity openPujaItems(String category) throws InterruptedException {
		Activity main = openTile("puja");
		ListView categories = filledList(main);
		for (int i = 0; i < categories.getAdapter().getCount(); i++) {
			// Every row whose name matches is tapped, and startNext then opens the screen that the
			// tap started.
			if (((Bhagwanlist) categories.getAdapter().getItem(i)).getBhagwanName().equals(category)) {
				AudioTest.tap(categories, i);
			}
		}
		Activity items = AppHost.startNext(main);
		filledList(items);
		return items;
	}

	private static String loadedPage(Activity detail) {
		return shadowOf((WebView) detail.findViewById(R.id.text)).getLastLoadedUrl();
	}

	/**
	 * Collects one column from the backend rows whose key column equals the value, in the
	 * backend's row order, which the screens must keep.
	 */
	private static List<String> backendValues(String table, String key, String value, String column) {
		List<String> values = new ArrayList<>();
		for (Map<String, String> row : AppHost.backend().rows(table)) {
			if (row.get(key).equals(value)) {
				values.add(row.get(column));
			}
		}
		return values;
	}

	private static void goOffline() {
		ConnectivityManager network = (ConnectivityManager) AppHost.context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
	}

	private static File pujaFolder(String category) {
		// Saved pages live under .jl/puja on external storage, with one folder per category name.
		return new File(Environment.getExternalStorageDirectory(), ".jl/puja/" + category);
	}

	private static void assertSaved(String category, String... pages) throws Exception {
		for (String page : pages) {
			// Each saved page must equal, byte for byte, the copy the backend serves from its
			// library folder.
			assertArrayEquals(page, Files.readAllBytes(new File("stubs/backend/data/files/library", page).toPath()),
					Files.readAllBytes(new File(pujaFolder(category), page).toPath()));
		}
	}

	@Test
	public void eachTileListsItsCategoriesItemsAndPages() throws Exception {
		// Each entry holds the activitytype passed in, the title the screen must show, and the
		// backend TypeId whose categories it must list.
		String[][] tiles = {{"puja", "Puja Path", "4"}, {"sar", "JainSaar", "3"}, {"khaniandkatha", "Kahani And Katha", "6"},
				{"vastu", "Vastu", "8"}, {"thiranthakar", "Tirthankara", "9"}, {"kadvePravchan", "Kadve Pravachan", "10"},
				{"panchang", "Panchang", "11"}};
		for (String[] tile : tiles) {
			Activity main = openTile(tile[0]);
			assertEquals(tile[1], main.getTitle().toString());
			ListView categories = filledList(main);
			List<String> names = new ArrayList<>();
			for (int i = 0; i < categories.getAdapter().getCount(); i++) {
				names.add(((Bhagwanlist) categories.getAdapter().getItem(i)).getBhagwanName());
			}
			assertEquals(backendValues("categories", "TypeId", tile[2], "BhagwanName"), names);

			// Row 1 is opened rather than row 0, so the items must come from that category's id
			// and not simply from the first category.
			AudioTest.tap(categories, 1);
			Activity items = AppHost.startNext(main);
			assertEquals(names.get(1), items.getTitle().toString());
			ListView itemList = filledList(items);
			String categoryId = ((Bhagwanlist) categories.getAdapter().getItem(1)).getBhagwanId();
			List<String> pages = backendValues("library", "BhagwanId", categoryId, "LibraryFile");
			assertEquals(pages.size(), itemList.getAdapter().getCount());

			AudioTest.tap(itemList, 0);
			Activity detail = AppHost.startNext(items);
			assertEquals(PoojaDetailActivity.class, detail.getClass());
			assertEquals(backendValues("library", "BhagwanId", categoryId, "LibraryName").get(0), detail.getTitle().toString());
			// The page screen loads the item's LibraryFile exactly as the backend gives it.
			assertEquals(pages.get(0), loadedPage(detail));
		}
	}

	@Test
	public void storedListsOpenWithoutNetwork() throws Exception {
		openPujaItems("Morning Puja");
		// The last dialog from the online run is kept, so assertSame proves that the offline
		// screens raised no new one.
		AlertDialog lastOnline = ShadowAlertDialog.getLatestAlertDialog();
		goOffline();
		// Offline, the tile and the item list still show the two rows stored on the first run. The
		// item screen is built directly from the extras the list would pass.
		assertEquals(2, filledList(openTile("puja")).getAdapter().getCount());
		Activity items = Robolectric.buildActivity(PoojaListActivity.class, new Intent().putExtra("tital", "Morning Puja")
				.putExtra("id", "17").putExtra("typeId", "4").putExtra("activityType", "puja")).setup().get();
		assertEquals(2, filledList(items).getAdapter().getCount());
		assertSame(lastOnline, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void pujaPagesAreSavedAndShownWithoutNetwork() throws Exception {
		Activity items = openPujaItems("Morning Puja");
		// Running the started service downloads both pages of the category into its folder.
		AppHost.runStartedServices();
		assertSaved("Morning Puja", "puja-17-1.html", "puja-17-2.html");

		goOffline();
		AudioTest.tap((ListView) items.findViewById(R.id.list), 1);
		Activity detail = AppHost.startNext(items);
		// Offline, the second page opens from its saved file through a file URL.
		assertEquals("file:///" + new File(pujaFolder("Morning Puja"), "puja-17-2.html").getPath(), loadedPage(detail));
	}

	@Test
	public void networkComingBackSavesThePujaPages() throws Exception {
		openPujaItems("Morning Puja");
		// Removes every started service without running it, so only the service started by the
		// broadcast below can save the pages.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
			// the list's own start of the service: left unrun
		}
		AppHost.context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling the main looper delivers the connectivity broadcast to its receiver before the
		// service that receiver starts is run.
		shadowOf(Looper.getMainLooper()).idle();
		AppHost.runStartedServices();
		assertSaved("Morning Puja", "puja-17-1.html", "puja-17-2.html");
	}

	@Test
	public void offlineWithoutStoredDataAsksToConnect() throws Exception {
		Activity items = openPujaItems("Morning Puja");
		goOffline();
		AudioTest.tap((ListView) items.findViewById(R.id.list), 0);
		Activity detail = AppHost.startNext(items);
		// No page was saved and the network is gone, so nothing is loaded and a dialog asks the
		// user to connect.
		assertNull(loadedPage(detail));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please connect to Internet to download the data", shadowOf(dialog).getMessage().toString());

		Activity vastu = openTile("vastu");
		// A tile opened offline with nothing stored has no adapter. Typing in its filter, or in
		// the e-book screen's filter, must not create one.
		assertNull(((ListView) vastu.findViewById(R.id.list)).getAdapter());
		assertEquals("Please check your internet connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		((EditText) vastu.findViewById(R.id.editTextpoojalist)).setText("vastu");
		Activity ebooks = Robolectric.buildActivity(EbookActivity.class).setup().get();
		((EditText) ebooks.findViewById(R.id.editTextpoojalist)).setText("book");
		assertNull(((ListView) ebooks.findViewById(R.id.list)).getAdapter());
	}

	@Test
	public void panchangDayShowsItsSunriseAndSunset() throws Exception {
		DAy_data_model day = new DAy_data_model();
		for (String[] value : new String[][] {{"suryoday", "06:12"}, {"suryast", "18:41"}}) {
			// Both fields are private, so reflection sets them to the times the detail screen must
			// show.
			Field field = DAy_data_model.class.getDeclaredField(value[0]);
			field.setAccessible(true);
			field.set(day, value[1]);
		}
		Activity detail = Robolectric.buildActivity(DetailCalender.class, new Intent(AppHost.context(), DetailCalender.class)
				.putExtra("currentdate", "2024-01-01").putExtra("position", "0").putExtra("currentdatedata", day)).setup().get();
		assertTrue(AppHost.visibleTexts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("06:12", "18:41")));
	}

	@Test
	public void aPageTheServerFailedToSendIsSavedOnTheNextRun() throws Exception {
		File page = AppHost.backend().dataFolder().resolve("files/library/puja-17-1.html").toFile();
		File away = new File(page.getPath() + ".away");
		// Moving the page aside stops the backend from serving it on this first run. The finally
		// block puts it back even if the run throws.
		assertTrue(page.renameTo(away));
		try {
			openPujaItems("Morning Puja");
			AppHost.runStartedServices();
		} finally {
			away.renameTo(page);
		}
		// The page that could not be served is not saved. A fresh start of the service must fetch
		// it, which leaves both pages saved.
		assertFalse(new File(pujaFolder("Morning Puja"), "puja-17-1.html").exists());
		AppHost.context().startService(new Intent(AppHost.context(), PujaDownloadBackgroundService.class));
		AppHost.runStartedServices();
		assertSaved("Morning Puja", "puja-17-1.html", "puja-17-2.html");
	}
}
