/*
 * Exercises the app database class on a fresh instance per test: country lookups, unread counts
 * for the two notification kinds, the distance filter for temples, upgrades from older files, and
 * per-type list dates. Each test writes through an insert method and reads back through the
 * matching query, so what is checked is that each writer agrees with its reader. The upgrade test
 * builds the database file by hand before opening it, so the upgrade path runs instead of
 * creation.
 */
package com.altato.jainlibrarydb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.altato.temple.Temple;
import com.altato.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The database rules the dashboard, the notifications and the near-by lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class JainlibrarayDbTest {

	private Jainlibraray_db db;

	@Before
	public void openDatabase() {
		db = new Jainlibraray_db(RuntimeEnvironment.getApplication());
	}

	@Test
	public void countriesAreFoundByIdAndByIsoCode() {
		db.insertCountryLocal("102", "India", "+91", "5.30", "IN");
		db.insertCountryLocal("226", "United States", "+1", "-5.00", "US");

		assertEquals(2, db.getAllCountry());
		// The ISO lookup ignores case, so "in" finds the row stored as "IN". A code with no row
		// gives the empty string rather than null, as the id lookup does for "999".
		assertEquals("102", db.getCountryIdFromISOCode("in"));
		assertEquals("226", db.getCountryIdFromISOCode("US"));
		assertEquals("", db.getCountryIdFromISOCode("fr"));
		assertEquals("United States", db.getCountryNameFromId("226"));
		assertEquals("", db.getCountryNameFromId("999"));
		assertEquals("102", db.getCountryINfo().get(0).getCntId());
	}

	private static JSONObject notification(String id, String type) throws JSONException {
		return new JSONObject().put("NotifyId", id).put("NotifyText", "text " + id).put("NotifyImage", "")
				.put("NotifyLang", "english").put("NotifyAudioURL", "").put("NotifyVideoURL", "").put("NotifyType", type);
	}

	@Test
	public void unreadNotificationsAndNewsAreCountedApartAndClearedApart() throws JSONException {
		db.insertNotificationData(new JSONArray().put(notification("1", "JLNotification"))
				.put(notification("2", "JLNotification")).put(notification("3", "JLNews")));
		// The two JLNotification rows count toward getSize and the single JLNews row toward
		// getNewsCount, so the two kinds are counted apart.
		assertEquals(2, db.getSize());
		assertEquals(1, db.getNewsCount());

		// Marking notifications read drops their count to 0 but leaves the news count at 1. The
		// later news update does the reverse, and a notification inserted after the first clearing
		// counts as unread again.
		db.updateNotificationStatus();
		assertEquals(0, db.getSize());
		assertEquals(1, db.getNewsCount());

		db.insertNotificationData(new JSONArray().put(notification("4", "JLNotification")));
		db.updateNewsStatus();
		assertEquals(1, db.getSize());
		assertEquals(0, db.getNewsCount());
	}

	private static JSONObject temple(String title, double latitude, double longitude) throws JSONException {
		return new JSONObject().put("TempleTitle", title).put("TempleAddress", title + " road")
				.put("latitude", String.valueOf(latitude)).put("longitude", String.valueOf(longitude))
				.put("PhoneNumber", new JSONArray().put("0221234567"));
	}

	@Test
	public void nearestTemplesWithin50KmComeNearestFirst() throws JSONException {
		// From Mumbai (19.0760, 72.8777): Thane ~21 km, Dadar ~8 km, Pune ~120 km, Vasai ~45 km.
		JSONArray temples = new JSONArray().put(temple("Thane", 19.2183, 72.9781)).put(temple("Dadar", 19.0178, 72.8478))
				.put(temple("Pune", 18.5204, 73.8567)).put(temple("Vasai", 19.4700, 72.8000));
		String json = new JSONObject().put("countryList", new JSONArray().put(new JSONObject()
				.put("stateList", new JSONArray().put(new JSONObject().put("stateName", "Maharashtra").put("TempleList", temples)))))
				.toString();

		// The JSON nests temples under countryList, then stateList, then TempleList, which is the
		// path the insert walks; it returns true once they are stored.
		assertEquals(true, db.insertNearByTempleRecord(json));
		ArrayList<Temple> near = db.retrieveAndUpdateLocation(19.0760, 72.8777);

		// Only temples within 50 km are kept, nearest first. From the Mumbai point, Dadar (~8 km)
		// comes before Thane (~21 km) and Vasai (~45 km), and Pune (~120 km) is dropped, which
		// leaves three.
		assertEquals(3, near.size());
		assertEquals("Dadar", near.get(0).getTempleTitle());
		assertEquals("Thane", near.get(1).getTempleTitle());
		assertEquals("Vasai", near.get(2).getTempleTitle());
	}

	/** Leaves the database file as an older release did: these tables, at that version. */
	private static Jainlibraray_db olderDatabase(int version, String... tables) {
		Context context = RuntimeEnvironment.getApplication();
		// Deleting first means the file holds only the tables passed in. The version is written
		// into the file before closing, so the database class that opens it next sees that older
		// version and upgrades from it.
		context.deleteDatabase("jainlibrary.db");
		SQLiteDatabase old = context.openOrCreateDatabase("jainlibrary.db", Context.MODE_PRIVATE, null);
		for (String table : tables) {
			old.execSQL(table);
		}
		old.setVersion(version);
		old.close();
		return new Jainlibraray_db(context);
	}

	@Test
	public void olderDatabasesUpgradeToTheCurrentTables() throws JSONException {
		// Version 1: no notification, ads, saint or temple tables, countries without ISO code.
		Jainlibraray_db upgraded = olderDatabase(1, "create table CountryCode (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " CountryID TEXT, CountryName TEXT, CountryDialCode TEXT, CountryGMTDifference TEXT)");
		// The version 1 countries table has no ISO column, so this insert and lookup pass only
		// once the upgrade has added it.
		upgraded.insertCountryLocal("102", "India", "+91", "5.30", "IN");
		assertEquals("102", upgraded.getCountryIdFromISOCode("in"));
		upgraded.insertNotificationData(new JSONArray().put(notification("1", "JLNotification")));
		assertEquals(1, upgraded.getSize());
		// Tables that version 1 lacks must exist, empty, after the upgrade, so these counts are 0
		// and the queries do not fail.
		assertEquals(0, upgraded.getGuruJiListCount());
		assertEquals(0, upgraded.getSaintLocationCount());

		// Version 6 as first released, without the saints' locations table.
		upgraded = olderDatabase(6);
		assertEquals(0, upgraded.getSaintLocationCount());
	}

	@Test
	public void questionsAreReadBackByTheirBhagwan() throws JSONException {
		db.insertquestioData(new JSONArray().put(new JSONObject().put("questionText", "Q").put("ansText", "A")
				.put("bhagwangId", "5").put("typeid", "3")), "3");

		// The row is stored with type "3" but read back by the bhagwan id "5" taken from its JSON
		// object.
		assertEquals(1, db.getAllQuestionData("5").size());
		assertEquals("A", db.getAllQuestionData("5").get(0).getAnswerText());
	}

	@Test
	public void listDatesAreNullUntilATypeHasRows() throws JSONException {
		// Before any rows of type "4" exist, both date lookups give null. After the insert, the
		// Bhagwan list date equals what Utils.getDateFormat() returns, so the date is stamped when
		// rows are stored.
		assertNull(db.getBhagwanlistDate("4"));
		assertNull(db.getartiDate("4"));

		db.insertbhagwangData(new JSONArray().put(new JSONObject().put("BhagwanId", "1").put("BhagwanName", "Adinath")), "4");
		assertEquals(Utils.getDateFormat(), db.getBhagwanlistDate("4"));
	}
}
