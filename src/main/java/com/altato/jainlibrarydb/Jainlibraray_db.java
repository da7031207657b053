/*
 * Local SQLite store for content the app downloads as JSON: library items, deity lists, quiz
 * questions and sets, notifications and news, ads, country codes, the month calendar, guru
 * profiles and the locations of temples and saints. Every query and insert method calls open()
 * first, which gets the helper's writable connection, and calls close() when done, so callers
 * never have to open the store themselves. Insert methods map the keys of a server payload onto
 * columns, and many of them empty the target table (or one type group of it) first, so the table
 * holds only the latest payload. The two location methods first write each row's distance from the
 * user in kilometres back into the table and then read the nearest rows within 50 km.
 * DatabaseHelper builds the latest schema on a fresh install and, on an older file, applies the
 * numbered upgrade steps one after another until the schema matches.
 */
package com.altato.jainlibrarydb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.altato.ads.AdData;
import com.altato.businessCategory.DropdownSelection;
import com.altato.calendar.CalenderData;
import com.altato.nityapooja.Library;
import com.altato.nityapooja.PujaDownloadData;
import com.altato.notification.NotificationData;
import com.altato.pratiyogita.Bhagwanlist;
import com.altato.pratiyogita.Question;
import com.altato.pratiyogitaQuiz.QuizModel;
import com.altato.saintsLocation.BioData;
import com.altato.saintsLocation.BioGraphyLocations;
import com.altato.temple.Temple;
import com.altato.user.Country;
import com.altato.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class Jainlibraray_db {

    //country table columns
    private static final String TABLE_NAME = "CountryCode";
    /**
     * Autoincrement key of CountryCode. The temple and saint methods also use it as the key of
     * NearByTemple and NearBySaint, because those create statements name their key column "id" as
     * well.
     */
    private static final String FIELD_ID = "id";
    private static final String FIELD_COUNTRYID = "CountryID";
    private static final String FIELD_COUNTRYNAME = "CountryName";
    private static final String FIELD_COUNTRYCODE = "CountryDialCode";
    private static final String FIELD_COUNTRYGMTDIFF = "CountryGMTDifference";
    private static final String FIELD_COUNTRYISOCODE = "CountryIsoCode";

    /**
     * Columns of Api_Table. One row is kept per API name, with the day it was last stamped and a
     * status that insertApiData and updateApiDate always write as 0.
     */
    public static final String API_NAME = "apiName";
    public static final String API_STATUS = "status";
    public static final String API_DATE = "date";

    /**
     * Day stamp taken from Utils.getDateFormat() by several insert methods. getBhagwanlistDate,
     * getquestionDate and getartiDate read it back to tell when a group of rows was stored.
     */
    public static final String T_DATE = "t_date";

    /**
     * Groups bhagwan_data rows by content type, so that insertbhagwangData and clearBhagwanTable
     * can replace one group while leaving the other groups as they are.
     */
    public static final String TYPE_ID = "type_id";

    private static final String TABLE_NAME_QUIZ_MAIN = "QuizMain";
    private static final String TABLE_NAME_QUIZ_CATEGORY = "QuizCategory";
    private static final String TABLE_NAME_ADS = "ADS_TABLE";

    private static final String TABLE_NOTIFICATION = "notification_table";
    /**
     * Holds the server's NotifyId, not the table's own key. deleteNotification, getImageUrl and
     * the two limit queries all match on this value.
     */
    public static final String T_ID = "t_id";
    public static final String T_MSG = "t_msg";
    public static final String T_NOTIFYLANG = "t_notifylang";
    public static final String T_NAME = "t_name";
    public static final String T_URL = "t_url";
    public static final String T_NOTIFY_AUDIO_URL = "notifyAudioUrl";
    public static final String T_NOTIFY_VIDEO_URL = "notifyVideoUrl";
    /**
     * Notifications and news share one table and are told apart by this column. The queries here
     * filter on the literal values 'JLNotification' and 'JLNews'.
     */
    public static final String T_NOTIFY_TYPE = "notifyType";

    /**
     * 0 means unread and 1 means read. The column defaults to 0, so each inserted row starts
     * unread until updateNotificationStatus or updateNewsStatus sets it to 1.
     */
    public static final String T_READ_STATUS = "t_readStatus";

    private static final String BHAGWAN_DATA = "bhagwan_data";
    public static final String BHAGWAN_ID = "bhagwan_id";
    public static final String BHAGWAN_NAME = "bhagwan_name";

    private static final String AARTI_TABLE = "aarti_Table";
    public static final String AARTI_ID = "aarti_id";
    public static final String AARTI_NAME = "aarti_name";
    public static final String AARTI_NAME_HINDI = "aarti_name_hindi";
    public static final String AARTI_FILE = "aarti_file";
    /**
     * getSearchData and getPujaData join this column to bhagwan_data.bhagwan_id, so in the rows
     * those joins return it carries a bhagwan id.
     */
    public static final String Arti_TYPE_ID = "TypeId";

    private static final String API_TABLE = "Api_Table";

    public static final String T_BHAGWAN_ID = "t_bhagwanId";
    public static final String T_QUESTION = "t_question";
    public static final String T_ANSWER = "t_answer";

    public static final String Q_TYPE_ID = "qtypeid";
    public static final String Q_BHAGWANGI_ID = "bhagwangi_id";
    public static final String Q_QUESTION = "question";
    public static final String Q_ANSWER = "answer";

    /**
     * Names the same "t_id" column as T_ID. T_DATE_TIME is the notification's stored time, which
     * insertNotificationData takes from the device when the row is inserted.
     */
    public static final String T_NID = "t_id";
    public static final String T_DATE_TIME = "date";


    public static final String date_formate = "yyyy-MM-dd";

    private static final String QUESTION_TABLE = "question_Table";

    //QuizCategoryTable Table
    private static final String FIELD_CATEGORY_NO = "categoryId";
    private static final String FIELD_CATEGORY_NAME = "categoryName";
    private static final String FIELD_CATEGORY_SET_NO = "setNo";
    private static final String FIELD_CATEGORY_SET_TITLE = "setTitle";
    /**
     * These public names hold the same strings as the private FIELD_CATEGORY_* constants above, so
     * either set refers to the same QuizCategory columns.
     */
    public static final String QUIZ_CATEGORY_ID = "categoryId";
    public static final String QUIZ_CATEGORY_NAME = "categoryName";
    public static final String QUIZ_SET_NO = "setNo";
    public static final String QUIZ_SET_TITLE = "setTitle";

    //QuizMain Table
    private static final String FIELD_ID_NUMBER = "tableId";
    /**
     * Rows in QuizMain are looked up by question number, set number and bhagwan id together; the
     * autoincrement tableId key is never used in a query here.
     */
    private static final String FIELD_QUESTION_NUMBER = "questionNumber";
    private static final String FIELD_QUESTION_NAME = "questionName";
    private static final String FIELD_CORRECT_ANSWER = "correctAnswer";
    private static final String FIELD_ANSWERS_OPTIONS_2 = "option2";
    private static final String FIELD_QUESTION_TIME_IN_SEC = "questionTimeInSec";
    private static final String FIELD_QUESTION_START_TIME_IN_SECS = "questionStartTimeInSecs";
    private static final String FIELD_QUESTION_END_TIME_IN_SECS = "questionEndTimeInSecs";
    private static final String FIELD_ANSWER_POINTS = "answerPoints";
    private static final String FIELD_QUESTION_CATEGORY = "questionCategory";
    private static final String FIELD_ANSWERS_OPTIONS_1 = "option1";
    /**
     * Stays NULL from insert until updateQuestionForSet writes the user's choice.
     * getQestionSetCompletionCount counts the answered questions by testing this column for NULL.
     */
    private static final String FIELD_QUESTION_USER_ANSWER = "questionUserAnswer";
    private static final String FIELD_ANSWERS_OPTIONS_3 = "option3";
    private static final String FIELD_ANSWERS_OPTIONS_4 = "option4";
    private static final String FIELD_QUIZ_SET_NUMBER = "questionSetNumber";
    /**
     * Filled from the bhagwanId argument of insertQuizData. getQuestionCountForSet passes its
     * categoryId argument into the same column test.
     */
    private static final String FIELD_QUIZ_BHAGWAN_ID = "bhagwanId";

    // Ads Table
    private static final String FIELD_AD_STATUS = "status";
    /**
     * Ad columns filled by insertAdsData from the keys ImageURL, AdmobKey, ClickURL, PageAlias,
     * BannerType and AdSize.
     */
    private static final String FIELD_RENDER_URL = "renderURL";
    private static final String FIELD_ADMOB_KEY = "adMobKey";
    private static final String FIELD_CLICK_URL = "clickURL";
    private static final String FIELD_PAGE_ALIAS = "pageAlias";
    private static final String FIELD_BANNER_TYPE = "bannerType";
    private static final String FIELD_ADS_SIZE = "adsSize";


    private static final String TABLE_GURU_DETAILS = "guru_table";
    public static final String BIO_ID = "bio_id";
    public static final String BIO_NAME = "bio_name";
    public static final String BIO_DETAILS = "bio_details";
    public static final String BIO_CONTACT_NO = "bio_contact_no";
    public static final String BIO_FILE_URL = "bio_file_url";
    public static final String BIO_PROFILE_PICTURE = "bio_profile_picture";
    public static final String BIO_LOCATION_ADDRESS = "bio_address";


    private static final String TABLE_NEARBY_TEMPLE = "NearByTemple";
    private static final String FIELD_TEMPLE_NAME = "templeName";
    private static final String FIELD_TEMPLE_ADDRESS = "templeAddress";
    private static final String FIELD_STATE = "state";
    private static final String FIELD_LATITUDE = "latitude";
    private static final String FIELD_LONGITUDE = "longitude";
    private static final String FIELD_PHONE_NUMBER = "phoneNumber";
    /**
     * Kilometres from the user's last queried position. retrieveAndUpdateLocation rewrites it each
     * time it runs; the server payload never sets it.
     */
    private static final String FIELD_DISTANCE = "distance";

    private static final String TABLE_NEARBY_SAINT = "NearBySaint";
    private static final String FIELD_BIO_NAME = "bioName";
    /**
     * The strings "distance", "latitude" and "longitude" match the temple columns, which is why
     * retrieveAndUpdateSaintLocation can read and write NearBySaint through the temple constants.
     */
    private static final String FIELD_BIO_DISTANCE = "distance";
    private static final String FIELD_LOCATION_ADDRESS = "locationAddress";
    private static final String FIELD_EVENT_DATE_TIME = "eventDateTime";
    private static final String FIELD_BIO_ID = "bioId";
    private static final String FIELD_LOCATION_ID = "locationId";
    private static final String FIELD_BIO_LATITUDE = "latitude";
    private static final String FIELD_BIO_LONGITUDE = "longitude";


    //Calender
    private static final String CALENDER_TABLE = "calender_Table";
    /**
     * These columns are listed in create order. getallCalenderdata reads them by index 0 to 5, so
     * changing the order changes which setter receives which value.
     */
    public static final String MONTH_M = "month_m";
    public static final String START_M = "start_m";
    public static final String END_M = "end_m";
    public static final String VIKRAM_SAMVAT_M = "vikram_samvat_m";
    public static final String VEER_SAMVAT_M = "veer_samvat_m";
    public static final String DAY_M = "day_m";


    // table name
    private static final String MONTH_CALENDER_TABLE = "month_calender_Table";


    /**
     * File name passed to SQLiteOpenHelper; the database is stored under it in the app's private
     * database directory.
     */
    private static final String DATABASE_NAME = "jainlibrary.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file. Raising it to 8 makes an
     * existing file run onUpgrade with oldVersion 7, so a new case 7 step has to be added together
     * with the raise.
     */
    private static final int DATABASE_VERSION = 7;

    /**
     * One helper per instance. SQLiteOpenHelper keeps the database open after the first
     * getWritableDatabase call, so later open() calls reuse that connection.
     */
    private DatabaseHelper mDbHelper;
    /**
     * This instance's connection, so a close() on one thread cannot close another's mid-query.
     */
    private SQLiteDatabase mDb;
    /**
     * Kept only to build the helper in the constructor.
     */
    private final Context mCtx;


    /**
     * question_Table has no key column. getAllQuestionData reads the question and answer by index
     * 0 and 1, which depends on this column order.
     */
    private static final String CREATE_QUESTION_TABLE = "create table "
            + QUESTION_TABLE + " (" + T_QUESTION + " text, " + T_ANSWER
            + " text, " + T_BHAGWAN_ID + " text," + T_DATE + " text);";
    /**
     * Column order is bhagwan_id, bhagwan_name, type_id, t_date. Both getbhagwanData methods read
     * indexes 0 to 2 in that order.
     */
    private static final String CREATE_BHAGWAN_DATA = "create table " + BHAGWAN_DATA + " ("
            + BHAGWAN_ID + " text, " + " " + BHAGWAN_NAME + "  text, " + TYPE_ID + " text," + T_DATE + " text);";
    /**
     * Column order is id, name, Hindi name, file, TypeId, t_date. getAartiData reads indexes 0 to
     * 4 in that order.
     */
    private static final String CREATE_AARTI_TABLE = "create table " + AARTI_TABLE + " ("
            + AARTI_ID + " text, " + AARTI_NAME + " text, " + AARTI_NAME_HINDI + " text, " + AARTI_FILE + " text, " + Arti_TYPE_ID + " text," + T_DATE + " text);";
    /**
     * No key and no unique column, so nothing prevents two rows with the same apiName.
     * updateApiStatus and isApiDateUpdated act on every row with the given name.
     */
    private static final String CREATE_API_TABLE = "create table " + API_TABLE + " ("
            + API_NAME + " text, " + API_STATUS + " int, " + API_DATE + " text," + T_DATE + " text);";
    /**
     * Time and points columns are typed INTEGER, and insertQuizData parses their JSON strings with
     * Integer.parseInt before storing them.
     */
    private static final String CREATE_QUIZ_TABLE = "CREATE TABLE " + TABLE_NAME_QUIZ_MAIN
            + "( " + FIELD_ID_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + FIELD_QUESTION_NUMBER + " INTEGER , "
            + FIELD_QUESTION_NAME + " TEXT , "
            + FIELD_CORRECT_ANSWER + " TEXT, "
            + FIELD_ANSWERS_OPTIONS_2 + " TEXT, "
            + FIELD_QUESTION_TIME_IN_SEC + " INTEGER, "
            + FIELD_QUESTION_START_TIME_IN_SECS + " INTEGER, "
            + FIELD_QUESTION_END_TIME_IN_SECS + " INTEGER, "
            + FIELD_ANSWER_POINTS + " INTEGER, "
            + FIELD_QUESTION_CATEGORY + " TEXT, "
            + FIELD_ANSWERS_OPTIONS_1 + " TEXT, "
            + FIELD_QUESTION_USER_ANSWER + " TEXT, "
            + FIELD_ANSWERS_OPTIONS_3 + " TEXT, "
            + FIELD_ANSWERS_OPTIONS_4 + " TEXT, "
            + FIELD_QUIZ_SET_NUMBER + " TEXT, "
            + FIELD_QUIZ_BHAGWAN_ID + " TEXT ," + T_DATE + " text);";

    // Quiz Data SQL Statement
    private static final String CREATE_QUIZ_CATEGORY_TABLE = "CREATE TABLE " + TABLE_NAME_QUIZ_CATEGORY
            + "( " + FIELD_ID_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + FIELD_CATEGORY_NO + " TEXT , "
            + FIELD_CATEGORY_NAME + " TEXT , "
            + FIELD_CATEGORY_SET_NO + " TEXT, "
            + FIELD_CATEGORY_SET_TITLE + " TEXT ," + T_DATE + " text);";

    // Country Code SQL Statement
    private static final String CREATE_COUNTRY_CODE_TABLE = "CREATE TABLE " + TABLE_NAME
            + "( " + FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + FIELD_COUNTRYID + " TEXT , "
            + FIELD_COUNTRYNAME + " TEXT , "
            + FIELD_COUNTRYCODE + " TEXT, " + FIELD_COUNTRYGMTDIFF + " TEXT," + FIELD_COUNTRYISOCODE + " TEXT );";

    // Calender Code
    private static final String CREATE_CALENDER_TABLE = "create table " + CALENDER_TABLE + " ("
            + MONTH_M + " text, " + START_M + " text, " + END_M + " text," + VIKRAM_SAMVAT_M + " text," + VEER_SAMVAT_M + " text," + DAY_M + " text);";

    /**
     * Notification schema for fresh installs. It must hold exactly the columns of
     * CREATE_NOTIFICATION_TABLE_V2 plus every ALTER below, so a new file and an upgraded file end
     * up with the same columns.
     */
    private static final String CREATE_NOTIFICATION_TABLE = "create table  " + TABLE_NOTIFICATION + "( "
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + T_ID + " TEXT, "
            + T_MSG + " TEXT , "
            + T_URL + " TEXT, "
            + T_NOTIFYLANG + " TEXT, " + T_READ_STATUS + " INTEGER DEFAULT 0, " + T_DATE_TIME + " TEXT, " + T_NOTIFY_AUDIO_URL + " TEXT, " + T_NOTIFY_VIDEO_URL + " TEXT, " + T_NOTIFY_TYPE + " TEXT );";

    /**
     * The notification table as version 2 made it; the later upgrade steps add the other columns.
     */
    private static final String CREATE_NOTIFICATION_TABLE_V2 = "create table  " + TABLE_NOTIFICATION + "( "
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + T_ID + " TEXT, "
            + T_MSG + " TEXT , "
            + T_URL + " TEXT, "
            + T_NOTIFYLANG + " TEXT );";


    // Ads Table SQL Statement
    private static final String CREATE_ADS_TABLE = "CREATE TABLE " + TABLE_NAME_ADS
            + "( " + FIELD_PAGE_ALIAS + " TEXT, "
            + FIELD_ADS_SIZE + " TEXT, "
            + FIELD_BANNER_TYPE + " TEXT, "
            + FIELD_RENDER_URL + " TEXT, "
            + FIELD_ADMOB_KEY + " TEXT, "
            + FIELD_AD_STATUS + " TEXT, "
            + FIELD_CLICK_URL + " TEXT );";

    /**
     * Each ALTER adds one column. SQLite gives rows that already exist the column default, so old
     * notifications become unread (0) and get NULL in the added text columns.
     */
    private static final String ALTER_NOTIFICATION_TABLE = " alter table "
            + TABLE_NOTIFICATION + " add column " + T_READ_STATUS + " INTEGER DEFAULT 0";

    private static final String ALTER_NOTIFICATION_TABLE_FOR_DATE = " alter table "
            + TABLE_NOTIFICATION + " add column " + T_DATE_TIME + " TEXT";

    /**
     * Column order is id, name, details, contact, file URL, picture, address. getGuruJiData and
     * getSearchDataGuruJi read indexes 0 to 4.
     */
    private static final String CREATE_GURU_JI_TABLE = "create table  " + TABLE_GURU_DETAILS + "( "
            + BIO_ID + " TEXT , "
            + BIO_NAME + " TEXT, "
            + BIO_DETAILS + " TEXT , "
            + BIO_CONTACT_NO + " TEXT, "
            + BIO_FILE_URL + " TEXT, "
            + BIO_PROFILE_PICTURE + " TEXT, "
            + BIO_LOCATION_ADDRESS + " TEXT" + " );";


    /**
     * Latitude, longitude and distance are REAL, so the distance filter in
     * retrieveAndUpdateLocation compares numbers rather than text.
     */
    private static final String CREATE_NEAR_TEMPLE_TABLE = "create table  " + TABLE_NEARBY_TEMPLE + "( "
            + "id INTEGER PRIMARY KEY AUTOINCREMENT , "
            + FIELD_TEMPLE_NAME + " TEXT, "
            + FIELD_TEMPLE_ADDRESS + " TEXT , "
            + FIELD_STATE + " TEXT , "
            + FIELD_LATITUDE + " REAL, "
            + FIELD_LONGITUDE + " REAL, "
            + FIELD_PHONE_NUMBER + " TEXT, "
            + FIELD_DISTANCE + " REAL " + " );";

    /**
     * This is the only create statement here with "if not exists", so running upgradeVersion7 on a
     * file that already has NearBySaint, as Reset does, does not fail on this statement.
     */
    private static final String CREATE_NEAR_SAINT_TABLE = "create table if not exists " + TABLE_NEARBY_SAINT + "( "
            + "id INTEGER PRIMARY KEY AUTOINCREMENT , "
            + FIELD_BIO_NAME + " TEXT, "
            + FIELD_LOCATION_ADDRESS + " TEXT , "
            + FIELD_BIO_ID + " TEXT , "
            + FIELD_BIO_LATITUDE + " REAL, "
            + FIELD_BIO_LONGITUDE + " REAL, "
            + FIELD_LOCATION_ID + " TEXT, "
            + FIELD_BIO_DISTANCE + " REAL, "
            + FIELD_EVENT_DATE_TIME + " TEXT " + " );";

    private static final String ALTER_NOTIFICATION_TABLE_FOR_AUDIO = " alter table "
            + TABLE_NOTIFICATION + " add column " + T_NOTIFY_AUDIO_URL + " TEXT";

    private static final String ALTER_NOTIFICATION_TABLE_FOR_VIDEO = " alter table "
            + TABLE_NOTIFICATION + " add column " + T_NOTIFY_VIDEO_URL + " TEXT";

    private static final String ALTER_NOTIFICATION_TABLE_FOR_TYPE = " alter table "
            + TABLE_NOTIFICATION + " add column " + T_NOTIFY_TYPE + " TEXT";

    /**
     * Adds the ISO code column that getCountryIdFromISOCode searches and getCountryINfo reads.
     * Rows that were already stored get NULL.
     */
    private static final String ALTER_COUNTRY_TABLE_FOR_ISO_CODE = " alter table "
            + TABLE_NAME + " add column " + FIELD_COUNTRYISOCODE + " TEXT";


    /**
     * Brings a version-1 file to version 2: the notification table with its first five columns,
     * and the ads table.
     */
    private static void upgradeVersion2(SQLiteDatabase mDb) {
        mDb.execSQL(CREATE_NOTIFICATION_TABLE_V2);
        mDb.execSQL(CREATE_ADS_TABLE);
    }

    /**
     * Adds the read-status column, with default 0, to a version-2 notification table.
     */
    private static void upgradeVersion3(SQLiteDatabase mDb) {
        mDb.execSQL(ALTER_NOTIFICATION_TABLE);
    }

    /**
     * Adds the text date column that insertNotificationData fills and the notification lists read.
     */
    private static void upgradeVersion4(SQLiteDatabase mDb) {
        mDb.execSQL(ALTER_NOTIFICATION_TABLE_FOR_DATE);
    }

    /**
     * Creates the guru and temple tables with the same statements onCreate uses, so a file
     * upgraded through version 5 matches a fresh one.
     */
    private static void upgradeVersion5(SQLiteDatabase mDb) {
        mDb.execSQL(CREATE_GURU_JI_TABLE);
        mDb.execSQL(CREATE_NEAR_TEMPLE_TABLE);
    }

    /**
     * SQLite's ALTER TABLE adds one column per statement, so the three notification columns and
     * the country ISO column each need their own call.
     */
    private static void upgradeVersion6(SQLiteDatabase mDb) {
        mDb.execSQL(ALTER_NOTIFICATION_TABLE_FOR_AUDIO);
        mDb.execSQL(ALTER_NOTIFICATION_TABLE_FOR_VIDEO);
        mDb.execSQL(ALTER_NOTIFICATION_TABLE_FOR_TYPE);
        mDb.execSQL(ALTER_COUNTRY_TABLE_FOR_ISO_CODE);
    }

    /**
     * Creates NearBySaint, the only table added at version 7.
     */
    private static void upgradeVersion7(SQLiteDatabase mDb) {
        mDb.execSQL(CREATE_NEAR_SAINT_TABLE);
    }


    /**
     * Builds or migrates the file the first time the enclosing class calls getWritableDatabase.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * The null cursor factory makes the database use the default cursors.
         */
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when the file does not exist yet or has no stored version. It creates every
         * table in its latest form at once, so none of the upgrade steps run on a fresh install.
         */
        @Override
        public void onCreate(SQLiteDatabase mDb) {
            Log.v("create db", " start");
            mDb.execSQL(CREATE_QUESTION_TABLE);
            mDb.execSQL(CREATE_BHAGWAN_DATA);
            mDb.execSQL(CREATE_AARTI_TABLE);
            mDb.execSQL(CREATE_API_TABLE);
            mDb.execSQL(CREATE_QUIZ_TABLE);
            mDb.execSQL(CREATE_QUIZ_CATEGORY_TABLE);
            mDb.execSQL(CREATE_COUNTRY_CODE_TABLE);
            mDb.execSQL(CREATE_CALENDER_TABLE);
            mDb.execSQL(CREATE_NOTIFICATION_TABLE);
            mDb.execSQL(CREATE_ADS_TABLE);
            mDb.execSQL(CREATE_GURU_JI_TABLE);
            mDb.execSQL(CREATE_NEAR_TEMPLE_TABLE);
            mDb.execSQL(CREATE_NEAR_SAINT_TABLE);

        }

        /**
         * SQLiteOpenHelper calls this inside a transaction when the stored version is lower than
         * DATABASE_VERSION. newVersion is not read; the starting case alone decides which steps
         * run.
         */
        @Override
        public void onUpgrade(SQLiteDatabase mDb, int oldVersion, int newVersion) {
            // Any statement that throws stops the remaining steps. The error is logged and passed
            // on, so SQLiteOpenHelper rolls the upgrade back, keeps the old version and the steps
            // run again on the next open.
            try {
                Log.v("Upgrade db", " start");
                // Each step falls through so that all later upgrades are applied too
                switch (oldVersion) {
                    case 1:
                        Log.v("Upgrade db", "version2");
                        upgradeVersion2(mDb);
                    case 2:
                        Log.v("Upgrade db", "version3");
                        upgradeVersion3(mDb);
                    case 3:
                        Log.v("Upgrade db", "version4");
                        upgradeVersion4(mDb);
                    case 4:
                        Log.v("Upgrade db", "version5");
                        upgradeVersion5(mDb);
                    case 5:
                        Log.v("Upgrade db", "version6");
                        upgradeVersion6(mDb);
                    case 6:
                        Log.v("Upgrade db", "version7");
                        upgradeVersion7(mDb);


                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("Upgrade db", "exception");
                // Rethrowing is allowed without a throws clause because the try body throws only
                // unchecked exceptions. Throwing makes SQLiteOpenHelper give up the open instead
                // of storing the new version.
                throw e;
            }
        }
    }


    /**
     * Runs the upgrade chain from version 2 onward against this instance's connection, so open()
     * must have run first.
     */
    public void Reset() {
        // oldVersion 1 makes the switch start at its first case, so every step from
        // upgradeVersion2 through upgradeVersion7 runs in order.
        mDbHelper.onUpgrade(this.mDb, 1, 1);
    }


    /**
     * Only builds the helper; the file is not opened or created until the first open().
     */
    public Jainlibraray_db(Context ctx) {
        this.mCtx = ctx;
        mDbHelper = new DatabaseHelper(mCtx);
    }


    /**
     * The first call creates the file or runs onCreate or onUpgrade as needed. Takes a reference
     * that close() gives back, so a connection another thread is using stays open. Returns this so
     * it can be chained.
     */
    public Jainlibraray_db open() throws SQLException {
        // Returns the helper's cached connection after the first call. The extra reference taken
        // on the next line is what one later close() gives back.
        mDb = mDbHelper.getWritableDatabase();
        mDb.acquireReference();
        return this;
    }

    /**
     * SQLiteDatabase.close() releases one reference rather than closing outright; the connection
     * closes only when its reference count reaches zero.
     */
    public void close() {
        if (mDb != null) {
            mDb.close();
        }
    }


    /**
     * Returns the number of rows in NearByTemple, or 0 when the table is empty.
     */
    public int countTemple() {
        open();
        int total = 0;
        final String TEMPLE_QUERY = "SELECT *FROM  NearByTemple";
        Cursor pcursor = mDb.rawQuery(TEMPLE_QUERY, null);
        pcursor.moveToFirst();
        total = pcursor.getCount();
        System.out.println("get total events " + total);
        close();
        return total;
    }

    /**
     * Parses a payload shaped as countryList, then stateList within each country, then TempleList
     * within each state, and stores one row per temple. It returns true when the whole payload was
     * stored and false when parsing or an insert threw.
     */
    public boolean insertNearByTempleRecord(String jaString) {
        open();
        boolean result = false;
        try {
            System.out.println("Json insert");
            JSONObject jobject = new JSONObject(jaString);
            JSONArray countryArray = jobject.getJSONArray("countryList");
            if (countryArray != null) {
                // Clears every stored temple first, so the table reflects only this payload. If a
                // later entry fails, the rows inserted before it stay and the method returns
                // false.
                mDb.delete(TABLE_NEARBY_TEMPLE, null, null);
                for (int m = 0; m < countryArray.length(); m++) {

                    JSONArray regionArray = countryArray.getJSONObject(m).getJSONArray("stateList");
                    for (int i = 0; i < regionArray.length(); i++) {

                        JSONObject mainObject = regionArray.getJSONObject(i);
                        // One ContentValues object serves a whole state. The state name is set
                        // once, and each temple overwrites the other keys before its insert, so
                        // every row of that state carries the state name.
                        ContentValues values = new ContentValues();
                        values.put(FIELD_STATE, mainObject.getString("stateName"));

                        JSONArray templeArray = mainObject.getJSONArray("TempleList");
                        for (int j = 0; j < templeArray.length(); j++) {

                            JSONObject templeObject = templeArray.getJSONObject(j);
                            values.put(FIELD_TEMPLE_NAME, templeObject.getString("TempleTitle"));
                            values.put(FIELD_TEMPLE_ADDRESS, templeObject.getString("TempleAddress"));
                            // Coordinates arrive as strings. Double.parseDouble throws
                            // NumberFormatException for text such as an empty string, which the
                            // catch turns into a false result.
                            values.put(FIELD_LATITUDE, Double.parseDouble(templeObject.getString("latitude")));
                            values.put(FIELD_LONGITUDE, Double.parseDouble(templeObject.getString("longitude")));

                            JSONArray phoneNumberArray = templeObject.getJSONArray("PhoneNumber");
                            // Phone numbers are joined into one text column with "," so that
                            // retrieveAndUpdateLocation can split them back into a list.
                            values.put(FIELD_PHONE_NUMBER, Utils.combinedStringFromJsonArray(phoneNumberArray, ","));

                            mDb.insertOrThrow(TABLE_NEARBY_TEMPLE, null, values);
                        }
                    }
                }
            }
            close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
            System.out.println("Json insert Exeption");
        }
        return result;
    }

    /**
     * Replaces all saint locations with the rows of jsonArray and returns true when every entry
     * was stored. A missing key or a non-numeric coordinate ends the loop and makes it return
     * false.
     */
    public boolean insertNearBySaintRecord(JSONArray jsonArray) {
        open();
        boolean result = false;
        try {
            System.out.println("Json saint location insert");
            if (jsonArray != null) {
                // Clears the table before inserting, so only this array's locations remain. A null
                // array skips both the delete and the inserts and still returns true.
                mDb.delete(TABLE_NEARBY_SAINT, null, null);
                for (int j = 0; j < jsonArray.length(); j++) {
                    // Storing each json item in variable
                    JSONObject locationObject = jsonArray.getJSONObject(j);
                    ContentValues values = new ContentValues();
                    values.put(FIELD_BIO_NAME, locationObject.getString("bio_name"));
                    values.put(FIELD_LOCATION_ADDRESS, locationObject.getString("location_address"));
                    values.put(FIELD_EVENT_DATE_TIME, locationObject.getString("event_datetime"));
                    values.put(FIELD_LOCATION_ID, locationObject.getString("location_id"));
                    values.put(FIELD_BIO_ID, locationObject.getString("bio_id"));
                    values.put(FIELD_BIO_LATITUDE, Double.parseDouble(locationObject.getString("latitude")));
                    values.put(FIELD_BIO_LONGITUDE, Double.parseDouble(locationObject.getString("longitude")));
                    mDb.insertOrThrow(TABLE_NEARBY_SAINT, null, values);
                }
            }
            close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
            System.out.println("Json insert Exeption");
        }
        return result;
    }

    /**
     * Works in two passes. The first writes each temple's distance in kilometres from (currentLat,
     * currentLang) into its row; the second reads up to 50 temples within 50 km, nearest first.
     * The list is empty when the table is empty.
     */
    public ArrayList<Temple> retrieveAndUpdateLocation(double currentLat, double currentLang) {
        open();
        ArrayList<Temple> templeList = new ArrayList<Temple>();
        try {
            // Extracting data from SQLite DB
            Cursor mainCursor = mDb.rawQuery("SELECT * FROM " + TABLE_NEARBY_TEMPLE, null);
            // getCount also runs the query. An empty table skips both passes and returns the empty
            // list.
            if (mainCursor != null && mainCursor.getCount() > 0) {
                while (mainCursor.moveToNext()) {
                    // distance() takes latitude first and longitude second, matching the order
                    // these values are read.
                    double templeLat = mainCursor.getDouble(mainCursor.getColumnIndex(FIELD_LATITUDE));
                    double templeLang = mainCursor.getDouble(mainCursor.getColumnIndex(FIELD_LONGITUDE));
                    int id = mainCursor.getInt(mainCursor.getColumnIndex(FIELD_ID));
                    double distanceCalcutlated = distance(currentLat, currentLang, templeLat, templeLang);

                    ContentValues values = new ContentValues();
                    values.put(FIELD_DISTANCE, distanceCalcutlated);
                    // Update the distance between the user and the temple
                    mDb.update(TABLE_NEARBY_TEMPLE, values, FIELD_ID + " = ?", new String[]{id + ""});
                    System.out.println("distance= " + distanceCalcutlated);
                }
                if (mainCursor != null && !mainCursor.isClosed()) {
                    mainCursor.close();
                }

                Cursor cursor;
                // The REAL distance column gives the quoted 50 numeric affinity, so the test
                // compares numbers. For example, a temple 12.3 km away is included, one 50.1 km
                // away is left out, and at most 50 rows come back in ascending order.
                cursor = mDb.rawQuery("SELECT * FROM " + TABLE_NEARBY_TEMPLE + " where distance <= '50' ORDER BY distance LIMIT 50", null);

                while (cursor.moveToNext()) {
                    Temple temple = new Temple();
                    temple.setTempleTitle(cursor.getString(cursor.getColumnIndex(FIELD_TEMPLE_NAME)));
                    temple.setTempleAddress(cursor.getString(cursor.getColumnIndex(FIELD_TEMPLE_ADDRESS)));

                    // The REAL value is read as a string; SQLite converts the stored number to its
                    // text form.
                    temple.setLatitude(cursor.getString(cursor.getColumnIndex(FIELD_LATITUDE)));
                    temple.setLongitude(cursor.getString(cursor.getColumnIndex(FIELD_LONGITUDE)));

                    String str = cursor.getString(cursor.getColumnIndex(FIELD_PHONE_NUMBER));
                    // The split removes spaces around each comma, so "111, 222 ,333" becomes the
                    // three entries 111, 222 and 333. A value with no comma gives a list of one
                    // entry.
                    List<String> phoneNumberList = Arrays.asList(str.split("\\s*,\\s*"));
                    temple.setPhoneNumber(phoneNumberList);

                    templeList.add(temple);
                    System.out.println("distance get= " + cursor.getString(cursor.getColumnIndex(FIELD_DISTANCE)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close();
        return templeList;
    }

    /**
     * Same two-pass scheme as retrieveAndUpdateLocation, applied to NearBySaint: it stores each
     * location's distance in kilometres, then returns at most 50 locations within 50 km, nearest
     * first.
     */
    public ArrayList<BioGraphyLocations> retrieveAndUpdateSaintLocation(double currentLat, double currentLang) {
        open();
        ArrayList<BioGraphyLocations> saintLocationList = new ArrayList<BioGraphyLocations>();
        try {
            // Extracting data from SQLite DB
            Cursor mainCursor = mDb.rawQuery("SELECT * FROM " + TABLE_NEARBY_SAINT, null);
            if (mainCursor != null && mainCursor.getCount() > 0) {
                while (mainCursor.moveToNext()) {
                    // Temple constants are used here because their strings, "latitude",
                    // "longitude", "id" and "distance", are also NearBySaint's column names.
                    double saintLat = mainCursor.getDouble(mainCursor.getColumnIndex(FIELD_LATITUDE));
                    double saintLang = mainCursor.getDouble(mainCursor.getColumnIndex(FIELD_LONGITUDE));
                    int id = mainCursor.getInt(mainCursor.getColumnIndex(FIELD_ID));
                    double distanceCalcutlated = distance(currentLat, currentLang, saintLat, saintLang);

                    ContentValues values = new ContentValues();
                    values.put(FIELD_DISTANCE, distanceCalcutlated);
                    // Update the distance between the user and the saint's location
                    mDb.update(TABLE_NEARBY_SAINT, values, FIELD_ID + " = ?", new String[]{id + ""});
                    System.out.println("distance= " + distanceCalcutlated);
                }
                if (mainCursor != null && !mainCursor.isClosed()) {
                    mainCursor.close();
                }

                Cursor cursor;
                cursor = mDb.rawQuery("SELECT * FROM " + TABLE_NEARBY_SAINT + " where distance <= '50' ORDER BY distance LIMIT 50", null);

                while (cursor.moveToNext()) {
                    BioGraphyLocations bioGraphyLocations = new BioGraphyLocations();
                    bioGraphyLocations.setBio_name(cursor.getString(cursor.getColumnIndex(FIELD_BIO_NAME)));
                    bioGraphyLocations.setBio_id(cursor.getString(cursor.getColumnIndex(FIELD_BIO_ID)));
                    bioGraphyLocations.setLatitude(cursor.getString(cursor.getColumnIndex(FIELD_BIO_LATITUDE)));
                    bioGraphyLocations.setLongitude(cursor.getString(cursor.getColumnIndex(FIELD_BIO_LONGITUDE)));
                    bioGraphyLocations.setEvent_datetime(cursor.getString(cursor.getColumnIndex(FIELD_EVENT_DATE_TIME)));
                    bioGraphyLocations.setLocation_id(cursor.getString(cursor.getColumnIndex(FIELD_LOCATION_ID)));
                    bioGraphyLocations.setLocation_address(cursor.getString(cursor.getColumnIndex(FIELD_LOCATION_ADDRESS)));
                    saintLocationList.add(bioGraphyLocations);
                    System.out.println("distance get= " + cursor.getString(cursor.getColumnIndex(FIELD_DISTANCE)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close();
        return saintLocationList;
    }

    /**
     * Haversine formula with an Earth radius of 6,371,000 m, returning metres. For two points one
     * degree of latitude apart, h2 is about 0.0174533 rad, which gives about 111,195 m.
     */
    private double calculateDistance(double srcLat, double srcLng, double desLat, double desLng) {
        int r = 6371000;
        double lat = Math.toRadians(desLat - srcLat);
        double lng = Math.toRadians(desLng - srcLng);
        double h = Math.sin(lat / 2) * Math.sin(lat / 2)
                + Math.cos(Math.toRadians(srcLat)) * Math.cos(Math.toRadians(desLat))
                * Math.sin(lng / 2) * Math.sin(lng / 2);
        double h2 = 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
        // Narrowing to float keeps about seven significant digits, so the metre value is exact
        // only to roughly a metre at distances of thousands of kilometres.
        float d = (float) (r * h2);
        System.out.println("distance =" + d);
        return d;
    }

    /**
     * Spherical law of cosines, returning kilometres. Two points one degree of latitude apart give
     * an arc of 1 degree, which becomes 60 × 1.1515 = 69.09 miles and then about 111.19 km.
     */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        // Rounding can push the cosine slightly above 1 for identical or very close points, and
        // acos would then return NaN. Clamping to 1 makes such pairs come out as 0 km instead.
        dist = Math.acos(Math.min(1, dist));
        dist = rad2deg(dist);
        // One degree of arc is 60 nautical miles, one nautical mile is 1.1515 statute miles, and
        // the return line converts miles to kilometres at 1.609344 km per mile.
        dist = dist * 60 * 1.1515;
        return (dist * 1.609344);
    }

    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    /**
     * Marks every unread notification of type JLNotification as read in one update; news rows are
     * left as they are. When nothing is unread, the count check skips the update.
     */
    public void updateNotificationStatus() {
        open();
        Cursor cursor = mDb.rawQuery("SELECT * FROM notification_table where t_readStatus = 0 and notifyType= 'JLNotification'", null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            ContentValues cv = new ContentValues();
            cv.put(T_READ_STATUS, 1);
            mDb.update(TABLE_NOTIFICATION, cv, T_READ_STATUS + " = ? and " + T_NOTIFY_TYPE + " = ? ", new String[]{"0", "JLNotification"});
        }
        close();
    }

    /**
     * The same as updateNotificationStatus, but for JLNews rows only.
     */
    public void updateNewsStatus() {
        open();
        Cursor cursor = mDb.rawQuery("SELECT * FROM notification_table where t_readStatus = 0 and notifyType= 'JLNews'", null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            ContentValues cv = new ContentValues();
            cv.put(T_READ_STATUS, 1);
            mDb.update(TABLE_NOTIFICATION, cv, T_READ_STATUS + " = ? and " + T_NOTIFY_TYPE + " = ? ", new String[]{"0", "JLNews"});
        }
        close();
    }

    /**
     * Sets the address on every guru row with this bio id. An unknown id updates nothing and
     * inserts no row.
     */
    public void updateGuruJiLocation(String bioId, String locationAddress) {
        open();
        ContentValues cv = new ContentValues();
        cv.put(BIO_LOCATION_ADDRESS, locationAddress);
        mDb.update(TABLE_GURU_DETAILS, cv, BIO_ID + " = ?", new String[]{bioId});
        close();
    }

    /**
     * Despite returning a number rather than rows, this gives the count of stored countries, which
     * is 0 on an empty table.
     */
    public int getAllCountry() {
        int size = 0;
        open();
        Cursor cursor = mDb.rawQuery("SELECT * FROM CountryCode", null);
        cursor.moveToFirst();
        size = cursor.getCount();
        System.out.println("get total Country " + size);
        close();
        return size;

    }

    /**
     * Returns the stored address of the first guru row with this id. It returns null when no row
     * matches, or when the address was never set through updateGuruJiLocation.
     */
    public String getGuruJiLocation(String bioId) {
        String locationAddress = null;
        open();
        try {
            Cursor cursor = mDb.rawQuery("SELECT " + BIO_LOCATION_ADDRESS + " FROM " + TABLE_GURU_DETAILS + " where bio_id = ? limit 1", new String[]{bioId});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    locationAddress = cursor.getString(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close();
        return locationAddress;
    }


    /**
     * True only when calender_Table holds exactly 12 rows. 11 or 13 rows both give false, just
     * like an empty table.
     */
    public boolean checkIfCalendarDataExists() {
        open();
        boolean flag = false;
        Cursor cursor = mDb.rawQuery("SELECT * FROM calender_Table", null);
        cursor.moveToFirst();
        if (cursor.getCount() == 12) {
            flag = true;
            close();

        } else {
            close();
            flag = false;

        }
        return flag;

    }


    /**
     * Count of unread JLNotification rows; read rows and news rows are not counted.
     */
    public int getSize() {
        open();
        Cursor cursor = mDb.rawQuery("SELECT * FROM notification_table where t_readStatus = 0 and notifyType= 'JLNotification'", null);
        cursor.moveToFirst();
        int size = cursor.getCount();
        close();
        return size;

    }

    /**
     * Count of unread JLNews rows.
     */
    public int getNewsCount() {
        open();
        Cursor cursor = mDb.rawQuery("SELECT * FROM notification_table where t_readStatus = 0 and notifyType= 'JLNews'", null);
        cursor.moveToFirst();
        int size = cursor.getCount();
        close();
        return size;
    }

    /**
     * Returns the ad stored for this page alias and size, or null when no row matches or anything
     * throws. The returned object always has the status field unset.
     */
    public AdData getAdFromPageAlias(String pageAlias, String adsSize) {
        AdData ads = null;
        open();
        try {
            ads = new AdData();
            Cursor cursor = mDb.rawQuery("SELECT * FROM ADS_TABLE where pageAlias = ? and adsSize = ?", new String[]{pageAlias, adsSize});
            if (cursor != null && cursor.getCount() > 0) {
                // Every matching row is written into the same object, so when several rows match,
                // the last row read wins.
                while (cursor.moveToNext()) {
                    ads.setPageAlias(cursor.getString(cursor.getColumnIndex(FIELD_PAGE_ALIAS)));
                    ads.setAdmobKey(cursor.getString(cursor.getColumnIndex(FIELD_ADMOB_KEY)));
                    ads.setAdSize(cursor.getString(cursor.getColumnIndex(FIELD_ADS_SIZE)));
                    ads.setBannerType(cursor.getString(cursor.getColumnIndex(FIELD_BANNER_TYPE)));
                    ads.setRenderUrl(cursor.getString(cursor.getColumnIndex(FIELD_RENDER_URL)));
                    ads.setClickUrl(cursor.getString(cursor.getColumnIndex(FIELD_CLICK_URL)));
                }
            } else {
                ads = null;
            }
            close();
        } catch (Exception e) {
            ads = null;
        }

        System.out.println("Values List=" + ads);
        return ads;
    }


    /**
     * Returns the AdMob key of the first ad row with this size, or null when there is none.
     */
    public String getInterstitialAdUnitId( String adsSize) {
        String ads = null;
        open();
        try {
            Cursor cursor = mDb.rawQuery("SELECT " + FIELD_ADMOB_KEY + " FROM " + TABLE_NAME_ADS + " where " + FIELD_ADS_SIZE + " = ? limit 1", new String[]{adsSize});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ads = cursor.getString(cursor.getColumnIndex(FIELD_ADMOB_KEY));
                }
            } else {
                ads = null;
            }
            close();
        } catch (Exception e) {
            ads = null;
        }

        System.out.println("Values =" + ads);
        return ads;
    }

    /**
     * Replaces all stored ads with the array's entries. A missing key throws JSONException, which
     * ends the loop; the rows inserted before it remain, and the exception is only logged.
     */
    public void insertAdsData(JSONArray jsonArray) {
        open();
        try {
            if (jsonArray != null) {
                mDb.delete(TABLE_NAME_ADS, null, null);
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject dataObject = jsonArray.getJSONObject(i);
                    String bannerType = dataObject.getString("BannerType");
                    String renderUrl = dataObject.getString("ImageURL");
                    String admobKey = dataObject.getString("AdmobKey");
                    String pageAlias = dataObject.getString("PageAlias");
                    String adSize = dataObject.getString("AdSize");
                    String clickUrl = dataObject.getString("ClickURL");
                    ContentValues values = new ContentValues();
                    values.put(FIELD_BANNER_TYPE, bannerType);
                    values.put(FIELD_RENDER_URL, renderUrl);
                    values.put(FIELD_ADMOB_KEY, admobKey);
                    values.put(FIELD_PAGE_ALIAS, pageAlias);
                    values.put(FIELD_ADS_SIZE, adSize);
                    values.put(FIELD_CLICK_URL, clickUrl);
                    mDb.insertOrThrow(TABLE_NAME_ADS, null, values);

                }
            }
            Log.i("Database", "Notification Data Inserted");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Json Exception", "Notification Data Insert Json Exception");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", "Notification Data Insert Exception");
        }
        close();
    }


    /**
     * Builds one Country per stored row in table order. The numeric key is read as a string, and
     * the ISO code is null for rows stored before that column existed.
     */
    public List<Country> getCountryINfo() {
        open();
        List<Country> countryList = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("SELECT * FROM CountryCode", null);
        while (cursor.moveToNext()) {
            countryList.add(new Country(cursor.getString(cursor.getColumnIndex(FIELD_ID)),
                    cursor.getString(cursor.getColumnIndex(FIELD_COUNTRYID)),
                    cursor.getString(cursor.getColumnIndex(FIELD_COUNTRYNAME)),
                    cursor.getString(cursor.getColumnIndex(FIELD_COUNTRYCODE)),
                    cursor.getString(cursor.getColumnIndex(FIELD_COUNTRYGMTDIFF)),
                    cursor.getString(cursor.getColumnIndex(FIELD_COUNTRYISOCODE))));
        }
        close();

        return countryList;
    }

    /**
     * Returns pairs of country id and name for a dropdown, one per stored country.
     */
    public List<DropdownSelection> getCountryRecords() {
        open();
        List<DropdownSelection> countryList = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("SELECT * FROM CountryCode", null);
        while (cursor.moveToNext()) {
            countryList.add(new DropdownSelection(cursor.getString(cursor.getColumnIndex(FIELD_COUNTRYID)),
                    cursor.getString(cursor.getColumnIndex(FIELD_COUNTRYNAME))
            ));
        }
        close();
        return countryList;
    }

    /**
     * Looks up a country id by exact dial-code match and takes the first match. It returns an
     * empty string, not null, when nothing matches.
     */
    public String getCountryId(String ccode) {
        open();
        String ccid = "";
        Cursor mCursor = mDb.rawQuery("SELECT " + FIELD_COUNTRYID + " FROM " + TABLE_NAME + " WHERE " + FIELD_COUNTRYCODE + "= ?", new String[]{ccode});
        if (mCursor.moveToNext()) {
            ccid = mCursor.getString(mCursor.getColumnIndex(FIELD_COUNTRYID));
            close();
        } else {

            close();
            System.out.println("Registration ID=" + ccid);
        }
        return ccid;
    }

    /**
     * The pattern wraps the code in % wildcards, so it matches the code anywhere in the stored
     * value, ignoring case for ASCII letters. For example, "IN" also matches a stored "FIN". The
     * first row found wins; the result is "" when no row matches.
     */
    public String getCountryIdFromISOCode(String IsoCode) {
        open();
        String ccid = "";
        Cursor mCursor = mDb.rawQuery("SELECT " + FIELD_COUNTRYID + " FROM " + TABLE_NAME + " WHERE " + FIELD_COUNTRYISOCODE + " like ?", new String[]{"%" + IsoCode + "%"});
        if (mCursor.moveToNext()) {
            ccid = mCursor.getString(mCursor.getColumnIndex(FIELD_COUNTRYID));
            close();
        } else {

            close();
            System.out.println("ID=" + ccid);
        }
        return ccid;
    }

    /**
     * Returns the name for an exact country-id match, or "" when no row matches.
     */
    public String getCountryNameFromId(String countryId) {
        open();
        String countryName = "";
        Cursor mCursor = mDb.rawQuery("SELECT " + FIELD_COUNTRYNAME + " FROM " + TABLE_NAME + " WHERE " + FIELD_COUNTRYID + "= ?", new String[]{countryId});
        if (mCursor.moveToNext()) {
            countryName = mCursor.getString(mCursor.getColumnIndex(FIELD_COUNTRYNAME));
            close();
        } else {
            close();
            System.out.println("ID=" + countryId);
        }
        return countryName;
    }

    /**
     * Returns the image URL stored for a server notification id, or "" when no row has that id.
     */
    public String getImageUrl(String notifyId) {
        open();
        String imageUrl = "";
        Cursor mCursor = mDb.rawQuery("SELECT " + T_URL + " FROM " + TABLE_NOTIFICATION + " WHERE " + T_ID + "= ?", new String[]{notifyId});
        if (mCursor.moveToNext()) {
            imageUrl = mCursor.getString(mCursor.getColumnIndex(T_URL));
            close();
        } else {

            close();
            System.out.println("Registration ID=" + imageUrl);
        }
        return imageUrl;
    }


    /**
     * Appends one country row. An insert error is printed and not rethrown, and since no column is
     * unique, calling it twice with the same data stores two rows.
     */
    public void insertCountryLocal(String cntId, String cntName, String cntCode, String cntGmtDiff, String isoCode) {
        open();
        ContentValues values = new ContentValues();
        values.put(FIELD_COUNTRYID, cntId);
        values.put(FIELD_COUNTRYNAME, cntName);
        values.put(FIELD_COUNTRYCODE, cntCode);
        values.put(FIELD_COUNTRYGMTDIFF, cntGmtDiff);
        values.put(FIELD_COUNTRYISOCODE, isoCode);
        try {
            mDb.insertOrThrow(TABLE_NAME, null, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
        close();
    }

    /**
     * Deletes every country row. deleteCountryTable does the same.
     */
    public void clear() {
        open();
        mDb.delete(TABLE_NAME, null, null);
        close();
    }

    /**
     * Appends one QuizMain row per entry in QuestionList and stamps each row with the given set
     * number, bhagwan id and today's date. Nothing is deleted first, so loading the same set twice
     * stores each question twice.
     */
    public void insertQuizData(JSONObject dataObject, String setNumber, String bhagwanId) {
        open();
        try {
            String currentDate = Utils.getDateFormat();
            JSONArray questionListArray = dataObject.getJSONArray("QuestionList");
            for (int i = 0; i < questionListArray.length(); i++) {
                JSONObject questionObject = questionListArray.getJSONObject(i);
                String questionNumber = questionObject.getString("QuesNo");
                String categoryName = questionObject.getString("CategoryName");
                String questionName = questionObject.getString("question");
                String correctAnswer = questionObject.getString("correct_answer");
                String questionTimeInSec = questionObject.getString("time_in_secs");
                String answerPoints = questionObject.getString("points");
                String questionStartTimeInSecs = questionObject.getString("StartTime");
                String questionEndTimeInSecs = questionObject.getString("EndTime");
                String option1 = questionObject.getString("answer1");
                String option2 = questionObject.getString("answer2");
                String option3 = questionObject.getString("answer3");
                String option4 = questionObject.getString("answer4");

                //getting values
                ContentValues values = new ContentValues();
                values.put(FIELD_QUESTION_NUMBER, questionNumber);
                values.put(FIELD_QUESTION_NAME, questionName);
                values.put(FIELD_QUESTION_CATEGORY, categoryName);
                values.put(FIELD_ANSWERS_OPTIONS_1, option1);
                values.put(FIELD_ANSWERS_OPTIONS_2, option2);
                values.put(FIELD_ANSWERS_OPTIONS_3, option3);
                values.put(FIELD_ANSWERS_OPTIONS_4, option4);
                values.put(FIELD_CORRECT_ANSWER, correctAnswer);
                // The timing and points fields must be plain integers: "30" is stored as 30, but
                // "30s" throws NumberFormatException. That ends the loop, and the questions stored
                // before it stay.
                values.put(FIELD_QUESTION_TIME_IN_SEC, Integer.parseInt(questionTimeInSec));
                values.put(FIELD_QUESTION_START_TIME_IN_SECS, Integer.parseInt(questionStartTimeInSecs));
                values.put(FIELD_QUESTION_END_TIME_IN_SECS, Integer.parseInt(questionEndTimeInSecs));
                values.put(FIELD_ANSWER_POINTS, Integer.parseInt(answerPoints));
                values.put(FIELD_QUIZ_SET_NUMBER, setNumber);
                values.put(FIELD_QUIZ_BHAGWAN_ID, bhagwanId);
                values.put(T_DATE, currentDate);

                //inserting into database through instance

                mDb.insertOrThrow(TABLE_NAME_QUIZ_MAIN, null, values);

            }
            Log.i("Database", "Quiz Data Inserted");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Json Exception", "Quiz Data Insert Json Exception");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", "Quiz Data Insert Exception");
        }
        close();
    }

    //	 Quiz category data insert
    public void insertQuizCategoryData(JSONArray dataArray) {
        // Deletes every stored category, then inserts one row per array entry. If an entry fails,
        // including when the array is null, the table is left with only the rows inserted before
        // the failure.
        open();
        String currentDate = Utils.getDateFormat();
        try {
            mDb.delete(TABLE_NAME_QUIZ_CATEGORY, null, null);
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject dataObject = dataArray.getJSONObject(i);
                String categoryId = dataObject.getString("CategoryId");
                String categoryName = dataObject.getString("CategoryName");
                String setNumber = dataObject.getString("SetNo");
                String setTitle = dataObject.getString("SetTitle");
                //getting values
                ContentValues values = new ContentValues();
                values.put(FIELD_CATEGORY_NO, categoryId);
                values.put(FIELD_CATEGORY_NAME, categoryName);
                values.put(FIELD_CATEGORY_SET_NO, setNumber);
                values.put(FIELD_CATEGORY_SET_TITLE, setTitle);
                values.put(T_DATE, currentDate);
                //inserting into database through instance
                mDb.insertOrThrow(TABLE_NAME_QUIZ_CATEGORY, null, values);
            }
            Log.i("Database", "Quiz Category Inserted");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Json Exception", "Quiz Category Insert Json Exception");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", "Quiz Data Insert Exception");
        }
        close();
    }

    /**
     * Returns every stored question for the set and bhagwan, each with the user's saved answer or
     * null. The result is an empty list when none match.
     */
    public ArrayList<QuizModel> getAllQuizQuestions(String setNumber, String bhagwanId) {
        open();
        ArrayList<QuizModel> valuesList = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("SELECT * FROM " + TABLE_NAME_QUIZ_MAIN + " where " + FIELD_QUIZ_SET_NUMBER + " = ? and " + FIELD_QUIZ_BHAGWAN_ID + " = ?", new String[]{setNumber, bhagwanId});
        while (cursor.moveToNext()) {
            QuizModel quizModel = new QuizModel();
            // questionNumber is an INTEGER column, so a stored "07" comes back as 7 and is
            // returned as the string "7".
            quizModel.setQuestionNumber(String.valueOf(cursor.getInt(cursor.getColumnIndex(FIELD_QUESTION_NUMBER))));
            quizModel.setQuestionName(cursor.getString(cursor.getColumnIndex(FIELD_QUESTION_NAME)));
            quizModel.setCorrectAnswer(cursor.getString(cursor.getColumnIndex(FIELD_CORRECT_ANSWER)));
            quizModel.setQuestionCategory(cursor.getString(cursor.getColumnIndex(FIELD_QUESTION_CATEGORY)));
            quizModel.setQuestionTime(cursor.getInt(cursor.getColumnIndex(FIELD_QUESTION_TIME_IN_SEC)));
            quizModel.setQuestionEndTime(cursor.getInt(cursor.getColumnIndex(FIELD_QUESTION_END_TIME_IN_SECS)));
            quizModel.setQuestionStartTime(cursor.getInt(cursor.getColumnIndex(FIELD_QUESTION_START_TIME_IN_SECS)));
            quizModel.setOption1(cursor.getString(cursor.getColumnIndex(FIELD_ANSWERS_OPTIONS_1)));
            quizModel.setOption2(cursor.getString(cursor.getColumnIndex(FIELD_ANSWERS_OPTIONS_2)));
            quizModel.setOption3(cursor.getString(cursor.getColumnIndex(FIELD_ANSWERS_OPTIONS_3)));
            quizModel.setOption4(cursor.getString(cursor.getColumnIndex(FIELD_ANSWERS_OPTIONS_4)));
            quizModel.setAnswerPoints(cursor.getInt(cursor.getColumnIndex(FIELD_ANSWER_POINTS)));
            quizModel.setSetNumber(cursor.getString(cursor.getColumnIndex(FIELD_QUIZ_SET_NUMBER)));
            quizModel.setUserAnswer(cursor.getString(cursor.getColumnIndex(FIELD_QUESTION_USER_ANSWER)));
            quizModel.setBhagwanId(cursor.getString(cursor.getColumnIndex(FIELD_QUIZ_BHAGWAN_ID)));
            valuesList.add(quizModel);

        }
        close();

        System.out.println("Values List=" + valuesList);
        return valuesList;
    }

    /**
     * Returns one QuizModel per category row with this id, holding only the category and set
     * fields; each row stands for one set of the category.
     */
    public ArrayList<QuizModel> getAllQuizCategoriesForBhagwan(String categoryId) {
        open();
        ArrayList<QuizModel> valuesList = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("SELECT * FROM " + TABLE_NAME_QUIZ_CATEGORY + " where " + FIELD_CATEGORY_NO + " = ?", new String[]{categoryId});
        while (cursor.moveToNext()) {
            QuizModel quizModel = new QuizModel();
            quizModel.setCategoryId(cursor.getString(cursor.getColumnIndex(FIELD_CATEGORY_NO)));
            quizModel.setCategoryName(cursor.getString(cursor.getColumnIndex(FIELD_CATEGORY_NAME)));
            quizModel.setSetNumber(cursor.getString(cursor.getColumnIndex(FIELD_CATEGORY_SET_NO)));
            quizModel.setSetTitle(cursor.getString(cursor.getColumnIndex(FIELD_CATEGORY_SET_TITLE)));
            valuesList.add(quizModel);

        }
        close();

        System.out.println("Values List=" + valuesList);
        return valuesList;
    }


    /**
     * Appends question and answer rows for one bhagwan. It returns the row id of the last insert,
     * 0 when the array is null or empty, and -1 when that last insert failed.
     */
    public long insertquestionData(JSONArray questionArray, String bhagwanId) throws SQLException {
        open();
        ContentValues cv = null;
        long rowId = 0;
        String currentDate = Utils.getDateFormat();

        // question_Table
        if (questionArray != null) {
            try {
                for (int i = 0; i < questionArray.length(); i++) {
                    JSONObject c = questionArray.getJSONObject(i);

                    // JSON text
                    String question = c.getString("questionText");
                    String answer = c.getString("ansText");

                    cv = new ContentValues();
                    cv.put(T_QUESTION, question);
                    cv.put(T_ANSWER, answer);
                    cv.put(T_BHAGWAN_ID, bhagwanId);
                    cv.put(T_DATE, currentDate);
                    // SQLiteDatabase.insert returns -1 on failure instead of throwing, so one
                    // failed row does not stop the loop.
                    rowId = mDb.insert(QUESTION_TABLE, null, cv);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        close();
        return rowId;
    }

    /**
     * Appends one row per notification and returns the last row id. Entries are not checked for an
     * existing NotifyId, so receiving the same id twice stores it twice.
     */
    public long insertNotificationData(JSONArray notificationArray) throws SQLException {
        open();
        ContentValues cv = null;
        long rowId = 0;
        try {
            for (int i = 0; i < notificationArray.length(); i++) {
                JSONObject notificationObject = notificationArray.getJSONObject(i);
                String id = notificationObject.getString("NotifyId");
                String text = notificationObject.getString("NotifyText");
                String imgurl = notificationObject.getString("NotifyImage");
                String notifyLang = notificationObject.getString("NotifyLang");
                String notifyAudio = notificationObject.getString("NotifyAudioURL");
                String notifyVideo = notificationObject.getString("NotifyVideoURL");
                String notifyType = notificationObject.getString("NotifyType");
                cv = new ContentValues();
                cv.put(T_MSG, text);
                cv.put(T_ID, id);
                cv.put(T_URL, imgurl);
                cv.put(T_NOTIFYLANG, notifyLang);
                // The stored time is the device's time at insert, not a value from the payload.
                cv.put(T_DATE_TIME, Utils.notificationDateFormat());
                cv.put(T_NOTIFY_AUDIO_URL, notifyAudio);
                cv.put(T_NOTIFY_VIDEO_URL, notifyVideo);
                cv.put(T_NOTIFY_TYPE, notifyType);

                rowId = mDb.insert(TABLE_NOTIFICATION, null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        close();
        return rowId;
    }

    /**
     * Insert the new data in Aarti,Chalisa,Other Table
     */
    public long insertAartiTableData(JSONArray AartiArray, String typeId) throws SQLException {
        // Appends library rows under typeId without deleting anything; clearAartiTable removes a
        // type's old rows. It returns the last row id, 0 for a null or empty array, or -1 if that
        // insert failed.
        open();
        ContentValues cv = null;
        long rowId = 0;
        String currentDate = Utils.getDateFormat();
        // Aarti_Table
        if (AartiArray != null) {
            try {
                for (int i = 0; i < AartiArray.length(); i++) {
                    JSONObject c = AartiArray.getJSONObject(i);

                    String artiId = c.getString("LibraryId");
                    String aartiNameHindi = c.getString("LibraryNameHindi");
                    String aartiName = c.getString("LibraryName");
                    String aartiFile = c.getString("LibraryFile");

                    cv = new ContentValues();
                    cv.put(AARTI_ID, artiId);
                    cv.put(AARTI_NAME, aartiName);
                    cv.put(AARTI_NAME_HINDI, aartiNameHindi);
                    cv.put(AARTI_FILE, aartiFile);
                    cv.put(Arti_TYPE_ID, typeId);
                    cv.put(T_DATE, currentDate);
                    rowId = mDb.insert(AARTI_TABLE, null, cv);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        close();
        return rowId;
    }

    /**
     * Replaces only the rows of this typeId with the array's deities. All rows in one call share
     * the same t_date, because currentDate is read once before the loop.
     */
    public long insertbhagwangData(JSONArray array, String typeId) throws SQLException {
        open();
        ContentValues cv = null;
        long rowId = 0;
        String currentDate = Utils.getDateFormat();
        // BHAGWAN_DATA
        if (array != null) {
            try {
                // types like : Aarti, Chalisa, Other
                mDb.delete(BHAGWAN_DATA, TYPE_ID + " =?", new String[]{typeId});

                // insertOrThrow throws on a failed insert, which ends the loop. The rows already
                // inserted for this type stay, and 0 or the last good row id is returned.
                for (int k = 0; k < array.length(); k++) {

                    JSONObject c = array.getJSONObject(k);

                    String bhagwanId = c.getString("BhagwanId");
                    String bhagwanName = c.getString("BhagwanName");

                    // Saving the values in the table

                    cv = new ContentValues();
                    cv.put(BHAGWAN_ID, bhagwanId);
                    cv.put(BHAGWAN_NAME, bhagwanName);
                    cv.put(TYPE_ID, typeId);
                    cv.put(T_DATE, currentDate);

                    rowId = mDb.insertOrThrow(BHAGWAN_DATA, null, cv);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        close();
        return rowId;

    }

    /**
     * Replaces all guru rows. The location address is not part of the payload, so any address set
     * through updateGuruJiLocation is lost until it is set again.
     */
    public long insertGuruJiData(JSONArray array) throws SQLException {
        open();
        ContentValues cv = null;
        long rowId = 0;
        if (array != null) {
            try {
                mDb.delete(TABLE_GURU_DETAILS, null, null);

                for (int k = 0; k < array.length(); k++) {

                    JSONObject c = array.getJSONObject(k);

                    String bioId = c.getString("BioId");
                    String bioName = c.getString("BioName");
                    String bioDetails = c.getString("BioDetails");
                    String bioContactNo = c.getString("BioContactNo");
                    String bioProfilePicture = c.getString("ProfilePicture");
                    String bioFileUrl = c.getString("BioFileURL");

                    // Saving the values in the table

                    cv = new ContentValues();
                    cv.put(BIO_ID, bioId);
                    cv.put(BIO_NAME, bioName);
                    cv.put(BIO_CONTACT_NO, bioContactNo);
                    cv.put(BIO_DETAILS, bioDetails);
                    cv.put(BIO_FILE_URL, bioFileUrl);
                    cv.put(BIO_PROFILE_PICTURE, bioProfilePicture);

                    rowId = mDb.insertOrThrow(TABLE_GURU_DETAILS, null, cv);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        close();
        return rowId;
    }

    /**
     * Like insertquestionData, except that each row's bhagwan id comes from the entry's bhagwangId
     * key instead of an argument.
     */
    public long insertquestioData(JSONArray questionArray, String typeId) throws SQLException {
        open();
        ContentValues cv = null;
        long rowId = 0;
        String currentDate = Utils.getDateFormat();
        if (questionArray != null) {
            try {
                for (int i = 0; i < questionArray.length(); i++) {
                    JSONObject c = questionArray.getJSONObject(i);

                    // JSON text
                    String question = c.getString("questionText");
                    String answer = c.getString("ansText");
                    // JSON hidden
                    String bhagwangId = c.getString("bhagwangId");
                    c.getString("typeid");

                    cv = new ContentValues();
                    cv.put(T_QUESTION, question);
                    cv.put(T_ANSWER, answer);
                    cv.put(T_BHAGWAN_ID, bhagwangId);
                    cv.put(T_DATE, currentDate);
                    rowId = mDb.insert(QUESTION_TABLE, null, cv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        close();
        return rowId;
    }

    /**
     * Inserts one row per API name, with today's date and status 0. It returns the last row id, or
     * 0 for a null or empty list. Existing rows are kept, so a name inserted twice has two rows.
     */
    public long insertApiData(List<String> nameList) throws SQLException {

        open();
        ContentValues cv = null;
        long rowId = 0;
        if (nameList != null) {
            try {
                if (nameList.size() > 0) {

                    for (int i = 0; i < nameList.size(); i++) {

                        cv = new ContentValues();
                        cv.put(API_NAME, nameList.get(i));
                        cv.put(API_DATE, Utils.getDateFormat());
                        cv.put(API_STATUS, 0);

                        rowId = mDb.insertOrThrow(API_TABLE, null, cv);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        close();
        return rowId;
    }

    /**
     * Replaces the calendar with the array's months. checkIfCalendarDataExists treats the data as
     * complete only when exactly 12 rows end up stored.
     */
    public long insertcalenderdata(JSONArray jarray) throws SQLException {
        open();
        ContentValues cv = null;
        long rowId = 0;

        if (jarray != null) {
            try {
                mDb.delete(CALENDER_TABLE, null, null);
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject jsonobjinner = jarray.getJSONObject(i);

                    // JSON text
                    String month_m = jsonobjinner.getString("month_m");
                    String month_s = jsonobjinner.getString("start_m");
                    String month_e = jsonobjinner.getString("end_m");
                    String month_vikram = jsonobjinner.getString("vikram_samvat_m");
                    String month_veer = jsonobjinner.getString("veer_samvat_m");
                    String days = jsonobjinner.getString("Days");

                    cv = new ContentValues();

                    cv.put(MONTH_M, month_m);
                    cv.put(START_M, month_s);
                    cv.put(END_M, month_e);
                    cv.put(VIKRAM_SAMVAT_M, month_vikram);
                    cv.put(VEER_SAMVAT_M, month_veer);
                    cv.put(DAY_M, days);
                    rowId = mDb.insert(CALENDER_TABLE, null, cv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        close();
        return rowId;

    }

    /**
     * Returns the last stored row for this month, read by column index. When no row matches, it
     * returns a CalenderData with no fields set, not null.
     */
    public CalenderData getallCalenderdata(String month) {
        open();

        CalenderData calendarData = new CalenderData();
        Cursor cursor = mDb.rawQuery("SELECT * FROM calender_Table where month_m = ?", new String[]{month});
        if (cursor.moveToFirst()) {
            do {
                CalenderData monthData = new CalenderData();
                monthData.setMonth_m(cursor.getString(0));
                monthData.setStart_m(cursor.getString(1));
                monthData.setEnd_m(cursor.getString(2));
                monthData.setVikram_samvat_m(cursor.getString(3));
                monthData.setVeer_samvat_m(cursor.getString(4));
                monthData.setDays(cursor.getString(5));
                calendarData = monthData;
            } while (cursor.moveToNext());
        }
        close();
        return calendarData;
    }

    /**
     * Writes updatedDate to every row with this API name; the status column is not changed.
     */
    public void updateApiStatus(String apiName, String updatedDate) throws SQLException {
        open();
        try {
            ContentValues cv = new ContentValues();
            cv.put(API_DATE, updatedDate);
            mDb.update(API_TABLE, cv, API_NAME + " =?", new String[]{apiName});

        } catch (Exception e) {
            e.printStackTrace();
        }

        close();
    }

    /**
     * Saves userAnswer on the question matched by number, set and bhagwan. The logged value is the
     * number of rows changed, so 0 means no question matched.
     */
    public void updateQuestionForSet(String questionNumber, String setNumber, String bhagwanId, String userAnswer) throws SQLException {
        open();
        try {
            ContentValues cv = new ContentValues();
            cv.put(FIELD_QUESTION_USER_ANSWER, userAnswer);
            int value = mDb.update(TABLE_NAME_QUIZ_MAIN, cv, FIELD_QUESTION_NUMBER + " =? and " + FIELD_QUIZ_SET_NUMBER + " =? and " + FIELD_QUIZ_BHAGWAN_ID + " =?", new String[]{questionNumber, setNumber, bhagwanId});
            Log.v("Tag-->", value + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        close();
    }

    //	API Date
    public void updateApiDate() throws SQLException {
        // Stamps every API row with today's date and resets every status to 0.
        open();
        try {
            ContentValues cv = new ContentValues();
            cv.put(API_DATE, Utils.getDateFormat());
            cv.put(API_STATUS, 0);
            mDb.update(API_TABLE, cv, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        close();
    }


    /**
     * Deletes every API row, so getApiCount returns 0 afterwards.
     */
    public void clearApiTable() {
        open();
        mDb.delete(API_TABLE, null, null);
        close();
    }

    /**
     * Removes the deities of one type and keeps the other types.
     */
    public void clearBhagwanTable( String typeId) {
        open();
        mDb.delete(BHAGWAN_DATA,  TYPE_ID + " =?", new String[]{typeId});
        close();

    }
    /**
     * Empties both the deity table and the library table for every type at once.
     */
    public void clearHtmlCategoryData() {
        open();
        mDb.delete(BHAGWAN_DATA, null, null);
        mDb.delete(AARTI_TABLE, null, null);
        close();
    }

    /**
     * Removes the library rows of one type and keeps the other types.
     */
    public void clearAartiTable( String typeId) {
        open();
        mDb.delete(AARTI_TABLE, Arti_TYPE_ID + " =?", new String[]{typeId});
        close();
    }


    /**
     * Compares each stored date for apiName with updatedDate. It returns false at the first
     * non-null stored date that differs, and true when all stored dates match, are null, or no row
     * exists.
     */
    public boolean isApiDateUpdated(String apiName, String updatedDate) {
        boolean isUpdated = false;
        open();

        Cursor cursor = mDb.rawQuery("SELECT " + API_DATE + " FROM " + API_TABLE + " where apiName = ?", new String[]{apiName});
        if (cursor.moveToFirst()) {
            do {
                String storedDate = cursor.getString(0);

                if (storedDate != null && !storedDate.equals(updatedDate)) {
                    return isUpdated;
                }
            } while (cursor.moveToNext());
        }

        close();
        return true;
    }


    /**
     * Returns the question and answer pairs for one bhagwan, in table order; the list is empty
     * when none are stored.
     */
    public ArrayList<Question> getAllQuestionData(String bhagwanId) {

        open();

        ArrayList<Question> datas = new ArrayList<Question>();
        Cursor cursor = mDb.rawQuery("SELECT * FROM " + QUESTION_TABLE + " where " + T_BHAGWAN_ID + " = ?", new String[]{bhagwanId});
        if (cursor.moveToFirst()) {
            do {
                Question question = new Question();
                question.setQuestionText(cursor.getString(0));
                question.setAnswerText(cursor.getString(1));

                datas.add(question);
            } while (cursor.moveToNext());
        }
        // return contact list
        close();

        return datas;
    }

    /**
     * Returns the gurus sorted by name. Profile picture and address are not mapped into the
     * result.
     */
    public ArrayList<BioData> getGuruJiData() {

        open();

        ArrayList<BioData> datas = new ArrayList<BioData>();
        Cursor cursor = mDb.rawQuery("SELECT * FROM " + TABLE_GURU_DETAILS + " order by bio_name", null);
        if (cursor.moveToFirst()) {
            do {
                BioData bioData = new BioData();
                bioData.setBioId(cursor.getString(0));
                bioData.setBioName(cursor.getString(1));
                bioData.setBioDetails(cursor.getString(2));
                bioData.setBioContactNo(cursor.getString(3));
                bioData.setBioFileUrl(cursor.getString(4));


                datas.add(bioData);
            } while (cursor.moveToNext());
        }
        // return contact list
        close();

        return datas;
    }


    /**
     * Returns the deities of exactly one type.
     */
    public ArrayList<Bhagwanlist> getbhagwanData(String typeId) {

        open();

        ArrayList<Bhagwanlist> datas = new ArrayList<Bhagwanlist>();
        Cursor cursor = mDb.rawQuery("SELECT * FROM " + BHAGWAN_DATA + " where " + TYPE_ID + " = ?", new String[]{typeId});
        if (cursor.moveToFirst()) {
            do {
                Bhagwanlist bhagwan = new Bhagwanlist();
                bhagwan.setBhagwanId(cursor.getString(0));
                bhagwan.setBhagwanName(cursor.getString(1));
                bhagwan.setTypeId(cursor.getString(2));

                datas.add(bhagwan);
            } while (cursor.moveToNext());
        }
        // return contact list
        close();

        return datas;
    }

    /**
     * typeIds is placed into the IN list as given. For example, "1,2" produces IN (1,2), and the
     * TEXT type_id column makes those literals compare as '1' and '2'. The int parameter only
     * tells this method apart from the one-argument version.
     */
    public ArrayList<Bhagwanlist> getbhagwanData(String typeIds, int i) {

        open();

        ArrayList<Bhagwanlist> datas = new ArrayList<Bhagwanlist>();
        Cursor cursor = mDb.rawQuery("SELECT * FROM " + BHAGWAN_DATA + " where " + TYPE_ID + " in (" + typeIds + ")", null);
        if (cursor.moveToFirst()) {
            do {
                Bhagwanlist bhagwan = new Bhagwanlist();
                bhagwan.setBhagwanId(cursor.getString(0));
                bhagwan.setBhagwanName(cursor.getString(1));
                bhagwan.setTypeId(cursor.getString(2));

                datas.add(bhagwan);
            } while (cursor.moveToNext());
        }
        // return contact list
        close();

        return datas;
    }


    /**
     * Returns every library item of one type, with the Hindi name included.
     */
    public ArrayList<Library> getAartiData(String typeId) {

        open();

        ArrayList<Library> datas = new ArrayList<Library>();
        Cursor cursor = mDb.rawQuery("SELECT * FROM " + AARTI_TABLE + " where " + Arti_TYPE_ID + " = ?", new String[]{typeId});
        if (cursor.moveToFirst()) {
            do {
                Library lib = new Library();
                lib.setLibraryId(cursor.getString(0));
                lib.setLibraryName(cursor.getString(1));
                lib.setLibraryNameHindi(cursor.getString(2));
                lib.setLibraryFile(cursor.getString(3));
                lib.setTypeId(cursor.getString(4));
                datas.add(lib);
            } while (cursor.moveToNext());
        }
        // return contact list
        close();

        return datas;
    }

    /**
     * Joins each deity of the given type to the library rows whose TypeId equals that deity's
     * bhagwan_id. For example, deity 5 of type 2 returns every library row with TypeId 5, labelled
     * with that deity's name.
     */
    public ArrayList<Library> getSearchData(String typeId) {

        open();

        ArrayList<Library> datas = new ArrayList<Library>();
        Cursor cursor = mDb.rawQuery("select JV." + AARTI_ID +
                ",JV." + AARTI_NAME + "," + " JV." + AARTI_FILE + ",JVG." + TYPE_ID + ",JVG." + BHAGWAN_NAME
                + " from " + BHAGWAN_DATA + " JVG JOIN " + AARTI_TABLE + " JV ON " + "JV." + Arti_TYPE_ID
                + "= JVG." + BHAGWAN_ID + " where JVG." + TYPE_ID + " = ?", new String[]{typeId});

        if (cursor.moveToFirst()) {
            do {
                Library lib = new Library();
                lib.setLibraryId(cursor.getString(0));
                lib.setLibraryName(cursor.getString(1));
                lib.setLibraryFile(cursor.getString(2));
                lib.setTypeId(cursor.getString(3));
                lib.setBhagwanName(cursor.getString(4));
                datas.add(lib);
            } while (cursor.moveToNext());
        }
        // return contact list
        close();

        return datas;
    }

    /**
     * Returns all gurus in table order, unlike getGuruJiData, which sorts them by name.
     */
    public ArrayList<BioData> getSearchDataGuruJi() {

        open();
        ArrayList<BioData> datas = new ArrayList<BioData>();
        Cursor cursor = mDb.rawQuery("select * "
                + " from " + TABLE_GURU_DETAILS, null);
        if (cursor.moveToFirst()) {
            do {
                BioData bioData = new BioData();
                bioData.setBioId(cursor.getString(0));
                bioData.setBioName(cursor.getString(1));
                bioData.setBioDetails(cursor.getString(2));
                bioData.setBioContactNo(cursor.getString(3));
                bioData.setBioFileUrl(cursor.getString(4));
                datas.add(bioData);
            } while (cursor.moveToNext());
        }
        // return contact list
        close();

        return datas;
    }


    /**
     * Same join as getSearchData, but it returns the file name and path, the type and the deity id
     * and name, for download handling.
     */
    public ArrayList<PujaDownloadData> getPujaData(String typeId) {
        open();
        ArrayList<PujaDownloadData> datas = new ArrayList<PujaDownloadData>();
        Cursor cursor = mDb.rawQuery("select JV." + AARTI_NAME + ",JV." + AARTI_FILE + ",JVG." + TYPE_ID + ",JVG." + BHAGWAN_ID + ",JVG." + BHAGWAN_NAME
                + " from " + BHAGWAN_DATA + " JVG JOIN " + AARTI_TABLE + " JV ON JV." + Arti_TYPE_ID + "= JVG." + BHAGWAN_ID + " where JVG." + TYPE_ID + " = ?", new String[]{typeId});
        if (cursor.moveToFirst()) {
            do {
                PujaDownloadData pujaDownloadData = new PujaDownloadData();
                pujaDownloadData.setFileName(cursor.getString(0));
                pujaDownloadData.setFilePath(cursor.getString(1));
                pujaDownloadData.setTypeId(cursor.getString(2));
                pujaDownloadData.setBhagwanId(cursor.getString(3));
                pujaDownloadData.setBhagwanName(cursor.getString(4));
                datas.add(pujaDownloadData);
            } while (cursor.moveToNext());
        }
        // return contact list
        close();

        return datas;
    }

    /**
     * Counts the library rows of one type by running the full select; 0 when the type has none.
     */
    public int getAartilistCount(String typeId) {
        int count = 0;
        String countQuery = "SELECT  * FROM " + AARTI_TABLE + " where " + Arti_TYPE_ID + " = ?";

        open();
        Cursor cursor = mDb.rawQuery(countQuery, new String[]{typeId});

        count = cursor.getCount();

        cursor.close();

        // return count
        close();
        return count;
    }

    /**
     * Counts every row in Api_Table, duplicate names included.
     */
    public int getApiCount() {
        int count = 0;
        String countQuery = "SELECT  * FROM " + API_TABLE;

        open();
        Cursor cursor = mDb.rawQuery(countQuery, null);

        count = cursor.getCount();

        cursor.close();

        // return count
        close();
        return count;

    }

    /**
     * Returns t_date from the first row of the type, or null when the type has no rows.
     * insertbhagwangData stamps a whole batch with one date, so that first row stands for the
     * whole batch.
     */
    public String getBhagwanlistDate(String typeId) {
        String dateVal = null;
        String countQuery = "SELECT " + T_DATE + " FROM " + BHAGWAN_DATA + " where " + TYPE_ID + " = ?";

        open();

        Cursor cursor = mDb.rawQuery(countQuery, new String[]{typeId});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            dateVal = cursor.getString(0);
        }

        cursor.close();
        close();
        return dateVal;
    }

    /**
     * Returns the stored day of the first question row for this bhagwan, or null when none exists
     * or the query throws.
     */
    public String getquestionDate(String bhagwanId) {
        String dateVal = null;
        try {
            String countQuery = "SELECT " + T_DATE + " FROM " + QUESTION_TABLE + " where " + T_BHAGWAN_ID + " = ?";

            open();

            Cursor cursor = mDb.rawQuery(countQuery, new String[]{bhagwanId});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                dateVal = cursor.getString(0);
            }

            cursor.close();
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateVal;
    }

    /**
     * Returns the stored day of the first library row of this type, or null when none exists.
     */
    public String getartiDate(String typeId) {
        String dateVal = null;
        String countQuery = "SELECT " + T_DATE + " FROM " + AARTI_TABLE + " where " + Arti_TYPE_ID + " = ?";

        open();

        Cursor cursor = mDb.rawQuery(countQuery, new String[]{typeId});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            dateVal = cursor.getString(0);
        }

        cursor.close();
        close();
        return dateVal;
    }

    /**
     * Counts the deity rows stored for one type.
     */
    public int getBhagwanlistCount(String typeId) {
        int count = 0;
        String countQuery = "SELECT  * FROM " + BHAGWAN_DATA + " where " + TYPE_ID + " = ?";

        open();

        Cursor cursor = mDb.rawQuery(countQuery, new String[]{typeId});

        count = cursor.getCount();

        cursor.close();

        // return count
        close();
        return count;
    }

    /**
     * Counts all stored gurus.
     */
    public int getGuruJiListCount() {
        int count = 0;
        String countQuery = "SELECT  * FROM " + " guru_table";

        open();

        Cursor cursor = mDb.rawQuery(countQuery, null);

        count = cursor.getCount();

        cursor.close();

        // return count
        close();
        return count;
    }

    /**
     * Counts all stored saint locations, whatever their distance from the user.
     */
    public int getSaintLocationCount() {
        int count = 0;
        String countQuery = "SELECT  * FROM " + " NearBySaint";

        open();

        Cursor cursor = mDb.rawQuery(countQuery, null);

        count = cursor.getCount();

        cursor.close();

        // return count
        close();
        return count;
    }

    /**
     * Counts the question rows stored for one bhagwan.
     */
    public int getQuestionCount(String bhagwanId) {
        int count = 0;
        String countQuery = "SELECT  * FROM " + QUESTION_TABLE + " where " + T_BHAGWAN_ID + " = ?";

        open();

        Cursor cursor = mDb.rawQuery(countQuery, new String[]{bhagwanId});

        count = cursor.getCount();

        cursor.close();

        // return count
        close();
        return count;

    }

    /**
     * Counts the quiz questions stored for this set. The second argument is matched against the
     * bhagwanId column.
     */
    public int getQuestionCountForSet(String setNumber, String categoryId) {
        int count = 0;
        String countQuery = "SELECT " + FIELD_QUIZ_SET_NUMBER + " FROM " + TABLE_NAME_QUIZ_MAIN + " where " + FIELD_QUIZ_SET_NUMBER + " = ? and " + FIELD_QUIZ_BHAGWAN_ID + " = ?";

        open();

        Cursor cursor = mDb.rawQuery(countQuery, new String[]{setNumber, categoryId});

        count = cursor.getCount();

        cursor.close();

        // return count
        close();
        return count;
    }

    // Get the status of the Set Completion
    public int getQestionSetCompletionCount(String setNumber, String bhagwanId) {
        // Counts the answered questions of a set by their non-null user answers. For example, a
        // set of 10 questions with 7 answered gives 7; comparing the result with
        // getQuestionCountForSet shows whether the set is finished.
        int count = 0;
        String countQuery = "SELECT " + FIELD_QUESTION_USER_ANSWER + " FROM " + TABLE_NAME_QUIZ_MAIN + " where " + FIELD_QUIZ_SET_NUMBER + " = ? and " + FIELD_QUIZ_BHAGWAN_ID + " = ? and " + FIELD_QUESTION_USER_ANSWER + " IS NOT NULL";

        open();

        Cursor cursor = mDb.rawQuery(countQuery, new String[]{setNumber, bhagwanId});

        count = cursor.getCount();

        cursor.close();

        // return count
        close();
        return count;
    }

    /**
     * Counts the set rows stored for one category id.
     */
    public int getQuizCategoryCount(String categoryId) {
        int count = 0;
        String countQuery = "SELECT " + FIELD_CATEGORY_NO + " FROM " + TABLE_NAME_QUIZ_CATEGORY + " where " + FIELD_CATEGORY_NO + " = ?";

        open();

        Cursor cursor = mDb.rawQuery(countQuery, new String[]{categoryId});

        count = cursor.getCount();

        cursor.close();

        // return count
        close();
        return count;
    }

    /**
     * Returns 1 or more when this category already has a row for the given set number, and 0
     * otherwise.
     */
    public int getQuizCategoryCount(String categoryId, String setNumber) {
        int count = 0;
        String countQuery = "SELECT " + FIELD_CATEGORY_NO + " FROM " + TABLE_NAME_QUIZ_CATEGORY + " where " + FIELD_CATEGORY_NO + " = ? and " + FIELD_CATEGORY_SET_NO + " = ?";

        open();
        Cursor cursor = mDb.rawQuery(countQuery, new String[]{categoryId, setNumber});

        count = cursor.getCount();

        cursor.close();

        // return count
        close();
        return count;
    }

    public int getcalendarCount() {
        int count = 0;
        String countQuery = "SELECT " + FIELD_CATEGORY_NO + " FROM " + TABLE_NAME_QUIZ_CATEGORY;

        open();
        Cursor cursor = mDb.rawQuery(countQuery, null);

        count = cursor.getCount();

        cursor.close();

        // return count
        close();
        return count;
    }

    /**
     * Counts every notification and news row, read or unread.
     */
    public int getNotificationCount() {
        int count = 0;
        String countQuery = "SELECT  * FROM " + TABLE_NOTIFICATION;

        open();

        Cursor cursor = mDb.rawQuery(countQuery, null);

        count = cursor.getCount();

        cursor.close();

        // return count
        close();
        return count;

    }


    /**
     * Returns every JLNotification row, newest first. The autoincrement id grows with each insert,
     * so descending id order is reverse insert order.
     */
    public ArrayList<NotificationData> getAllnotification() {
        open();
        ArrayList<NotificationData> valuesList = new ArrayList<NotificationData>();
        String sql = "SELECT * FROM notification_table where " + T_NOTIFY_TYPE
                + "= 'JLNotification' ORDER BY " + "id" + " DESC";
        Cursor cursor = mDb.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            NotificationData notification = new NotificationData();
            notification.setNotifyId(cursor.getString(cursor.getColumnIndex(T_ID)));
            notification.setNotifyText(cursor.getString(cursor.getColumnIndex(T_MSG)));
            notification.setNotifyImage(cursor.getString(cursor.getColumnIndex(T_URL)));
            notification.setNotifyLang(cursor.getString(cursor.getColumnIndex(T_NOTIFYLANG)));
            notification.setNotifyDate(cursor.getString(cursor.getColumnIndex(T_DATE_TIME)));
            notification.setNotifyAudio(cursor.getString(cursor.getColumnIndex(T_NOTIFY_AUDIO_URL)));
            notification.setNotifyVideo(cursor.getString(cursor.getColumnIndex(T_NOTIFY_VIDEO_URL)));
            valuesList.add(notification);

        }
        close();

        System.out.println("Values List=" + valuesList);
        return valuesList;

    }


    /**
     * Returns the newest notifications except the one with server id `id`. For example, limit 5
     * and id "42" give up to five of the latest rows whose t_id is not 42.
     */
    public ArrayList<NotificationData> getAllnotificationLimit(int limit, String id) {
        open();
        ArrayList<NotificationData> valuesList = new ArrayList<NotificationData>();
        String sql = "SELECT * FROM notification_table where " + T_NOTIFY_TYPE + "= 'JLNotification' "
                + " and " + T_ID + " != ? "
                + " ORDER BY " + "id" + " DESC limit " + limit;

        Cursor cursor = mDb.rawQuery(sql, new String[]{id});
        while (cursor.moveToNext()) {
            NotificationData notification = new NotificationData();
            notification.setNotifyId(cursor.getString(cursor.getColumnIndex(T_ID)));
            notification.setNotifyText(cursor.getString(cursor.getColumnIndex(T_MSG)));
            notification.setNotifyImage(cursor.getString(cursor.getColumnIndex(T_URL)));
            notification.setNotifyLang(cursor.getString(cursor.getColumnIndex(T_NOTIFYLANG)));
            notification.setNotifyDate(cursor.getString(cursor.getColumnIndex(T_DATE_TIME)));
            notification.setNotifyAudio(cursor.getString(cursor.getColumnIndex(T_NOTIFY_AUDIO_URL)));
            notification.setNotifyVideo(cursor.getString(cursor.getColumnIndex(T_NOTIFY_VIDEO_URL)));
            valuesList.add(notification);

        }
        close();

        System.out.println("Values List=" + valuesList);
        return valuesList;

    }


    /**
     * Returns every JLNews row, newest insert first.
     */
    public ArrayList<NotificationData> getAllNews() {
        open();
        ArrayList<NotificationData> valuesList = new ArrayList<NotificationData>();
        String sql = "SELECT * FROM notification_table where " + T_NOTIFY_TYPE + "= 'JLNews' ORDER BY " + "id" + " DESC";
        Cursor cursor = mDb.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            NotificationData notification = new NotificationData();
            notification.setNotifyId(cursor.getString(cursor.getColumnIndex(T_ID)));
            notification.setNotifyText(cursor.getString(cursor.getColumnIndex(T_MSG)));
            notification.setNotifyImage(cursor.getString(cursor.getColumnIndex(T_URL)));
            notification.setNotifyLang(cursor.getString(cursor.getColumnIndex(T_NOTIFYLANG)));
            notification.setNotifyDate(cursor.getString(cursor.getColumnIndex(T_DATE_TIME)));
            notification.setNotifyAudio(cursor.getString(cursor.getColumnIndex(T_NOTIFY_AUDIO_URL)));
            notification.setNotifyVideo(cursor.getString(cursor.getColumnIndex(T_NOTIFY_VIDEO_URL)));
            valuesList.add(notification);

        }
        close();
        System.out.println("Values List=" + valuesList);
        return valuesList;

    }

    /**
     * Returns the newest news rows, leaving out the one with server id `id`, with at most `limit`
     * rows.
     */
    public ArrayList<NotificationData> getAllNewsLimit(int limit, String id) {
        open();
        ArrayList<NotificationData> valuesList = new ArrayList<NotificationData>();
        String sql = "SELECT * FROM notification_table where " + T_NOTIFY_TYPE + "= 'JLNews' " +
                " and " + T_ID + " != ? "
                + " ORDER BY " + "id" + " DESC limit " + limit;

        Cursor cursor = mDb.rawQuery(sql, new String[]{id});
        while (cursor.moveToNext()) {
            NotificationData notification = new NotificationData();
            notification.setNotifyId(cursor.getString(cursor.getColumnIndex(T_ID)));
            notification.setNotifyText(cursor.getString(cursor.getColumnIndex(T_MSG)));
            notification.setNotifyImage(cursor.getString(cursor.getColumnIndex(T_URL)));
            notification.setNotifyLang(cursor.getString(cursor.getColumnIndex(T_NOTIFYLANG)));
            notification.setNotifyDate(cursor.getString(cursor.getColumnIndex(T_DATE_TIME)));
            notification.setNotifyAudio(cursor.getString(cursor.getColumnIndex(T_NOTIFY_AUDIO_URL)));
            notification.setNotifyVideo(cursor.getString(cursor.getColumnIndex(T_NOTIFY_VIDEO_URL)));
            valuesList.add(notification);

        }
        close();
        System.out.println("Values List=" + valuesList);
        return valuesList;

    }


    /**
     * Deletes every row with this server id, whatever its type or read state.
     */
    public void deleteNotification(String remId) {
        open();
        mDb.delete(TABLE_NOTIFICATION, T_ID + " = ?", new String[]{remId});
        close();
    }


    /**
     * Deletes every country row, the same as clear().
     */
    public void deleteCountryTable() {
        open();
        mDb.delete(TABLE_NAME, null, null);
        close();
    }


}
