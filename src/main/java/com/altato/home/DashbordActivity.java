/*
 * The home screen activity: a grid of category tiles, a navigation drawer listing the same
 * categories, an action-bar menu with a notification badge, and several dialogs (exit, update,
 * rating, feedback, country picker). onCreate sets up ads, stores a default notification country,
 * schedules a repeating alarm for the notification service, wires every tile to onClick, resets
 * daily preference flags and starts a version check. Drawer rows forward to the tiles through
 * performClick, so every category choice ends in onClick. The three location tiles go through a
 * permission request, and the CLICKED field tells onRequestPermissionsResult which tile asked.
 * CheckNewBuildUpdate chooses between the update prompt and the country confirmation, then
 * downloads the share JSON. onResume, and a receiver live only between onResume and onPause,
 * refresh the badge and news counter from the database.
 */
package com.altato.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.navdrawer.SimpleSideDrawer;
import com.altato.ads.AdsHandler;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.notification.ConnectionDetector;
import com.altato.notification.CustomNotificationService;
import com.altato.notification.DisplayNotificationActvity;
import com.altato.notification.GeneralNewsActivity;
import com.altato.notification.GetNotificationService;
import com.altato.payment.AdsFreePrePaymentActivity;
import com.altato.search.SearchActivity;
import com.altato.user.Country;
import com.altato.user.ProfileActivity;
import com.altato.utils.NotificationUtils;
import com.altato.utils.Sample;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for all tiles and OnItemClickListener for the country picker list;
 * the drawer list uses its own anonymous listener. The permission callback resumes
 * location-dependent tiles.
 */
public class DashbordActivity extends BaseActivity implements OnClickListener,OnItemClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

   /**
    * Built in onCreate; it shows the banner and is handed every tile's screen key, preference key
    * and optional bundle before navigation.
    */
   private AdsHandler adsHandler;
    private LinearLayout membersLayout;
    private LinearLayout businessLayout;
    private LinearLayout pujaLayout;
    private LinearLayout videoLayout;
    private LinearLayout jainSarLayout;
    private LinearLayout foodLayout;
    private LinearLayout pratiyogitaLayout;
    private LinearLayout mainLayout;
    private LinearLayout templeLayout;
    private LinearLayout ebookLayout;
    private LinearLayout audioLayout;
    private LinearLayout khaniAndKathaLayout;
    private LinearLayout prashnotriLayout;
    private LinearLayout panchangLayout;
    private LinearLayout uttarPustikaLayout;
    private LinearLayout vastuLayout;
    private LinearLayout thirnthkaraLayout;
    private LinearLayout kadvePravchanLayout;
    private LinearLayout reviewLayout;
    private LinearLayout newsLayout;
    private LinearLayout adsLayout;
    private LinearLayout adFreeLayout;
    ConnectionDetector cDetector;
    private LinearLayout myGuruJiLayout;
    /**
     * Country picker dialog from the latest loadAlert call, kept so onItemClick can dismiss it
     * once a country is chosen.
     */
    private AlertDialog myalertDialog;
    /**
     * Full country list rebuilt by loadConunryList; static, so it is shared by all instances of
     * this activity within the process.
     */
    private static ArrayList<Sample> array_sort = null;
    /**
     * Filtered subset of array_sort, cleared and refilled on every keystroke in the picker's
     * search box.
     */
    private static ArrayList<Sample> sortedList = null;
    private InputMethodManager imm;
    /**
     * Database country id of the last picker choice; the same value is saved as the
     * notificationCountry preference.
     */
    private String countryCode = "";
    /**
     * Country name set by showCountryNameDialog and read by its Yes button's toast.
     */
    String country;
    private Jainlibraray_db databaseFunctions;
    /**
     * Kept so the feedback task's onPostExecute can close the form after the request finishes.
     */
    private Dialog feedbackDialog;
    /**
     * Created in the feedback task's onPreExecute; dismissed in onPostExecute, or earlier from the
     * exception path.
     */
    private ProgressDialog progressDialog;
    private LinearLayout bhavlingiSantLayout;
	private LinearLayout sunilSagarJiLayout;
    private GridView   gridView;
    private  Bundle bundle;
    
    private LinearLayout audioTextLayout;
    private String  shareContent="Complete digital library with latest news & updates, books, pooja path, videos, audios and much more related to Jainism.\n\nDownload iPhone/iPad/Android app : http://link.app.example/app\n\nVisit online : http://www.app.example/";
   /**
    * Source of the JSON that downloadShareJsonFile caches under the "shareAndAds" preference.
    */
   String shareFileUrl="https://files.app.example/json/Android/ShareMessageAndAds_4_7.json";

    private ListView item_list;	

    /**
     * Couples the drawer to the action-bar home icon; onOptionsItemSelected asks it first.
     */
    ActionBarDrawerToggle mdrwertoogle;
    Toolbar toolBar;
	SimpleSideDrawer slide_menu;

	DrawerLayout drawerLayout;
	 FragmentTransaction ft1;
	/**
	 * Badge value drawn in onCreateOptionsMenu; updateNotificationsBadge sets it before asking the
	 * menu to rebuild.
	 */
	private int mNotificationsCount = 0;
    Boolean isDisplayNotificationFragment = false;
   /**
    * Unread news counter; shown with the number when above zero, hidden otherwise.
    */
   private TextView newsCountTextView;
   /**
    * Length of the picker search text at the last change; country names shorter than this are
    * skipped while filtering.
    */
   private int textlength = 0;
    
    /**
     * Request code for location permission, passed to requestPermissions() in onClick and
     * onRequestPermissionsResult.
     */
    private final int ACCESS_FINE_LOCATION=1;
    /**
     * Records which of the three location tiles last asked for permission: FOOD_CLICKED is 1,
     * TEMPLE_CLICKED 2, SAINT_CLIKCED 3. The starting value 0 matches none of them, so a grant
     * arriving with it unchanged takes the last else branch of onRequestPermissionsResult, the
     * saint screen.
     */
    private int CLICKED=0;
     private int FOOD_CLICKED=1;
     private int TEMPLE_CLICKED=2;
     private int SAINT_CLIKCED=3; 
     /**
      * Interstitial used only by the review tile through reviewAds; loaded once in onCreate,
      * separate from the ads handler's own interstitial.
      */
     InterstitialAd mInterstitialAd;
     private Fragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboardactivity);

		// activity is the field inherited from BaseActivity; it is used as the context throughout
		// this class.
		adsHandler = new AdsHandler(activity);
		newsCountTextView=(TextView)findViewById(R.id.newsCountTextView);

		adsLayout=(LinearLayout)findViewById(R.id.adsLayout);		 
		// The banner is keyed "home" and placed in adsLayout; an interstitial is then preloaded so
		// the first tile click has one ready.
		adsHandler.displayBannerAds("home",adsLayout);
		adsHandler.requestNewInterstitial();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		databaseFunctions = new Jainlibraray_db(getApplicationContext()); // For
																			// DataBase
																			// operations
     if (TextUtils.isEmpty(SharedPreferencesUtil.getPreferences(activity, "notificationCountry",
                null))) {
            // Only runs when no notificationCountry is stored. The SIM country ISO code is tried
            // first, then the locale's country in lower case, then a fixed id; in the first two
            // cases the ISO code is converted to the database country id, so the preference always
            // holds an id, never the ISO code.
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String countryCodeValue = tm.getSimCountryIso();
            if (!TextUtils.isEmpty(countryCodeValue)) {
                SharedPreferencesUtil.savePreferences(activity, "notificationCountry",
                        databaseFunctions.getCountryIdFromISOCode(countryCodeValue));
            } else if (!TextUtils.isEmpty(this.getApplicationContext().getResources().getConfiguration().locale.getCountry())) {
                // fall back to the locale's country when the SIM gives none
                SharedPreferencesUtil.savePreferences(activity, "notificationCountry",
                        databaseFunctions.getCountryIdFromISOCode(this.getApplicationContext().getResources().getConfiguration().locale.getCountry().toLowerCase()));
            } else {
                // Used only when both the SIM and the locale give an empty country.
                SharedPreferencesUtil.savePreferences(activity, "notificationCountry", "102");
            }
        }

	    // Alarms are set only when a network is available; offline launches leave scheduling to a
	    // later launch.
	    if(Utils.isNetworkAvailable(activity)){
		if (!(isReminderServiceRunning(GetNotificationService.class.getName()))) {
			AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// Fires 30 s after now (30*1000 ms) and every 60 s after that (60*1000 ms), starting
			// GetNotificationService through a PendingIntent with request code 1. RTC_WAKEUP wakes
			// the device for each firing.
			alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
					+ (30*1000), (60*1000),
					PendingIntent.getService(this, 1, new Intent(this, GetNotificationService.class), 0));
		}


		// Builds an identical PendingIntent (same code 1, same Intent), so AlarmManager replaces
		// the alarm set just above instead of adding a second one; the isNotificationStart flag
		// only changes which call wins.
		if (!(isReminderServiceRunning(GetNotificationService.class.getName()))

		        && SharedPreferencesUtil.getPreferences(activity, "isNotificationStart",
                        false)) {
            AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                    + (30*1000), (60*1000),
                    PendingIntent.getService(this, 1, new Intent(this, GetNotificationService.class), 0));
        }
	    }

		drawerLayout = (DrawerLayout) findViewById(R.id.navigation_drawer);
		item_list=(ListView)findViewById(R.id.left_drawer);
		
		// Drawer labels; their order must match the position branches in slider_list_item, for
		// example index 8 "Saint Location" forwards to myGuruJiLayout. Reordering one without the
		// other sends rows to the wrong tile.
		String[] value={"Ad-Free","Audio","Business","eBook","Food","Jain Saar","Kadve Pravachan","Kahani And Katha","Saint Location","News","Panchang","Prashnotri","Pratiyogita","Puja Path","Review","Temple","Tirthankara","Uttar Pustika","Vastu","Video"};
		 // Shows the home icon so the drawer toggle can be tapped from the action bar.
		 getSupportActionBar().setDisplayHomeAsUpEnabled(true);   //custom icon panel
	        getSupportActionBar().setHomeButtonEnabled(true);  // setting Icon
	        
		/* Initilisa DrawerToggle */
		mdrwertoogle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name , R.string.app_name ) {
			            // Both drawer callbacks call invalidateOptionsMenu so onCreateOptionsMenu
			            // runs again and redraws the badge.
			            public void onDrawerClosed(View view) {
			                super.onDrawerClosed(view);
			                invalidateOptionsMenu();
			                
			            }
			            public void onDrawerOpened(View drawerView) {
			                super.onDrawerOpened(drawerView);
			                invalidateOptionsMenu();

			            }
			        };
			                   // This interstitial uses ad unit key index 2 from Utils; loadAd is
			                   // asynchronous, so reviewAds checks isLoaded before showing it.
			                   mInterstitialAd = new InterstitialAd(activity);
				    	        mInterstitialAd.setAdUnitId(Utils.getInterstitialAdsKey(activity, 2));
				    	        AdRequest adRequest = new AdRequest.Builder()
				    	                .addTestDevice("YOUR_DEVICE_HASH")
				    	                .build();
				    	        mInterstitialAd.loadAd(adRequest);
			        // Registers the drawer row listener now; the tile fields it uses are looked up
			        // further down, but they are only dereferenced when a row is clicked, after
			        // onCreate has returned.
			        slider_list_item();
		         	// The toggle must receive open and close events to animate its icon; syncState
		         	// aligns the icon with the drawer's current state.
		         	drawerLayout.setDrawerListener(mdrwertoogle);
			        mdrwertoogle.syncState();
			        
			        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
			                android.R.layout.simple_list_item_1, android.R.id.text1, value);
			   
			            item_list.setAdapter(adapter);
	   
		// Every tile id must exist in the dashboardactivity layout, otherwise the matching
		// setOnClickListener below throws a NullPointerException.
		pujaLayout=(LinearLayout)findViewById(R.id.pujaLayout);
		videoLayout=(LinearLayout)findViewById(R.id.videoLayout);
		jainSarLayout=(LinearLayout)findViewById(R.id.jainSaarLayout);
		foodLayout=(LinearLayout)findViewById(R.id.foodLayout);
		pratiyogitaLayout=(LinearLayout)findViewById(R.id.pratiyogitaLayout);
		mainLayout=(LinearLayout)findViewById(R.id.mainLayout);
		
		templeLayout=(LinearLayout)findViewById(R.id.templeLayout);
		ebookLayout=(LinearLayout)findViewById(R.id.ebookLayout);
		audioLayout=(LinearLayout)findViewById(R.id.audioLayout);
		khaniAndKathaLayout=(LinearLayout)findViewById(R.id.kahaniAndKathaLayout);
		prashnotriLayout=(LinearLayout)findViewById(R.id.prashnotriLayout);
		panchangLayout=(LinearLayout)findViewById(R.id.panchangLayout);
		uttarPustikaLayout=(LinearLayout)findViewById(R.id.uttarPustikaLayout);
		vastuLayout=(LinearLayout)findViewById(R.id.vastuLayout);
		thirnthkaraLayout=(LinearLayout)findViewById(R.id.thirnthkar_layout);
		kadvePravchanLayout=(LinearLayout)findViewById(R.id.kadvePravchanLayout);
		businessLayout=(LinearLayout)findViewById(R.id.businessLayout);
		myGuruJiLayout=(LinearLayout)findViewById(R.id.myGuruJiLayout);
		membersLayout=(LinearLayout)findViewById(R.id.membersLayout);
		reviewLayout=(LinearLayout)findViewById(R.id.reviewLayout);
		newsLayout=(LinearLayout)findViewById(R.id.newsLayout);
		adFreeLayout=(LinearLayout)findViewById(R.id.adFreeLayout);
		bhavlingiSantLayout=(LinearLayout)findViewById(R.id.bhavlingiSantLayout);
		sunilSagarJiLayout=(LinearLayout)findViewById(R.id.sunilSagarJiLayout);
		
		audioTextLayout=(LinearLayout)findViewById(R.id.audioTextLayout);
		
			
		// All tiles share this activity as their listener; onClick tells them apart by view id.
		adFreeLayout.setOnClickListener(this);
		pujaLayout.setOnClickListener(this);
		videoLayout.setOnClickListener(this);
		jainSarLayout.setOnClickListener(this);
		foodLayout.setOnClickListener(this);
		pratiyogitaLayout.setOnClickListener(this);
		templeLayout.setOnClickListener(this);
		ebookLayout.setOnClickListener(this);
		audioLayout.setOnClickListener(this);
		khaniAndKathaLayout.setOnClickListener(this); 
		prashnotriLayout.setOnClickListener(this);
		panchangLayout.setOnClickListener(this);
		vastuLayout.setOnClickListener(this);
		uttarPustikaLayout.setOnClickListener(this);
		thirnthkaraLayout.setOnClickListener(this);
		kadvePravchanLayout.setOnClickListener(this); 
		businessLayout.setOnClickListener(this);
		myGuruJiLayout.setOnClickListener(this);		
		membersLayout.setOnClickListener(this);	
		reviewLayout.setOnClickListener(this);
		newsLayout.setOnClickListener(this);
		bhavlingiSantLayout.setOnClickListener(this);
		sunilSagarJiLayout.setOnClickListener(this);
		
		audioTextLayout.setOnClickListener(this);
		
		// On first run the stored date falls back to today's formatted date. When
		// Utils.isPreviousDate accepts the stored and current dates, isUpdateDisplay is cleared so
		// the update prompt may appear again, and today is stored.
		String previousDate=SharedPreferencesUtil.getPreferences(activity, "previousDate", Utils.getDateFormat());
		if(Utils.isPreviousDate(previousDate, Utils.getDateFormat())){
			SharedPreferencesUtil.savePreferences(activity, "isUpdateDisplay", false);
			SharedPreferencesUtil.savePreferences(activity, "previousDate", Utils.getDateFormat());
		}
		
		// previousDate still holds the value read above, before today was stored, so both checks
		// see the same old date. When online and the dates differ, the three sync flags and the
		// custom-notification flag are reset and CustomNotificationService is started.
		if(Utils.isNetworkAvailable(this) && !Utils.isSameDate(previousDate, Utils.getDateFormat())){
			SharedPreferencesUtil.savePreferences(activity, "isLocationSync", false);
			SharedPreferencesUtil.savePreferences(activity, "isSaintsSync", false);
			SharedPreferencesUtil.savePreferences(activity, "isAboutUsSync",false);
			SharedPreferencesUtil.savePreferences(activity, "isCustomNotificationDisplayed",false);
			startService(new Intent(activity, CustomNotificationService.class));
		}
		// The version check runs only online; its result also decides whether the country
		// confirmation dialog appears.
		if(Utils.isNetworkAvailable(this)){
			new CheckNewBuildUpdate().execute();
		}
	}

	@Override
	public void onClick(View view) {
			drawerLayout.closeDrawers();	
			
		switch (view.getId()) {
		case R.id.pujaLayout:
		     // The bundle field is replaced in every case that needs one; cases passing null never
		     // read it.
		     bundle=new Bundle();
			bundle.putString("activitytype", "puja");
	        adsHandler.displayInterstitialAd("pooja","isPoojaAdsDiplay",true,bundle);
	        Utils.sendGoogleAnalytics("Puja Home", "Puja Category", "Puja Category Clicked");
			break;
		case R.id.newsLayout:
			 bundle=new Bundle();
			// News uses the key "type" with "JLNews", not "activitytype" like the other bundles.
			bundle.putString("type", "JLNews");
	        adsHandler.displayInterstitialAd("temple","isNewsAdsDiplay",true,bundle);
	        
	        Utils.sendGoogleAnalytics("News Home", "News Category", "News Clicked");
			break;
		case R.id.businessLayout:
			adsHandler.displayInterstitialAd("pratiyogita","isBusinessAdsDiplay",true,null);	        
	        Utils.sendGoogleAnalytics("Business Home", "Business Category", "Business Category Clicked");
			break;
		case R.id.templeLayout:
			// CLICKED is set before the permission check so the callback can resume this tile if
			// the grant arrives later; with permission already held the tile proceeds at once.
			CLICKED=TEMPLE_CLICKED;
			 if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
			                != PackageManager.PERMISSION_GRANTED) {
			            // The system dialog is asynchronous; the answer reaches
			            // onRequestPermissionsResult with request code ACCESS_FINE_LOCATION (1).
			            ActivityCompat.requestPermissions(this,
			                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},ACCESS_FINE_LOCATION);
			        }
			        else{
			        	adsHandler.displayInterstitialAd("temple","isTempleAdsDiplay",true,null);
			        	   Utils.sendGoogleAnalytics("Temple Home", "Temple Category", "Temple Category Clicked");
					}			
			break;
		case R.id.myGuruJiLayout:
			// Same permission flow as the temple tile, recorded as SAINT_CLIKCED.
			CLICKED=SAINT_CLIKCED;
			if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
			                != PackageManager.PERMISSION_GRANTED) {
			            ActivityCompat.requestPermissions(this,
			                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},ACCESS_FINE_LOCATION);
			        }
			        else{
			        	adsHandler.displayInterstitialAd("temple","isGuruJiAdsDiplay",true,null);
			        	  Utils.sendGoogleAnalytics("Saint Home", "Saint Category", "Saint Clicked");
					}  
			break;
		case R.id.ebookLayout:
			bundle=new Bundle();
			bundle.putString("activitytype", "eBook");
			adsHandler.displayInterstitialAd("food","isEbookAdsDiplay",true,bundle);
			Utils.sendGoogleAnalytics("Ebook Home", "Ebook Category", "Ebook Category Clicked");
			break;
		case R.id.videoLayout:
			adsHandler.displayInterstitialAd("video","isVideoAdsDiplay",true,null);
			Utils.sendGoogleAnalytics("Video Home", "Video Category", "Video Category Clicked");
			break;
		case R.id.audioLayout:
			adsHandler.displayInterstitialAd("audio","isAudioAdsDiplay",true,null);
			Utils.sendGoogleAnalytics("Audio Home", "Audio Category", "Audio Category Clicked");
			break;
		case R.id.pratiyogitaLayout:
			adsHandler.displayInterstitialAd("pratiyogita","isPratiyogitaAdsDiplay",true,null);
			Utils.sendGoogleAnalytics("Pratiyogita Home", "Pratiyogita Category", "Pratiyogita Category Clicked");
			break;

		case R.id.kahaniAndKathaLayout:
            bundle=new Bundle();
			bundle.putString("activitytype", "khaniandkatha");
			adsHandler.displayInterstitialAd("jainsaar","isKahaniAdsDiplay",true,bundle);
		 	Utils.sendGoogleAnalytics("Kahani And Katha Home", "Kahani And Katha Category", "Kahani And Katha Category Clicked");
			break;
		case R.id.prashnotriLayout:
			bundle=new Bundle();
			bundle.putString("activitytype", "Prashnotri");
            adsHandler.displayInterstitialAd("Prashnotri","isPrashnotriAdsDiplay",true,bundle);
            Utils.sendGoogleAnalytics("Prashnotri Home", "Prashnotri Category", "Prashnotri Category Clicked");
			break;
		case R.id.kadvePravchanLayout:
			bundle=new Bundle();
			bundle.putString("activitytype", "kadvePravchan");
			adsHandler.displayInterstitialAd("temple","isKadvePravchanAdsDiplay",true,bundle);
	        Utils.sendGoogleAnalytics("Kadve Pravchan  Home", "Kadve Pravchan Category", "Kadve Pravchan Clicked");
			break;
		case R.id.uttarPustikaLayout:
			bundle=new Bundle();
			bundle.putString("activitytype", "Uttarlika");
			adsHandler.displayInterstitialAd("Prashnotri","isUttarlikaAdsDiplay",true,bundle);
			Utils.sendGoogleAnalytics("Uttar Pustika Home", "Uttar Pustika Category", "Uttar Pustika Category Clicked");
			break;
			
		case R.id.vastuLayout:
			bundle=new Bundle();
			bundle.putString("activitytype", "vastu");
			adsHandler.displayInterstitialAd("video","isVastuAdsDiplay",true,bundle);
			Utils.sendGoogleAnalytics("Vastu Home", "Vastu Category", "Vastu Category Clicked");
			break;
		case R.id.thirnthkar_layout:
			bundle=new Bundle();
			bundle.putString("activitytype", "thiranthakar");
			adsHandler.displayInterstitialAd("temple","isThiranthkarAdsDiplay",true,bundle);
			Utils.sendGoogleAnalytics("Thirthankara  Home", "Thirthankara Category", "Thirthankara Category Clicked");
			break;
		case R.id.jainSaarLayout:
			bundle=new Bundle();
			bundle.putString("activitytype", "sar");
			adsHandler.displayInterstitialAd("jainsaar","isJainsarAdsDiplay",true,bundle);
			Utils.sendGoogleAnalytics("Jain Saar Home", "Jain Saar Category", "Jain Saar Category Clicked");
			break;
		case R.id.panchangLayout:
	         bundle=new Bundle();
			bundle.putString("activitytype", "panchang");
	        adsHandler.displayInterstitialAd("panchang","isCalendarAdsDiplay",true,bundle);
	        
	        
	        Utils.sendGoogleAnalytics("Panchang Home", "Panchang Category", "Panchang Category Clicked");
			break;
		case R.id.foodLayout:
			// Same permission flow as the temple tile, recorded as FOOD_CLICKED.
			CLICKED=FOOD_CLICKED;
			if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},ACCESS_FINE_LOCATION);
            }
            else{
                adsHandler.displayInterstitialAd("food","isFoodAdsDiplay",true,null);
                  Utils.sendGoogleAnalytics("Food Home", "Food Category", "Food Category Clicked");
            }
			break;
		case R.id.membersLayout:
			adsHandler.displayInterstitialAd("Prashnotri","isMembersAdsDiplay",true,null);	        
	        Utils.sendGoogleAnalytics("Members Home", "Members Category", "Members Clicked");
			break;
		case R.id.reviewLayout:
			
			// The review tile uses this class's own interstitial and store redirect instead of the
			// ads handler.
			reviewAds();
			Utils.sendGoogleAnalytics("Rate Now", "Rate Now", "Rate Now Clicked");
			break;
			
		case R.id.adFreeLayout:
			goAdFreeJainLibrary();
            Utils.sendGoogleAnalytics("Ads Free Home", "Ads Free Category", "Ads Free Clicked");
			break;

         case R.id.bhavlingiSantLayout:
		    // Both this tile and the next start FolderActivity with no extras, so they open the
		    // same screen state.
		    Intent intent = new Intent(activity,  FolderActivity.class);
			startActivity(intent);
			Utils.sendGoogleAnalytics("BhavLingi Home", "BhavLingi Category", "BhavLingi Clicked");
			break;
	
		 case R.id.sunilSagarJiLayout:
			 Intent folderIntent = new Intent(activity,  FolderActivity.class);
				startActivity(folderIntent);
				Utils.sendGoogleAnalytics("Sunil Sagar Ji Home", "Sunil Sagar Ji Category", "Sunil Sagar Ji Clicked");
				break;
			 
		 case R.id.audioTextLayout:
			 bundle=new Bundle();
			bundle.putString("activitytype", "audioWithText");
			adsHandler.displayInterstitialAd("jainsaar","isAudioTextAdsDiplay",true,bundle);
		 	Utils.sendGoogleAnalytics("Audio Text Home", "Audio Text Category", "Audio Text Category Clicked");
			break;
		}
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The food, temple and saint tiles pass ACCESS_FINE_LOCATION to requestPermissions() as
        // the request code. That is how this branch recognises their result.
        if (requestCode == ACCESS_FINE_LOCATION) {
            // Stops at the first result that is not PERMISSION_GRANTED; i equal to the length
            // means all were granted. An empty array ends the loop at once with i 0 and length 0,
            // so the grant branch runs. Example: {DENIED} leaves i at 0, below length 1, so the
            // refusal branch runs.
            int i = 0;
            while (i < grantResults.length) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
                i++;
            }
            if (i < grantResults.length) {
                NotificationUtils.showNotificationToast(this, "Required permission not granted");
                // After a refusal the same permission is requested again with the same request
                // code, unless "don't ask again" was chosen: that request would be refused at once.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},ACCESS_FINE_LOCATION);
                }
            } else {
                // Resumes the tile recorded in CLICKED with the same ad and analytics calls
                // onClick would have made.
                if(CLICKED==FOOD_CLICKED){
                 adsHandler.displayInterstitialAd("food","isFoodAdsDiplay",true,null);
                    Utils.sendGoogleAnalytics("Food Home", "Food Category", "Food Category Clicked");
                }else if(CLICKED==TEMPLE_CLICKED){
                 adsHandler.displayInterstitialAd("temple","isTempleAdsDiplay",true,null);
                    Utils.sendGoogleAnalytics("Temple Home", "Temple Category", "Temple Category Clicked");
                }else {
                 adsHandler.displayInterstitialAd("temple","isGuruJiAdsDiplay",true,null);
                    Utils.sendGoogleAnalytics("Saint Home", "Saint Category", "Saint Clicked");
                }
            }
        } else {
            // Other request codes are left to BaseActivity.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.actionhome, menu);
		 // The notification item's icon must be a LayerDrawable for this cast; Utils.setBadgeCount
		 // draws mNotificationsCount onto it.
		 MenuItem item = menu.findItem(R.id.notification);
		    LayerDrawable icon = (LayerDrawable) item.getIcon();
		    if(!icon.equals(null)){
		        Utils.setBadgeCount(activity, icon, mNotificationsCount);
		    }
		return super.onCreateOptionsMenu(menu);
	}
	
	/*Options menu item click */
	@Override
	    public boolean onOptionsItemSelected(MenuItem item) {

	        // Every listed item counts as handled; only unknown items ask the superclass.
	        boolean handled = true;
	         

	            // Taps on the home icon are consumed by the drawer toggle before the switch runs.
	            if (mdrwertoogle.onOptionsItemSelected(item)) {
	                return true;
	            }
	            // Any menu action closes the drawer first.
	            drawerLayout.closeDrawers(); 
	            switch (item.getItemId()) {
				  case R.id.action_profile:
                      Intent intent = new Intent(this, ProfileActivity.class);
					    startActivity(intent);
					break;
				  case R.id.action_home_search:
					  startActivity(new Intent(activity, SearchActivity.class));	
					break;
				case R.id.general_news:
							drawerLayout.closeDrawers();
							Intent intent_general=new Intent(activity,GeneralNewsActivity.class);
					        startActivity(intent_general);
				break;
	            case R.id.notification:
					    drawerLayout.closeDrawers();
					    Intent intent_notification=new Intent(activity,DisplayNotificationActvity.class);
					    intent_notification.putExtra("type", "JLNotification");
					    startActivity(intent_notification);
					  break;
				case R.id.action_home_share:
						Intent i = new Intent(android.content.Intent.ACTION_SEND);
						i.setType("text/plain");
						// The shared text comes from Utils.getShareMessage and is offered through
						// the system chooser.
						i.putExtra(Intent.EXTRA_TEXT, Utils.getShareMessage(activity));
						startActivity(Intent.createChooser(i, "Jain Library Invitation"));
					break;
				case R.id.action_home_aboutus:
						Intent aboutIntent = new Intent(activity, AboutApp.class);
						startActivity(aboutIntent);
					break;
				case R.id.action_home_feedback:
					    feedbackForm();
					  break;
				case R.id.action_donate:
                        Intent dashboardIntent = new Intent(this, DonateActivity.class);
					    startActivity(dashboardIntent);
					  break;
                case R.id.action_go_ad_free:
                        goAdFreeJainLibrary();
                    break;    
                case R.id.action_try_ringabell:
                        tryRingABell(); 
                    break;    
	            case R.id.action_change_country:
                  // Opens the searchable country picker; a pick goes through onItemClick and then
                  // showCountryNameDialog.
                  loadAlert();
				  break;
				default:
					handled = super.onOptionsItemSelected(item);
					break;
				}

	        
	        
	        return handled;
	    }

    /**
     * Opens the ad-free payment screen; used by both the ad-free tile and the menu item.
     */
    private void goAdFreeJainLibrary() {
        Intent dashboardIntent = new Intent(this, AdsFreePrePaymentActivity.class);
                    startActivity(dashboardIntent);
    }

    /**
     * Opens another app's listing: the market URI first, and if no app handles it
     * (ActivityNotFoundException) the web store page instead.
     */
    private void tryRingABell() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.altato.ringabell")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.altato.ringabell")));
        }
    }

    @Override
	public void onBackPressed() {
		showSimplePopUp();
		drawerLayout.closeDrawers();
	}

	//exit popup 
	private void showSimplePopUp() {
		// Not cancelable, so only Yes or No closes it. Yes launches the home screen in a new task,
		// which moves this app to the background without finishing this activity.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(R.string.app_name);
		alertDialogBuilder.setIcon(R.drawable.tirthankara_s);
		// set dialog message
		alertDialogBuilder.setMessage("Do you want to exit ?").setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// if this button is clicked, go to
								// the home screen
								Intent startMain = new Intent(Intent.ACTION_MAIN);
								startMain.addCategory(Intent.CATEGORY_HOME);
								startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(startMain);

							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// if this button is clicked, just close
						// the dialog box and do nothing
						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	  @SuppressLint("NewApi")
	private void updateNotificationsBadge(int count) {
	        mNotificationsCount = count;
	      // force the ActionBar to relayout its MenuItems. 
	       invalidateOptionsMenu();
	    }

	  
	 /**
	  * Both buttons set isUpdateDisplay to true, so CheckNewBuildUpdate does not show it again
	  * until onCreate clears the flag. Update opens this package's store page, falling back to the
	  * web page; No Thanks sends the user home and finishes this activity.
	  */
	 private void showApplicationUpdatePopUp() {
		 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
	     alertDialogBuilder.setTitle(R.string.app_name);
				// set dialog message
				alertDialogBuilder.setMessage("A new version of JainLibrary is available. Please update it")
	            .setCancelable(false).setPositiveButton("Update", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									SharedPreferencesUtil.savePreferences(activity, "isUpdateDisplay", true);
				            		 Uri uri = Uri.parse("market://details?id=" + getPackageName());
				            		 Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
								try {
									startActivity(myAppLinkToMarket);
								} catch (ActivityNotFoundException e) {
									startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="+ getPackageName())));
								}
							  }

					}).setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							 // if this button is clicked, go to the home screen
	                          // and close this activity
							SharedPreferencesUtil.savePreferences(activity, "isUpdateDisplay", true);
							Intent startMain = new Intent(Intent.ACTION_MAIN);
							startMain.addCategory(Intent.CATEGORY_HOME);
							startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(startMain);
	                        dialog.cancel();
	                        finish();
						}
					});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
		}
	
	    
	@Override
	protected void onResume() {
		String todayDate=Utils.getCurrentDateStamp();				
      // The rating popup appears while the user has not tapped Rate Now, once
      // Utils.isBeforePreviousDate accepts the stored date, today's date and 3. On first run the
      // stored date defaults to today.
      if (!SharedPreferencesUtil.getPreferences(activity, "isRatingPopupDisplay",false)
                && Utils.isBeforePreviousDate(SharedPreferencesUtil.getPreferences(activity, "isThreePreviousDate",todayDate),todayDate, 3)) {
            ratenow();
        }
		// Registered on the application context and unregistered in onPause, so it is live only
		// while this screen is in front. The two calls must stay paired: unregistering a receiver
		// that is not registered throws IllegalArgumentException.
		getApplicationContext().registerReceiver(notificationMessageReceiver, new IntentFilter("gcm_notification"));
		// Badge and news counter are re-read on every resume, so changes made on other screens
		// show up on return.
		int notification_count= new Jainlibraray_db(getApplicationContext()).getSize();
		updateNotificationsBadge(notification_count);
		int count=new Jainlibraray_db(activity).getNewsCount();
		if(count>0){
	      newsCountTextView.setVisibility(View.VISIBLE);
	      newsCountTextView.setText(""+count);
		}else{
			  newsCountTextView.setVisibility(View.GONE);
		}
	
		super.onResume();
		// A fresh interstitial is requested each time the screen comes back.
		adsHandler.requestNewInterstitial();
	}

	
		/*For Feedback Form*/
		private void feedbackForm() {
			// Not cancelable; only a finished send or Cancel closes it. Fields are checked in
			// order name, mobile, email, message, and only the first failing field gets an error.
			// Example: name "A" with mobile "12345" stops at the mobile check, since 5 is under
			// 10.
			final Dialog dialog = new Dialog(this);
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_dailog);
			final EditText edtName = (EditText) dialog .findViewById(R.id.edt_name);
			final EditText edtEmail = (EditText) dialog .findViewById(R.id.edt_email);
			final EditText edtMobileno = (EditText) dialog .findViewById(R.id.edt_mobileno);
			final EditText edtMessage = (EditText) dialog .findViewById(R.id.edt_message);
			TextView tvSend = (TextView) dialog .findViewById(R.id.tv_send);
			TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
			// Stored so sendFeedbackOnServer's onPostExecute can dismiss this dialog.
			feedbackDialog = dialog;
			tvSend.setOnClickListener(new OnClickListener() {

						/*
						 * call the function for sending the feedback on server
						 * after validation
						 */

						
						@Override
						public void onClick(View v) {

							String name = edtName.getText().toString();
							String email = edtEmail.getText().toString();
							String mobileno = edtMobileno.getText().toString();
							String message = edtMessage.getText().toString();
							if (name.length() == 0) {
								edtName.setError("Please enter name");
							} else if (mobileno.length() == 0 || mobileno.length() < 10) {
								edtMobileno.setError("Please enter valid mobile no");
							} else if (!Utils.isValidEmail(email)) {
								edtEmail.setError("Please enter email");
							} else if (message.length() == 0) {
								edtMessage.setError("Please type your message");
							} else {
								 // Offline sends show an error dialog and keep the form open.
								 if(Utils.isNetworkAvailable(activity)){
				                        sendFeedbackOnServer(email, message,name, mobileno);
				                      }else{
				                        NotificationUtils.showInternetConnectionErrorDialog(activity,"Please check your internet connection");
				                      }
								
							}
						}
					});

					dialog.show();

					tvCancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							/*
							 * dismiss the dialog if cancel button is clicked
							 */
							dialog.dismiss();

						}
					});
			}
		    /*
			 * Method : sending the feedback on server Parameters : String emailAddress, String
			 * message,name,mobileNumber
			 */
			private void sendFeedbackOnServer(final String emailAddress,final String message,final String name,final String mobileNumber) {
				// onPreExecute shows a progress dialog; doInBackground posts the form on a worker
				// thread; onPostExecute closes both dialogs whatever the server answered, so a
				// failed send also closes the form.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected void onPreExecute() {
						progressDialog = new ProgressDialog(DashbordActivity.this);
						progressDialog.setCancelable(true);
						progressDialog.setMessage("sending feedback...");
						progressDialog.show();
					}
					@Override
					protected Void doInBackground(Void... params) {
						try {
							// Six form fields are sent; Subject and For are fixed, the rest come
							// from the form.
							ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
							nameValuePairs.add(new BasicNameValuePair("FullName", name));
							nameValuePairs.add(new BasicNameValuePair("PhoneNo", mobileNumber));
							nameValuePairs.add(new BasicNameValuePair("Subject", "Jain Library Feedback (Android)"));
							nameValuePairs.add(new BasicNameValuePair("Message", message));
							nameValuePairs.add(new BasicNameValuePair("EmailAddress", emailAddress));
							nameValuePairs.add(new BasicNameValuePair("For", "JL"));
							ServiceHandler serviceHandler = new ServiceHandler();
							String data = serviceHandler.makeServiceCall("https://api.app.example/testing/API/"
									+ "common.api.php?action=SaveFeedback",
									ServiceHandler.POST, nameValuePairs);
							if (data != null) {
								JSONObject mainObject;
								try {
									mainObject = new JSONObject(data);
									// StatusCode "1" is compared ignoring case; only then is a
									// toast shown, posted to the UI thread because doInBackground
									// runs on a worker.
									if (mainObject.getString("StatusCode").equalsIgnoreCase("1")) {
										 runOnUiThread(new Runnable() {
						                      public void run() {
						                    	  NotificationUtils.showNotificationToast(getApplicationContext(),"Feedback Sent");
						                      }
										 });										
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							// On any exception the progress dialog is dismissed here;
							// onPostExecute still runs afterwards, and its isShowing check avoids
							// a second dismiss.
							Log.e("Feedback", e.getMessage(), e);	
							DashbordActivity.this.runOnUiThread(new Runnable() {
								  public void run() {
									  progressDialog.dismiss();
								  }});
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						if (feedbackDialog != null) {
							feedbackDialog.dismiss();
						}
					}
				}.execute();
			}

	private void reviewAds(){
			
			 // The interstitial is shown at most once, since isReviewAdsDiplay stays true after
			 // the first show, and only when loaded; otherwise the store page opens at once.
			 if (mInterstitialAd.isLoaded() && !SharedPreferencesUtil.getPreferences(activity, "isReviewAdsDiplay",false)) {
				 mInterstitialAd.show();
				 SharedPreferencesUtil.savePreferences(activity, "isReviewAdsDiplay",true);
		        }else{
		        	redirectToReview();
		        }
			 
			 // Attached on every call, after show(); the close event comes later on the UI thread,
			 // so the listener is already set. After closing, a new ad is requested through the
			 // handler and the store page opens.
			 mInterstitialAd.setAdListener(new AdListener() {

					@Override
					public void onAdClosed() {
						adsHandler.requestNewInterstitial();
						redirectToReview();
						
					}
				});
			
		}
		
		private void redirectToReview(){
			// Opens this package's store listing through the market URI, or the web store page
			// when no app handles it.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
	        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
	        try {
	            startActivity(myAppLinkToMarket);
	        } catch (ActivityNotFoundException e) {
	            startActivity(new Intent(Intent.ACTION_VIEW,
	                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
	        }
		}
	
	/**
	 * Not cancelable. The cross only dismisses, so the popup returns once the three-day check
	 * passes again. Rate Now sets isRatingPopupDisplay only when online, so after it onResume
	 * never shows the popup again.
	 */
	private void ratenow() {
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.rate_now);
		PorterDuff.Mode[] modes = {PorterDuff.Mode.SRC_ATOP};
		Button btnRatenow = (Button) dialog.findViewById(R.id.btn_ratenow);
		ImageButton ibtnCross = (ImageButton) dialog.findViewById(R.id.ibtn_cross);
		/*store the date the Rate us popup was shown, so it is shown again
		 * only three days later*/
		SharedPreferencesUtil.savePreferences(activity, "isThreePreviousDate",Utils.getCurrentDateStamp());
		
		ibtnCross.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						dialog.dismiss();
				}
		});
		
		btnRatenow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					dialog.dismiss();
					// Offline, the dialog is still dismissed but the flag stays false, so the
					// popup can return later.
					if(Utils.isNetworkAvailable(activity)){
						SharedPreferencesUtil.savePreferences(activity, "isRatingPopupDisplay", true);
						Uri uri = Uri.parse("market://details?id=" + getPackageName());
			            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
						try {
							startActivity(myAppLinkToMarket);
						} catch (ActivityNotFoundException e) {
							startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="+ getPackageName())));
						}
			        }else{
			        	 NotificationUtils.showInternetConnectionErrorDialog(activity,"Please check your internet connection");
			        }
				 }
		});
		dialog.show();
	}
	
	/*slider navigation list item click*/
	private void slider_list_item() {
        // Each position forwards to a tile's performClick, so drawer rows and grid tiles share
        // onClick. Example: position 14 "Review" clicks reviewLayout, which runs reviewAds. A
        // position outside 0 to 19 only closes the drawer.
        item_list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
    		if (position == 0) {
                adFreeLayout.performClick();
            } else if (position == 1) {
                audioLayout.performClick();
            } else if (position == 2) {
                businessLayout.performClick();
            } else if (position == 3) {
                ebookLayout.performClick();
            } else if (position == 4) {
            	foodLayout.performClick();
            } else if (position == 5) {
            	jainSarLayout.performClick();
            } else if(position==6) {
            	kadvePravchanLayout.performClick();
			} else if (position == 7) {	
				khaniAndKathaLayout.performClick();
			} else if (position == 8) {
				myGuruJiLayout.performClick();
			} else if (position == 9) {
				newsLayout.performClick();
			} else if (position == 10) {
				panchangLayout.performClick();
			} else if (position == 11) {
				prashnotriLayout.performClick();
			} else if (position == 12) {
				pratiyogitaLayout.performClick();
			} else if (position == 13) {
				pujaLayout.performClick();
			} else if (position == 14) {
				reviewLayout.performClick();
			} else if (position == 15) {
				templeLayout.performClick();
			} else if (position == 16) {
				thirnthkaraLayout.performClick();
			} else if (position == 17) {
				uttarPustikaLayout.performClick();
			} else if (position == 18) {
				vastuLayout.performClick();
			} else if (position == 19) {
				videoLayout.performClick();
			}
            drawerLayout.closeDrawers();
            }
        });

    }
		
	
 private boolean isReminderServiceRunning(String classname) {
			// Matches the exact class name against the running services; Integer.MAX_VALUE asks
			// for the whole list.
			ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
				if (classname.equals(service.service.getClassName())) {
					return true;
				}
			}
			return false;
	 }	
		
	  
	  /**
	   * Lets other code refresh the badge: the count is read on a worker thread and applied on the
	   * UI thread.
	   */
	  public void callFromFragment1() {
	        new FetchCountTask1().execute();
	    }
	  
	  @Override
	    protected void onPause() {
	        super.onPause();
	        // Pairs with the registration in onResume.
	        getApplicationContext().unregisterReceiver(notificationMessageReceiver);
	    }
	  

	    private BroadcastReceiver notificationMessageReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	         // Only a broadcast whose "message" extra equals "notification_message" triggers the
	         // refresh. It re-reads the notification and news counts as onResume() does, without
	         // registering this receiver again.
	         if(intent.getStringExtra("message").equals("notification_message")){
	            	updateNotificationsBadge(new Jainlibraray_db(getApplicationContext()).getSize());
	            	int count=new Jainlibraray_db(activity).getNewsCount();
	            	newsCountTextView.setText(""+count);
	            	newsCountTextView.setVisibility(count>0 ? View.VISIBLE : View.GONE);
	            }
	        }
	    };
	    
	    /**
		 * To show the alert dialog for country selection
		 */

		private void loadAlert() {
			// Builds a dialog with a search field above a list in a vertical layout, loads the
			// full country list and binds it. The activity itself handles list clicks through
			// onItemClick.
			AlertDialog.Builder myDialog = new AlertDialog.Builder(this);
			final EditText editText	= new EditText(this);
			editText.setHint("Search Country");
			editText.setSingleLine();
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				final ListView listview = new ListView(this);
			// A new sortedList for each picker; the search listener fills it.
			sortedList = new ArrayList<Sample>();
			loadConunryList();
	
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(editText);
			layout.addView(listview);
			myDialog.setView(layout);
	
			CustomAlertAdapter arrayAdapter = new CustomAlertAdapter(this,array_sort);
			listview.setAdapter(arrayAdapter);
			listview.setOnItemClickListener(this);
	
			editText.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
				}
	
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
	
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					// Keeps names at least as long as the typed text that contain the trimmed
					// query, ignoring case. Example: "ind" keeps any name containing "ind". Empty
					// text keeps every country, since every name contains "".
					textlength = editText.getText().length();
					sortedList.clear();
					for (int i = 0; i < array_sort.size(); i++) {
						if (textlength <= array_sort.get(i).getcName().length()) {
							if (array_sort
									.get(i)
									.getcName()
									.toLowerCase()
									.contains(
											editText.getText().toString()
													.toLowerCase().trim())) {
								// Copies name and code into a new Sample, so the filtered list
								// does not share objects with array_sort.
								sortedList.add(new Sample(array_sort.get(i).getcName(),array_sort.get(i).getcCode()));
							}
						}
					}
					// A new adapter is set on each change, so list positions refer to the filtered
					// rows; onItemClick therefore reads the item from the clicked list's adapter.
					listview.setAdapter(new CustomAlertAdapter( DashbordActivity.this,sortedList));
				}
			});
			myDialog.setNegativeButton("cancel",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			// show() returns the dialog, kept so onItemClick can dismiss it.
			myalertDialog = myDialog.show();
		}
	
		/**
		 * Caches a row's two TextViews in the view tag so recycled rows skip findViewById.
		 */
		private static class ViewHolder {
			TextView countryname;
			TextView codename;
	
		}
	
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android
		 * .widget.AdapterView, android.view.View, int, long)
		 */
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			// Reached only from the picker list. The chosen Sample's code is saved as
			// notificationCountry before showCountryNameDialog reads it back to show the name.
			myalertDialog.dismiss();
			Sample selectedCountry = (Sample) parent.getAdapter().getItem(position);
			countryCode = selectedCountry.getcCode();	    
			SharedPreferencesUtil.savePreferences(
					activity,"notificationCountry",countryCode
					);
		   showCountryNameDialog();
		}
	
	   
	    
	    /**
		 * To load the country list
		 */

		private void loadConunryList() {
				// Each Country becomes a Sample holding its name and database id, so getcCode
				// gives the same kind of id onCreate stores through getCountryIdFromISOCode.
				array_sort = new ArrayList<Sample>();
				List<Country> cntList = new Jainlibraray_db(getApplicationContext())
				.getCountryINfo();
					for (int i = 0; i < cntList.size(); i++) {
						Country cntObj = cntList.get(i);
						System.out.println("Country RMS" + cntObj.getCntName() + "<->" + cntObj.getCntId());
						array_sort.add(new Sample(cntObj.getCntName(), cntObj.getCntId()));
					}
				}
			/**
			 * Holds the list it is given without copying it; getCount and getItem read that list
			 * directly.
			 */
			private class CustomAlertAdapter extends BaseAdapter {
		 
				Context ctx = null;
				private LayoutInflater mInflater = null;
		 
				ArrayList<Sample> listarray = null;
		 
				public CustomAlertAdapter(Activity activty, ArrayList<Sample> list) {
					ctx = activty;
					mInflater = activty.getLayoutInflater();
					listarray = list;
				}
		 
				public int getCount() {
					return listarray.size();
				}
		 
				public Object getItem(int position) {
					return listarray.get(position);
				}
		 
				/**
				 * Every row reports id 0, so callers identify rows by position, not by id.
				 */
				public long getItemId(int position) {
					return 0;
				}
		 
				/**
				 * Inflates a row only when no recycled view is offered; otherwise reuses the
				 * holder from its tag. Only the name is shown; the second TextView is always
				 * hidden.
				 */
				public View getView(int position, View convertView, ViewGroup parent) {
					ViewHolder holder;
					// A ViewHolder keeps references to children views to avoid
					// unneccessary calls to findViewById() on each row.
					if (convertView == null) {
						holder = new ViewHolder();
		 
						// Creates a ViewHolder and store references to the two children
						// views we want to bind data to.
						convertView = mInflater.inflate(R.layout.row_layout, null);
						holder.countryname = (TextView) convertView.findViewById(R.id.textView1);
						holder.codename = (TextView) convertView.findViewById(R.id.textView2);
						convertView.setTag(holder);
					} else {
						// Get the ViewHolder back to get fast access to the TextViews.
						holder = (ViewHolder) convertView.getTag();
					}
					// Bind the data efficiently with the holder.
					Sample datavalue = listarray.get(position);
					holder.countryname.setText(datavalue.getcName());
					holder.codename.setVisibility(View.GONE);
					return convertView;
				}
			}
			
			
		 	/*class for fetching the notification count from the database*/
			 class FetchCountTask1 extends AsyncTask<Void, Void, Integer> {
			        protected Integer doInBackground(Void... params) {		    
			            Jainlibraray_db dbo = new Jainlibraray_db(getApplicationContext());
			           return dbo.getSize();
			        }
			        public void onPostExecute(Integer count) {
			            updateNotificationsBadge(count);
			            
			        }
			    }
			 
			  	/**
			  	 * Same work as FetchCountTask1.
			  	 */
			  	class FetchCountTask extends AsyncTask<Void, Void, Integer> {
			        protected Integer doInBackground(Void... params) {		    
			            Jainlibraray_db dbo = new Jainlibraray_db(getApplicationContext());
			           return dbo.getSize();
			        }
			        public void onPostExecute(Integer count) {
			            updateNotificationsBadge(count);		            
			        }
			    }	
	   	  
			  protected void showCountryNameDialog() {
					// Shows the stored country's name on a transparent, full-screen dialog. Yes
					// sets isNotificationPopUpDisplay, which stops CheckNewBuildUpdate from
					// showing it again. No reopens the picker, and a new pick comes back here.
					final Dialog dialog = new Dialog(this);							
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog.setContentView(R.layout.custom_landing_dialog);
			
					String countryId = SharedPreferencesUtil.getPreferences(activity,"notificationCountry", null);
					String countryName = databaseFunctions.getCountryNameFromId(countryId);
					country = countryName;
					final TextView yes = (TextView)dialog.findViewById(R.id.btnyes);
					final TextView no  = (TextView)dialog.findViewById(R.id.btnno);
					TextView  txt_dialog =(TextView)dialog.findViewById(R.id.messageTextView);
					txt_dialog.setText(countryName);
					yes.setOnClickListener(new OnClickListener() {
			
						@Override									
						public void onClick(View v) {
							NotificationUtils.showNotificationToast(getApplicationContext(),country+" has been set as country, Now you will get notification according your country time");
							SharedPreferencesUtil.savePreferences(activity,"isNotificationPopUpDisplay", true);
							dialog.cancel();				
								}
					});
			
					no.setOnClickListener(new OnClickListener() {
								@Override									
								public void onClick(View v) {
										dialog.cancel();		
										loadAlert();
								}
					});
			
					dialog.show();	
			     	// The full-screen width and height are applied to the window after show().
			     	WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					lp.copyFrom(dialog.getWindow().getAttributes());
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp.height = WindowManager.LayoutParams.MATCH_PARENT;
					dialog.getWindow().setAttributes(lp);
				}
		
			  /**
			   * Posts VersionAlias JL to the version service. When StatusCode is exactly "1",
			   * data.VersionDesc becomes versionResult; a network failure, a parse error or any
			   * other status leaves it null.
			   */
			  private class CheckNewBuildUpdate extends AsyncTask<Void,Void,Void>{
					String versionResult=null;
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
					}
		
					@Override
					protected Void doInBackground(Void... params) {
						ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						nameValuePairs.add(new BasicNameValuePair("VersionAlias","JL"));
						ServiceHandler serviceHandler = new ServiceHandler();
						String userdata = serviceHandler.makeServiceCall("http://api.app.example/testing/API/"+ "common.api.php?action=getVersionDetail",ServiceHandler.POST, nameValuePairs);
		
						if (userdata != null) {
							JSONObject mainObject = null;
							try {
								mainObject = new JSONObject(userdata);
		
								if (mainObject.getString("StatusCode").equals("1")) {
									JSONObject dataObject = mainObject.getJSONObject("data");
									versionResult=dataObject.getString("VersionDesc");
								}
							} catch (Exception e) {
								e.printStackTrace();
		
							}
						}
						return null;
					}
		
						@Override
						protected void onPostExecute(Void result) {
							super.onPostExecute(result);
		
							// Without a server version, only the country confirmation can appear,
							// and only until it has been confirmed.
							if(versionResult==null){
		
									/*display countryName dialog until it has been confirmed*/
									if(!SharedPreferencesUtil.getPreferences(activity, "isNotificationPopUpDisplay",false)){
										showCountryNameDialog();
									}
								 
							}else{
								try {
		
									String version = DashbordActivity.this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
									// Any difference in the version string counts as a new
									// version, not only a higher one. Example: installed "2.0",
									// server "2.1" shows the update prompt and skips the country
									// dialog on this run.
									if(!version.equals(versionResult)){
										// At most once a day: both buttons set isUpdateDisplay,
										// which onCreate clears on a new day.
										if(!SharedPreferencesUtil.getPreferences(activity, "isUpdateDisplay", false)){
											showApplicationUpdatePopUp();
										}
		
									}else{
		
										/*display countryName dialog until it has been confirmed*/
										if(!SharedPreferencesUtil.getPreferences(activity, "isNotificationPopUpDisplay",false)){
											showCountryNameDialog();
										}
									}
								} catch (PackageManager.NameNotFoundException e) {
									e.printStackTrace();
								}
							}
								// The share JSON download starts after either branch, whatever the
								// version check returned.
								downloadShareJsonFile();
				}
			} 
				
	 	/**
	 	 * Streams the file to json_share.txt at the external storage root in 1 KB chunks, reads it
	 	 * back line by line and stores the text under "shareAndAds". Any exception leaves
	 	 * isFileDownloaded false, so the stored text stays unchanged and onPostExecute does
	 	 * nothing.
	 	 */
	 	private void downloadShareJsonFile() { 
					new AsyncTask<Void, Integer, Boolean>() { 
						int totalSize=0;
						String filePath=null;		
						boolean isFileDownloaded=false;
						protected void onPreExecute() { 
							super.onPreExecute(); 
					    } 		
					protected Boolean doInBackground(Void... params) { 
						try { 
								
								URL url = new URL(shareFileUrl);				
								HttpURLConnection urlConnection =(HttpURLConnection) url.openConnection(); 
								urlConnection.connect(); 					
			                    File jsonSource = new File(Environment.getExternalStorageDirectory(),"json_share.txt");
								FileOutputStream  fileOutput = new FileOutputStream(jsonSource); 							
								filePath=jsonSource.getPath();
								InputStream inputStream = urlConnection.getInputStream();
								// The content length is only logged; the copy loop reads until the
								// stream ends.
								totalSize = urlConnection.getContentLength();
								System.out.println("getlength"+totalSize);
								byte[] buffer = new byte[1024];			 			
								int bufferLength = 0; // used to store a temporary size of the buffer				
								while ((bufferLength = inputStream.read(buffer)) > 0) {
								  fileOutput.write(buffer, 0, bufferLength);
								} 	 		
			                    fileOutput.close();	
													
			                    FileInputStream fIn = new FileInputStream(jsonSource);
								BufferedReader myReader = new BufferedReader(
										new InputStreamReader(fIn));
								String aDataRow = "";
								String aBuffer = "";
								while ((aDataRow = myReader.readLine()) != null) {
									// Each line gets a trailing newline, so "a\nb" is stored as
									// "a\nb\n".
									aBuffer += aDataRow + "\n";
									System.out.println("aBuffer");
								}
								
								myReader.close();										
								SharedPreferencesUtil.savePreferences(
										activity, "shareAndAds",
										aBuffer);		
								isFileDownloaded=true;
						} catch (Exception e) { 
								e.printStackTrace(); 
						} 
							
							return isFileDownloaded; 
					    }


						protected void onPostExecute(Boolean result) { 
							// Deletes the downloaded file, then stores a fresh activeAdsCount;
							// this runs only after the new text is saved.
							if(isFileDownloaded){
								//delete the file from the sdcard
								if(filePath!=null){
									Utils.deleteFileFromSdCard(filePath);

								}
								SharedPreferencesUtil.savePreferencesInteger(
										activity, "activeAdsCount",
										Utils.getActiveAdsCount(activity));			
							}

					    } 
						
						}.execute(); 
			    } 

}
