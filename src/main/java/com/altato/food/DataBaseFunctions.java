/*
 * Keeps a local SQLite table of restaurants and answers queries on it. insertRestaurantRecord
 * flattens a JSON feed of regions and their restaurants into one row per restaurant.
 * retrieveAndUpdateLocation finds rows whose main address or city contains a search text, writes
 * each match's distance from the caller's position into the distance column, and returns up to 50
 * rows nearest first; getRestaurantsWithin then filters on that stored column. Each public method
 * calls open() before touching sdb and closes it on its normal path, so sdb is only usable between
 * those two calls.
 */
package com.altato.food;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataBaseFunctions {
	private Context context;
	/**
	 * Replaced by every open() call and closed by close(), so the handle is only valid inside one
	 * public method.
	 */
	private SQLiteDatabase sdb;
	/**
	 * Created once per instance; it decides whether onCreate or onUpgrade runs when the database
	 * file is first opened.
	 */
	private DBHelper sdbHelper;
	private static final String DATABASE_NAME = "Restaurant.sqlite";
	/**
	 * Raising this number makes DBHelper.onUpgrade run on the next open, which drops and recreates
	 * the table and loses every stored row.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "Restaurant";
	/**
	 * These names are the real column names in the database file as written; changing a FIELD_
	 * constant without raising DATABASE_VERSION makes queries miss the existing column.
	 */
	private static final String FIELD_ID = "id";
	private static final String FIELD_NAME = "name";
	private static final String FIELD_CUISINE = "cuisine";
	private static final String FIELD_COST = "cost";
	private static final String FIELD_PHONE_NUMBER = "phoneNUmber";
	private static final String FIELD_MAIN_IMAGE = "mainImage";
	private static final String FIELD_LATITUDE = "latitude";
	private static final String FIELD_LONGITUDE = "longitude";
	private static final String FIELD_MAIN_ADDRESS = "mainAddress";
	private static final String FIELD_FULL_ADDRESS = "fullAddress";
	private static final String FIELD_CITY = "city";
	/**
	 * insertRestaurantRecord does not fill this column, so new rows hold NULL here until
	 * retrieveAndUpdateLocation writes a distance for them.
	 */
	private static final String FIELD_DISTANCE = "distance";

	/**
	 * Constructor to Bind The Class For Database
	 * */
	public DataBaseFunctions(Context context) {
		this.context = context;
		sdbHelper = new DBHelper(this.context);
	}

	/**
	 * Opens the writable database.
	 * 
	 */
	private DataBaseFunctions open() {
		// getWritableDatabase creates the file and calls DBHelper.onCreate the first time it runs.
		sdb = sdbHelper.getWritableDatabase();
		return this;
	}
	/**
	 * Closing the DB Instance 
	 * 
	 */
	private void close() {
		sdb.close();
	}
	/**
	 * Inner Class for database Creations. 
	 * 
	 */
	private class DBHelper extends SQLiteOpenHelper {
		public DBHelper(Context c) {
			super(c, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Latitude, longitude and distance are REAL, so they compare and sort as numbers; cost
			// and the other fields are kept as text.
			db.execSQL("CREATE TABLE " + TABLE_NAME + "( " +FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ FIELD_NAME + " TEXT, " + FIELD_CUISINE
					+ " TEXT, " + FIELD_COST + " TEXT, "
					+ FIELD_PHONE_NUMBER + " TEXT, " + FIELD_MAIN_IMAGE
					+ " TEXT, " + FIELD_LATITUDE+ " REAL, " + FIELD_LONGITUDE+ " REAL, " 
					+ FIELD_MAIN_ADDRESS+ " TEXT, " + FIELD_FULL_ADDRESS+ " TEXT, "+ 
					FIELD_CITY + " TEXT, " + FIELD_DISTANCE+ " REAL );");
			
			System.out.println("Database tables created" +
					"CREATE TABLE " + TABLE_NAME + "( " +FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ FIELD_NAME + " TEXT, " + FIELD_CUISINE
					+ " TEXT, " + FIELD_COST + " TEXT, "
					+ FIELD_PHONE_NUMBER + " TEXT, " + FIELD_MAIN_IMAGE
					+ " TEXT, " + FIELD_LATITUDE+ " REAL, " + FIELD_LONGITUDE+ " REAL, " 
					+ FIELD_MAIN_ADDRESS+ " TEXT, " + FIELD_FULL_ADDRESS+ " TEXT, "+ 
					FIELD_CITY + " TEXT, " + FIELD_DISTANCE+ " REAL );");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			// Runs only when DATABASE_VERSION is above the stored version; all rows are dropped,
			// so the data must be inserted again from the feed afterwards.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}
	}

	/**
	 * Return the number of Restaurant Records in the table. 
	 * 
	 */	
	public int countRestaurant() {
		int totalRestaurants = 0;
		open();
		// getCount walks every matching row to count it; an empty table gives 0.
		Cursor cursor = sdb.rawQuery("SELECT *" + "FROM " + TABLE_NAME, null);
		cursor.moveToFirst();
		totalRestaurants = cursor.getCount();
		System.out.println("get total events " + totalRestaurants);
		close();
		return totalRestaurants;
	}
	/**
	 * Return the Restaurant Records from the table. 
	 * 
	 */
	public ArrayList<RestaurantDetails> getRestaurantsWithin(float distance) {
		open();

		ArrayList<RestaurantDetails> valuesList = new ArrayList<RestaurantDetails>();
		Cursor c = null;
		// The float threshold is joined into the SQL text; rows whose distance is NULL, such as
		// rows never located, fail the comparison and are left out.
		c = sdb.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE "+FIELD_DISTANCE+" <= "+ distance, null);

		// moveToNext on a fresh cursor moves to the first row, so the loop visits each row and an
		// empty result returns an empty list.
		while (c.moveToNext()) {
			// Latitude and longitude are read as strings from REAL columns, so SQLite returns
			// their text form; the argument order must match the RestaurantDetails constructor.
			valuesList.add(new RestaurantDetails(c.getString(c
					.getColumnIndex(FIELD_NAME)), c.getString(c
					.getColumnIndex(FIELD_CITY)), c.getString(c
					.getColumnIndex(FIELD_MAIN_ADDRESS)), c.getString(c
					.getColumnIndex(FIELD_FULL_ADDRESS)), c.getString(c
							.getColumnIndex(FIELD_CUISINE)), c.getString(c
									.getColumnIndex(FIELD_PHONE_NUMBER)), c.getString(c
											.getColumnIndex(FIELD_LATITUDE)), 
											c.getString(c
													.getColumnIndex(FIELD_LONGITUDE)), c.getString(c
															.getColumnIndex(FIELD_MAIN_IMAGE)), c.getString(c
																	.getColumnIndex(FIELD_COST)), c.getDouble(c
																			.getColumnIndex(FIELD_DISTANCE))));
		}

		close();
		System.out.println("Values List=" + valuesList);
		return valuesList;
	}
	
	/**
	 * Insert the Restaurant Records into the table. 
	 * 
	 */
	public boolean insertRestaurantRecord(String json) {
		// Stays true unless parsing, a missing key or an insert throws.
		boolean flag = true;
		open();
		try {
			System.out.println("Json insert");
			// Expected shape: an object with a Regions array, each region holding City and a
			// Restaurant array whose objects carry Cost, Name, Cuisine, PhoneNumber, MainImageUrl
			// and an Address object with Latitude, Longitude, mainAdress and fullAdress.
			JSONObject jsonMainObject = new JSONObject(json);
			JSONArray stMainArray = jsonMainObject.getJSONArray("Regions");
			for (int i = 0; i < stMainArray.length(); i++) {
				// One ContentValues per region: the city is put once and each restaurant
				// overwrites the other keys before its insert, so every row carries its region's
				// city.
				ContentValues cv = new ContentValues();
				JSONObject jsonObject = stMainArray.getJSONObject(i);
				cv.put(FIELD_CITY, jsonObject.getString("City"));
				JSONArray stSubArray = jsonObject.getJSONArray("Restaurant");
				for (int j = 0; j < stSubArray.length(); j++) {
					JSONObject stSubobject = stSubArray.getJSONObject(j);
					cv.put(FIELD_COST, stSubobject.getString("Cost"));
					cv.put(FIELD_NAME, stSubobject.getString("Name"));
					cv.put(FIELD_CUISINE, stSubobject.getString("Cuisine"));
					cv.put(FIELD_PHONE_NUMBER, stSubobject.getString("PhoneNumber"));
					cv.put(FIELD_MAIN_IMAGE, stSubobject.getString("MainImageUrl"));
					JSONObject ojbAddress = stSubobject.getJSONObject("Address");
					// Coordinates are read as strings and parsed, so a non-numeric value throws
					// NumberFormatException and ends the whole import.
					cv.put(FIELD_LATITUDE, (Double.parseDouble(ojbAddress.getString("Latitude"))));
					cv.put(FIELD_LONGITUDE, (Double.parseDouble(ojbAddress.getString("Longitude"))));
					cv.put(FIELD_MAIN_ADDRESS, ojbAddress.getString("mainAdress"));
					cv.put(FIELD_FULL_ADDRESS, ojbAddress.getString("fullAdress"));
					// No transaction wraps the loops, so rows inserted before a failure stay in
					// the table; insertOrThrow throws on a failed insert instead of returning -1.
					sdb.insertOrThrow(TABLE_NAME, null, cv);

				}
			}
			close();
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
			System.out.println("Json insert Exeption");
		}
		return flag;
	}
	
	public void clearRestaurantTable() {
		open();
		// A null where clause deletes every row; the table itself remains.
		sdb.delete(TABLE_NAME, null, null);
		close();
	}
	
	/**
	 * Returns null rather than an empty list when no row matches the text, so callers must check
	 * for null before using the result.
	 */
	public ArrayList<RestaurantDetails> retrieveAndUpdateLocation(String address, double currentLat, double currentLang){
		open();
		double restaurantLat, restaurantLang;
		ArrayList<RestaurantDetails> valuesList = new ArrayList<RestaurantDetails>();
		Cursor c = null;
		// Looks for the text anywhere in the main address first, and tries the city only when that
		// finds nothing; % or _ inside the text act as LIKE wildcards.
		c = sdb.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE "+FIELD_MAIN_ADDRESS+" like ?", new String[] { "%" + address + "%" });
		if(c.getCount() <= 0) {
			c = sdb.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE "+FIELD_CITY+" like ?", new String[] { "%" + address + "%" });
		}
		if(c.getCount() > 0) {
			// Every stored distance is reset to an empty string before the matched rows get fresh
			// values.
			sdb.execSQL("update "+TABLE_NAME+" set "+FIELD_DISTANCE+" = '' where "+FIELD_DISTANCE+" IS NOT NULL");
			while (c.moveToNext()) { 
				restaurantLat = c.getDouble(c.getColumnIndex(FIELD_LATITUDE)); 
				restaurantLang = c.getDouble(c.getColumnIndex(FIELD_LONGITUDE));
				
				// Each matched row gets its distance in metres from the given position, keyed by
				// its id; a restaurant one degree of latitude north of the caller gets about
				// 111195.
				sdb.execSQL("UPDATE "+TABLE_NAME+" SET "+FIELD_DISTANCE+" = ? WHERE "+FIELD_ID+" = ?", new Object[] { calculateDistance(currentLat, currentLang, restaurantLat, restaurantLang), c.getLong(c.getColumnIndex(FIELD_ID)) });
			}
			// Queried again with main address OR city, sorted by the stored distance and capped at
			// 50 rows.
			c = sdb.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE "+FIELD_MAIN_ADDRESS+" like ? OR "+FIELD_CITY+" like ? ORDER BY "+FIELD_DISTANCE+" ASC LIMIT 50", new String[] { "%" + address + "%", "%" + address + "%" });
			while (c.moveToNext()) {
				valuesList.add(new RestaurantDetails(c.getString(c.getColumnIndex(FIELD_NAME)), 
						c.getString(c.getColumnIndex(FIELD_CITY)), 
						c.getString(c.getColumnIndex(FIELD_MAIN_ADDRESS)), 
						c.getString(c.getColumnIndex(FIELD_FULL_ADDRESS)), 
						c.getString(c.getColumnIndex(FIELD_CUISINE)), 
						c.getString(c.getColumnIndex(FIELD_PHONE_NUMBER)), String.valueOf(c.getDouble(c.getColumnIndex(FIELD_LATITUDE))), 
						String.valueOf(c.getDouble(c.getColumnIndex(FIELD_LONGITUDE))), 
						c.getString(c.getColumnIndex(FIELD_MAIN_IMAGE)), 
						c.getString(c.getColumnIndex(FIELD_COST)), 
						c.getDouble(c.getColumnIndex(FIELD_DISTANCE))));
				System.out.println("Distance::"+c.getDouble(c.getColumnIndex(FIELD_DISTANCE)));
			}
			close();
		}
		else {
			close();
			valuesList = null;
		}
		return valuesList;
	}

	/**
	 * Calculating the distance in metres.
	 * 
	 * @param oldLatitude old latitude
	 * @param oldLongitude old longitude
	 * @param newLatitude new latitude
	 * @param newLongitude new longitude
	 */
	private double calculateDistance(double oldLatitude, double oldLongitude, double newLatitude, double newLongitude) {
		// Haversine formula on a sphere of mean Earth radius: with points one degree of latitude
		// apart on one meridian, dLat is 0.017453 rad, a is 7.615e-5, c is 0.017453 and d is about
		// 111195 m.
		int R = 6371000; // metres
		double dLat = Math.toRadians(newLatitude-oldLatitude);
		double dLon = Math.toRadians(newLongitude-oldLongitude);
		double a = Math.sin(dLat/2) * Math.sin(dLat/2) + Math.cos(Math.toRadians(oldLatitude)) 
				* Math.cos(Math.toRadians(newLatitude)) * Math.sin(dLon/2) * Math.sin(dLon/2); 
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
		// Narrowed to float, so the result keeps about seven significant digits before it is
		// widened back to double.
		float d = (float) (R * c);
		System.out.println("distance ="+d);
		return d;
	}
}
