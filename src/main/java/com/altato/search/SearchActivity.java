/*
 * Provides one search screen over the app's audio, video, library, quiz, temple, restaurant and
 * saint data, showing matches grouped into titled sections. On creation it binds the result list
 * and search box, loads every source into in-memory lists on a background task, and starts a
 * background download of the video, audio and temple JSON into shared preferences. A fully
 * successful download triggers a second load, so the lists then reflect the fresh data. Each
 * change to the search box that leaves three or more characters lowercases the text, filters every
 * list by substring and rebuilds a sectioned adapter. Tapping a result opens a screen chosen by
 * the result's type, and what the item's path holds depends on that type.
 */
package com.altato.search;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.altato.audio.AudioViewPlayerActivity;
import com.altato.ebook.EbookMainActivity;
import com.altato.food.DetailAddress;
import com.altato.food.Example;
import com.altato.food.RegionDetail;
import com.altato.food.Restaurant;
import com.altato.home.BaseActivity;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.nityapooja.Library;
import com.altato.nityapooja.PoojaDetailActivity;
import com.altato.pratiyogita.Bhagwanlist;
import com.altato.pratiyogita.PratiyogitaQuestion;
import com.altato.saintsLocation.BioData;
import com.altato.saintsLocation.LocationTabActivity;
import com.altato.temple.Country;
import com.altato.temple.CountryList;
import com.altato.temple.Region;
import com.altato.temple.Temple;
import com.altato.temple.TempleListActivty;
import com.altato.utils.CustomTextView;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.video.AllVideo;
import com.altato.video.VideoInfo;
import com.altato.video.VideoList;
import com.altato.video.YouTubePlayerViewActivity;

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
import java.util.Locale;

/**
 * Keeps one in-memory list per searchable source; initializeSearchData replaces these fields on a
 * worker thread, and the text watcher reads them on the UI thread.
 */
public class SearchActivity extends BaseActivity {
    private Jainlibraray_db databaseFunctions;
    /**
     * Flattened from the country, state and temple levels of the stored temple JSON; besides being
     * searched, the whole list is serialized and handed to the temple list screen whenever any
     * temple result is tapped.
     */
    private List<Temple> mainTempleList;
    private List<VideoInfo> mainVideoList;
    /**
     * Filled from the "audio" preference with the same AllVideo layout as the video list, so audio
     * entries are VideoInfo too, and their id is what the audio player receives.
     */
    private List<VideoInfo> mainAudioList;
    /**
     * Loaded from the database; inside the text watcher a local list with the same name, holding
     * only the matching results, hides this field.
     */
    private List<BioData> guruJiList;
    /**
     * Each of the seven Library lists comes from getSearchData with a different category code, and
     * only the library name is matched against the query.
     */
    private List<Library> mainPujaList;
    private List<Library> mainJainSaarList;
    private List<Library> mainKahaniList;
    private List<Library> mainVastuList;
    private List<Library> mainTeerthankarList;
    private List<Library> mainEBookList;
    private List<Library> mainPravachanList;
    /**
     * Both Bhagwanlist lists come from getbhagwanData, called with "1" and "2"; their results
     * carry the bhagwan id as path.
     */
    private List<Bhagwanlist> mainUttarPustikaList;
    private List<Bhagwanlist> mainPrashnotriList;
    /**
     * Flattened from the regions in the "food" preference; each match is stored as its own JSON so
     * the click handler can rebuild it.
     */
    private List<Restaurant> mainRestaurantList;
    private ListView listBooks;
    private EditText searchBox;
    /**
     * Recreated on each keystroke that leaves at least three characters; only sections with at
     * least one match are added to it.
     */
    private SeparatedListAdapter separatedListAdapter;
    private String templeTitle;
    /**
     * Shown in place of the list whenever the query is shorter than three characters or nothing
     * matches.
     */
    private CustomTextView error_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Must exist before prepareSearchData runs, because initializeSearchData queries it.
        databaseFunctions = new Jainlibraray_db(activity);
        // Binds views and listeners before any data is loaded, so the screen starts with the error
        // text showing and the list hidden.
        refreshListViews();
        // Loads what is already stored in preferences and the database, so earlier downloaded data
        // becomes searchable without waiting for the download below.
        prepareSearchData();
        // Fetches the audio, video and temple JSON; the spinner shows only while none is stored yet.
        downloadFile(SharedPreferencesUtil.getPreferences(activity, "temple", null) == null);
    }

    /**
     * Looks up the list, error text and search box and attaches their listeners; it sets no data
     * itself, because the watcher builds adapters from whatever lists are loaded at the moment of
     * typing.
     */
    public void refreshListViews() {
        listBooks = (ListView) findViewById(R.id.listBooks);
        error_text = (CustomTextView) findViewById(R.id.error_text);
        error_text.setVisibility(View.VISIBLE);
        listBooks.setVisibility(View.GONE);
        listBooks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Items come from MainSearchAdapter sections, so each is a SearchResultItem whose
                // path holds a payload that depends on its type.
                SearchResultItem searchedItem = (SearchResultItem) parent.getItemAtPosition(position);
                String path = searchedItem.getPath();
                String title = searchedItem.getTitle();
                // Stays null for a TIRTHANKAR item with an empty path, and that is what stops the
                // startActivity call below.
                Intent intent = null;
                switch (searchedItem.getType()) {
                    // For audio and video the path is the VideoInfo id set by getAudioList or
                    // getVideoList.
                    case AUDIO:
                        intent = new Intent(activity, AudioViewPlayerActivity.class);
                        intent.putExtra("videoid", path);
                        intent.putExtra("title", title);
                        break;
                    case VIDEO:
                        intent = new Intent(activity, YouTubePlayerViewActivity.class);
                        intent.putExtra("videoid", path);
                        intent.putExtra("title", title);
                        break;
                    // The five Library-backed types below open the same detail screen with the
                    // library file as url and differ only in the activityType string;
                    // directoryName is the bhagwan name stored on the item.
                    case PUJA:
                        intent = new Intent(activity, PoojaDetailActivity.class);
                        intent.putExtra("url", path);
                        intent.putExtra("title", title);
                        intent.putExtra("activityType", "puja");
                        intent.putExtra("directoryName", searchedItem.getBhagwanName());
                        break;
                    case JAINSAAR:
                        intent = new Intent(activity, PoojaDetailActivity.class);
                        intent.putExtra("url", path);
                        intent.putExtra("title", title);
                        intent.putExtra("activityType", "sar");
                        intent.putExtra("directoryName", searchedItem.getBhagwanName());
                        break;
                    case KAHANI:
                        intent = new Intent(activity, PoojaDetailActivity.class);
                        intent.putExtra("url", path);
                        intent.putExtra("title", title);
                        intent.putExtra("activityType", "khaniandkatha");
                        intent.putExtra("directoryName", searchedItem.getBhagwanName());
                        break;
                    case VASTU:
                        intent = new Intent(activity, PoojaDetailActivity.class);
                        intent.putExtra("url", path);
                        intent.putExtra("title", title);
                        intent.putExtra("activityType", "vastu");
                        intent.putExtra("directoryName", searchedItem.getBhagwanName());
                        break;
                    case PRAVCHAN:
                        intent = new Intent(activity, PoojaDetailActivity.class);
                        intent.putExtra("url", path);
                        intent.putExtra("title", title);
                        intent.putExtra("activityType", "kadvePravchan");
                        intent.putExtra("directoryName", searchedItem.getBhagwanName());
                        break;
                    case TIRTHANKAR:
                        // Tirthankar entries may have no file, in which case a toast is shown and
                        // no screen opens.
                        if (!TextUtils.isEmpty(path)) {
                            intent = new Intent(activity, PoojaDetailActivity.class);
                            intent.putExtra("url", path);
                            intent.putExtra("title", title);
                            intent.putExtra("activityType", "thiranthakar");
                            intent.putExtra("directoryName", searchedItem.getBhagwanName());
                        } else {
                            NotificationUtils.showNotificationToast(activity, "No Data");
                        }

                        break;
                    case EBOOK:
                        // Ebook items carry no bhagwan name, so only url and title are passed.
                        intent = new Intent(activity, EbookMainActivity.class);
                        intent.putExtra("url", path);
                        intent.putExtra("title", title);
                        break;
                    case TEMPLE:
                        intent = new Intent(activity, TempleListActivty.class);
                        // The tapped temple's own JSON in path is not used here; the screen gets
                        // the whole flattened temple list, and its title is the state name that
                        // getTempleList stored in the bhagwan name slot.
                        intent.putExtra("listdata", new Gson().toJson(mainTempleList));
                        intent.putExtra("title", searchedItem.getBhagwanName());
                        break;
                    case UTTARPUSTIKA:
                        intent = new Intent(activity, PratiyogitaQuestion.class);
                        // Path here is the bhagwan id; typeId "1" marks Uttar Pustika results and
                        // "2" below marks Prashnotri, the same codes used to load them in
                        // initializeSearchData.
                        intent.putExtra("tital", title);
                        intent.putExtra("id", path);
                        intent.putExtra("typeId", "1");
                        break;
                    case PRASHNOTRI:
                        intent = new Intent(activity, PratiyogitaQuestion.class);
                        intent.putExtra("tital", title);
                        intent.putExtra("id", path);
                        intent.putExtra("typeId", "2");
                        break;
                    case RESTAURANT:
                        intent = new Intent(activity, DetailAddress.class);
                        // The restaurant is handed over through a static field on DetailAddress
                        // rather than as an extra, rebuilt from the JSON that getRestaurantList
                        // put in the path; it is set before the activity starts.
                        DetailAddress.restaurant = new Gson().fromJson(path, Restaurant.class);
                        break;
                    case GURUJI:
                        intent = new Intent(activity, LocationTabActivity.class);
                        // GURUJI items hold the BioData object itself, which is passed on as an
                        // extra.
                        intent.putExtra("BioData", searchedItem.getBioData());
                        break;

                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });


        searchBox = (EditText) findViewById(R.id.searchBox);
        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Queries of two characters or fewer clear the list and show the error text; for
                // example "ja" clears it, while "jai" runs a search.
                if (s.length() <= 2) {
                    listBooks.setAdapter(null);
                    error_text.setVisibility(View.VISIBLE);
                    listBooks.setVisibility(View.GONE);
                }
                if (s.length() > 2) {

                    // Every filter gets the same lowercased text and lowercases its candidate
                    // fields with Locale.US as well, so matching is a case-insensitive substring
                    // test: "PUJ" becomes "puj" and matches "Daily Puja".
                    List<SearchResultItem> audioList = getAudioList(searchBox.getText().toString().toLowerCase(Locale.US));
                    List<SearchResultItem> htmlList = getHtmlList(searchBox.getText().toString().toLowerCase(Locale.US));
                    List<SearchResultItem> videoList = getVideoList(searchBox.getText().toString().toLowerCase(Locale.US));
                    List<SearchResultItem> templeList = getTempleList(searchBox.getText().toString().toLowerCase(Locale.US));
                    List<SearchResultItem> uttarlikaList = getPratiyogitaUttarlikaList(searchBox.getText().toString().toLowerCase(Locale.US));
                    List<SearchResultItem> prashnotriList = getPrashnotriList(searchBox.getText().toString().toLowerCase(Locale.US));
                    List<SearchResultItem> jainSaarList = getJainSaarList(searchBox.getText().toString().toLowerCase(Locale.US));
                    List<SearchResultItem> kahaniList = getKahaniList(searchBox.getText().toString().toLowerCase(Locale.US));
                    List<SearchResultItem> vastuList = getVastuList(searchBox.getText().toString().toLowerCase(Locale.US));
                    List<SearchResultItem> tirthankarList = getTirthankarList(searchBox.getText().toString().toLowerCase(Locale.US));
                    List<SearchResultItem> pravchanList = getKadvePravhcanList(searchBox.getText().toString().toLowerCase(Locale.US));
                    List<SearchResultItem> eBookList = getEbookList(searchBox.getText().toString().toLowerCase(Locale.US));
                    List<SearchResultItem> restaurantList = getRestaurantList(searchBox.getText().toString().toLowerCase(Locale.US));
                    List<SearchResultItem> guruJiList = getGuruJiList(searchBox.getText().toString().toLowerCase(Locale.US));


                    // A fresh adapter on each keystroke means no section carries over from an
                    // earlier query.
                    separatedListAdapter = new SeparatedListAdapter(activity);

                    // making sectional listview for showing searched data
                    if (audioList.size() <= 0 && htmlList.size() <= 0 && videoList.size() <= 0 && templeList.size() <= 0
                            && uttarlikaList.size() <= 0 && prashnotriList.size() <= 0 && jainSaarList.size() <= 0
                            && kahaniList.size() <= 0 && vastuList.size() <= 0 && tirthankarList.size() <= 0 && pravchanList.size() <= 0
                            && eBookList.size() <= 0 && restaurantList.size() <= 0 && guruJiList.size() <= 0) {
                        // When no source has a match, the error text replaces the list.
                        error_text.setVisibility(View.VISIBLE);
                        listBooks.setVisibility(View.GONE);
                    } else {
                        error_text.setVisibility(View.GONE);
                        listBooks.setVisibility(View.VISIBLE);
                        // Sections are appended in this fixed order whatever their sizes, so
                        // Audio, when present, is always first and Saint Location last.
                        if (audioList.size() > 0) {
                            separatedListAdapter.addSection("Audio", new MainSearchAdapter(activity, audioList));
                        }

                        if (htmlList.size() > 0) {
                            separatedListAdapter.addSection("Pooja Path Sangrah", new MainSearchAdapter(activity, htmlList));
                        }
                        if (videoList.size() > 0) {
                            separatedListAdapter.addSection("Video", new MainSearchAdapter(activity, videoList));
                        }
                        if (templeList.size() > 0) {
                            separatedListAdapter.addSection("Temples", new MainSearchAdapter(activity, templeList));
                        }
                        if (uttarlikaList.size() > 0) {
                            separatedListAdapter.addSection("Uttar Pustika", new MainSearchAdapter(activity, uttarlikaList));
                        }
                        if (prashnotriList.size() > 0) {
                            separatedListAdapter.addSection("Prashnotri", new MainSearchAdapter(activity, prashnotriList));
                        }
                        if (jainSaarList.size() > 0) {
                            separatedListAdapter.addSection("Jain Saar", new MainSearchAdapter(activity, jainSaarList));
                        }
                        if (kahaniList.size() > 0) {
                            separatedListAdapter.addSection("Kahani And Katha", new MainSearchAdapter(activity, kahaniList));
                        }
                        if (vastuList.size() > 0) {
                            separatedListAdapter.addSection("Vastu", new MainSearchAdapter(activity, vastuList));
                        }
                        if (tirthankarList.size() > 0) {
                            separatedListAdapter.addSection("Tirthankar", new MainSearchAdapter(activity, tirthankarList));
                        }
                        if (pravchanList.size() > 0) {
                            separatedListAdapter.addSection("Kadve Pravachan", new MainSearchAdapter(activity, pravchanList));
                        }
                        if (eBookList.size() > 0) {
                            separatedListAdapter.addSection("Ebooks", new MainSearchAdapter(activity, eBookList));
                        }
                        if (restaurantList.size() > 0) {
                            separatedListAdapter.addSection("Restaurant", new MainSearchAdapter(activity, restaurantList));
                        }
                        if (guruJiList.size() > 0) {
                            separatedListAdapter.addSection("Saint Location", new MainSearchAdapter(activity, guruJiList));
                        }
                        // Assigning the new adapter replaces the previous query's results.
                        listBooks.setAdapter(separatedListAdapter);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Runs on the prepareSearchData worker thread. It first assigns empty lists to the fields it
     * fills, so a missing preference leaves an empty list. It then flattens each stored JSON tree
     * and finally replaces the database-backed lists with fresh query results.
     */
    private void initializeSearchData() {
        Log.e("Searchactivity", "start init..");
        mainAudioList = new ArrayList<VideoInfo>();
        mainVideoList = new ArrayList<VideoInfo>();
        mainTempleList = new ArrayList<Temple>();
        mainRestaurantList = new ArrayList<Restaurant>();
        mainPujaList = new ArrayList<Library>();
        mainVastuList = new ArrayList<Library>();
        mainTeerthankarList = new ArrayList<Library>();
        mainEBookList = new ArrayList<Library>();
        mainPravachanList = new ArrayList<Library>();
        mainKahaniList = new ArrayList<Library>();
        mainJainSaarList = new ArrayList<Library>();
        mainUttarPustikaList = new ArrayList<Bhagwanlist>();
        mainPrashnotriList = new ArrayList<Bhagwanlist>();
        // One Gson instance is reused for all four preference payloads.
        Gson gson = new Gson();
        // getting audio jsontring and convert it to the object
        String jsonStringAudio = SharedPreferencesUtil.getPreferences(activity, "audio", null);
        if (jsonStringAudio != null) {
            // Audio JSON is an AllVideo holding several VideoList groups; their VideoInfo entries
            // are joined and the grouping is lost, so groups of 3 and 5 entries give a list of 8.
            AllVideo allAudio = gson.fromJson(jsonStringAudio, AllVideo.class);
            List<VideoList> audioLists = allAudio.getVideoList();
            mainAudioList = new ArrayList<VideoInfo>();
            for (VideoList audioList : audioLists) {
                mainAudioList.addAll(audioList.getVideoInfo());
            }
        }
        String jsonStringVideo = SharedPreferencesUtil.getPreferences(activity, "video", null);
        // Same flattening as audio, read from the "video" preference that downloadFile writes.
        if (jsonStringVideo != null) {
            AllVideo allVideo = gson.fromJson(jsonStringVideo, AllVideo.class);
            List<VideoList> videoLists = allVideo.getVideoList();
            mainVideoList = new ArrayList<VideoInfo>();
            for (VideoList videoList : videoLists) {
                mainVideoList.addAll(videoList.getVideoInfo());
            }
        }

        // getting temple jsontring and convert it to the object
        String jsonStringTemple = SharedPreferencesUtil.getPreferences(activity, "temple", null);
        if (jsonStringTemple != null) {
            // Temples are nested country, state, temple; the states of all countries are gathered
            // first and then their temples, so countries with 2 and 4 states yield 6 regions whose
            // temples are joined in order.
            CountryList countryList = gson.fromJson(jsonStringTemple, CountryList.class);
            List<Country> countries = countryList.getCountryList();
            List<Region> allRegion = new ArrayList<Region>();
            for (int i = 0; i < countries.size(); i++) {
                allRegion.addAll(countries.get(i).getStateList());
            }
            mainTempleList = new ArrayList<Temple>();
            for (Region region : allRegion) {
                mainTempleList.addAll(region.getTemples());
            }
            // This log is reached only when temple JSON was stored.
            Log.e("Searchactivity", "end init..");
        }

        // getting restaurant jsontring and convert it to the object
        String jsonStringRestaurant = SharedPreferencesUtil.getPreferences(activity, "food", null);
        if (jsonStringRestaurant != null) {
            // Restaurant JSON is read from the "food" preference only when present there;
            // downloadFile does not fetch it. Restaurants from every region are joined into one
            // list.
            Example restaurantList = gson.fromJson(jsonStringRestaurant, Example.class);
            List<RegionDetail> allRegions = restaurantList.getRegions();
            mainRestaurantList = new ArrayList<Restaurant>();
            for (RegionDetail regionDetail : allRegions) {
                mainRestaurantList.addAll(regionDetail.getRestaurant());
            }
        }
        //.....Puja Data.....
        mainPujaList = databaseFunctions.getSearchData("4");
        //.....jainsaar Data.....
        mainJainSaarList = databaseFunctions.getSearchData("3");
        //.....Kahani Data.....
        mainKahaniList = databaseFunctions.getSearchData("6");
        //.....vastu Data.....
        mainVastuList = databaseFunctions.getSearchData("8");
        //.....Teerthankar Data.....
        mainTeerthankarList = databaseFunctions.getSearchData("9");
        //.....Pravachan Data.....
        mainPravachanList = databaseFunctions.getSearchData("10");
        //.....EBOOK Data.....
        mainEBookList = databaseFunctions.getSearchData("7");
        //.....Pratiyogita Uttar Data.....
        mainUttarPustikaList = databaseFunctions.getbhagwanData("1");
        //.....Pratiyogita Prashnotri .....
        mainPrashnotriList = databaseFunctions.getbhagwanData("2");
        //.......Guruji Data..........
        guruJiList = databaseFunctions.getGuruJiData();

    }

    /**
     * Each filter builds a new list on every call, scans its whole source and keeps source order;
     * an empty source gives an empty list.
     */
    private List<SearchResultItem> getAudioList(String keyword) {
        List<SearchResultItem> audioList = new ArrayList<SearchResultItem>();
        if (mainAudioList.size() > 0) {
            for (VideoInfo videoInfo : mainAudioList) {
                if (videoInfo.getTitle().toLowerCase(Locale.US).contains(keyword)) {
                    // The result path is the media id, which the click handler sends as videoid.
                    audioList.add(new SearchResultItem(videoInfo.getTitle(), videoInfo.getId(), SearchResultItem.Type.AUDIO));
                }
            }
        }
        return audioList;
    }

    /**
     * Same as getAudioList, but results are tagged VIDEO so a tap opens the YouTube player screen.
     */
    private List<SearchResultItem> getVideoList(String keyword) {
        List<SearchResultItem> videoList = new ArrayList<SearchResultItem>();
        if (mainVideoList.size() > 0) {
            for (VideoInfo videoInfo : mainVideoList) {
                if (videoInfo.getTitle().toLowerCase(Locale.US).contains(keyword)) {
                    videoList.add(new SearchResultItem(videoInfo.getTitle(), videoInfo.getId(), SearchResultItem.Type.VIDEO));
                }
            }
        }
        return videoList;
    }

    /**
     * A temple matches on either its title or its address.
     */
    private List<SearchResultItem> getTempleList(String keyword) {
        List<SearchResultItem> templeList = new ArrayList<SearchResultItem>();
        if (mainTempleList.size() > 0) {
            for (Temple temple : mainTempleList) {
                if (temple.getTempleTitle().toLowerCase(Locale.US).contains(keyword) || temple.getTempleAddress().toLowerCase(Locale.US).contains(keyword)) {
                    // The four-argument constructor puts the state name in the slot that
                    // getBhagwanName reads back, which the click handler uses as the temple
                    // screen's title.
                    templeList.add(new SearchResultItem(temple.getTempleTitle(), new Gson().toJson(temple), temple.getStateName(), SearchResultItem.Type.TEMPLE));
                }
            }
        }
        return templeList;
    }

    /**
     * Matches only on the saint's bio name; the BioData object travels inside the result.
     */
    private List<SearchResultItem> getGuruJiList(String keyword) {
        List<SearchResultItem> itemList = new ArrayList<SearchResultItem>();
        if (guruJiList.size() > 0) {
            for (BioData bioData : guruJiList) {
                if (bioData.getBioName().toLowerCase(Locale.US).contains(keyword)) {
                    itemList.add(new SearchResultItem(bioData.getBioName(), bioData, SearchResultItem.Type.GURUJI));
                }
            }
        }
        return itemList;
    }

    /**
     * Searches the Library list shown under Pooja Path Sangrah and tags its results PUJA.
     */
    private List<SearchResultItem> getHtmlList(String keyword) {
        List<SearchResultItem> htmlList = new ArrayList<SearchResultItem>();
        if (mainPujaList.size() > 0) {
            for (Library library : mainPujaList) {
                if (library.getLibraryName().toLowerCase(Locale.US).contains(keyword)) {
                    // Path is the library file, later sent as the url extra; the bhagwan name
                    // becomes the directoryName extra.
                    htmlList.add(new SearchResultItem(library.getLibraryName(), library.getLibraryFile(), library.getBhagwanName(), SearchResultItem.Type.PUJA));
                }
            }
        }
        return htmlList;
    }

    /**
     * Identical to getHtmlList except for its source list and the JAINSAAR tag, which selects
     * activityType sar on click.
     */
    private List<SearchResultItem> getJainSaarList(String keyword) {
        List<SearchResultItem> htmlList = new ArrayList<SearchResultItem>();
        if (mainJainSaarList.size() > 0) {
            for (Library library : mainJainSaarList) {
                if (library.getLibraryName().toLowerCase(Locale.US).contains(keyword)) {
                    htmlList.add(new SearchResultItem(library.getLibraryName(), library.getLibraryFile(), library.getBhagwanName(), SearchResultItem.Type.JAINSAAR));
                }
            }
        }
        return htmlList;
    }

    /**
     * Same pattern, tagged KAHANI, which the click handler maps to activityType khaniandkatha.
     */
    private List<SearchResultItem> getKahaniList(String keyword) {
        List<SearchResultItem> htmlList = new ArrayList<SearchResultItem>();
        if (mainKahaniList.size() > 0) {
            for (Library library : mainKahaniList) {
                if (library.getLibraryName().toLowerCase(Locale.US).contains(keyword)) {
                    htmlList.add(new SearchResultItem(library.getLibraryName(), library.getLibraryFile(), library.getBhagwanName(), SearchResultItem.Type.KAHANI));
                }
            }
        }
        return htmlList;
    }

    /**
     * Same pattern, tagged VASTU, mapped to activityType vastu on click.
     */
    private List<SearchResultItem> getVastuList(String keyword) {
        List<SearchResultItem> htmlList = new ArrayList<SearchResultItem>();
        if (mainVastuList.size() > 0) {
            for (Library library : mainVastuList) {
                if (library.getLibraryName().toLowerCase(Locale.US).contains(keyword)) {
                    htmlList.add(new SearchResultItem(library.getLibraryName(), library.getLibraryFile(), library.getBhagwanName(), SearchResultItem.Type.VASTU));
                }
            }
        }
        return htmlList;
    }

    /**
     * Entries with an empty library file are still listed; the click handler stops them with a
     * toast.
     */
    private List<SearchResultItem> getTirthankarList(String keyword) {
        List<SearchResultItem> htmlList = new ArrayList<SearchResultItem>();
        if (mainTeerthankarList.size() > 0) {
            for (Library library : mainTeerthankarList) {
                if (library.getLibraryName().toLowerCase(Locale.US).contains(keyword)) {
                    htmlList.add(new SearchResultItem(library.getLibraryName(), library.getLibraryFile(), library.getBhagwanName(), SearchResultItem.Type.TIRTHANKAR));
                }
            }
        }
        return htmlList;
    }

    /**
     * Same pattern over the pravachan list, tagged PRAVCHAN, mapped to activityType kadvePravchan
     * on click.
     */
    private List<SearchResultItem> getKadvePravhcanList(String keyword) {
        List<SearchResultItem> htmlList = new ArrayList<SearchResultItem>();
        if (mainPravachanList.size() > 0) {
            for (Library library : mainPravachanList) {
                if (library.getLibraryName().toLowerCase(Locale.US).contains(keyword)) {
                    htmlList.add(new SearchResultItem(library.getLibraryName(), library.getLibraryFile(), library.getBhagwanName(), SearchResultItem.Type.PRAVCHAN));
                }
            }
        }
        return htmlList;
    }

    /**
     * Uses the three-argument constructor, so ebook results carry no bhagwan name.
     */
    private List<SearchResultItem> getEbookList(String keyword) {
        List<SearchResultItem> htmlList = new ArrayList<SearchResultItem>();
        if (mainEBookList.size() > 0) {
            for (Library library : mainEBookList) {
                if (library.getLibraryName().toLowerCase(Locale.US).contains(keyword)) {
                    htmlList.add(new SearchResultItem(library.getLibraryName(), library.getLibraryFile(), SearchResultItem.Type.EBOOK));
                }
            }
        }
        return htmlList;
    }

    /**
     * Matches on bhagwan name and stores the bhagwan id as path, which becomes the id extra with
     * typeId "1".
     */
    private List<SearchResultItem> getPratiyogitaUttarlikaList(String keyword) {
        List<SearchResultItem> itemList = new ArrayList<SearchResultItem>();
        if (mainUttarPustikaList.size() > 0) {
            for (Bhagwanlist bhagwan : mainUttarPustikaList) {
                if (bhagwan.getBhagwanName().toLowerCase(Locale.US).contains(keyword)) {
                    itemList.add(new SearchResultItem(bhagwan.getBhagwanName(), bhagwan.getBhagwanId(), SearchResultItem.Type.UTTARPUSTIKA));
                }
            }
        }
        return itemList;
    }

    /**
     * Same as the Uttar Pustika filter over the second list, so a tap sends typeId "2".
     */
    private List<SearchResultItem> getPrashnotriList(String keyword) {
        List<SearchResultItem> itemList = new ArrayList<SearchResultItem>();
        if (mainPrashnotriList.size() > 0) {
            for (Bhagwanlist bhagwan : mainPrashnotriList) {
                if (bhagwan.getBhagwanName().toLowerCase(Locale.US).contains(keyword)) {
                    itemList.add(new SearchResultItem(bhagwan.getBhagwanName(), bhagwan.getBhagwanId(), SearchResultItem.Type.PRASHNOTRI));
                }
            }
        }
        return itemList;
    }

    /**
     * A restaurant matches if the keyword occurs in its name, cuisine, city or main address; "pun"
     * therefore matches any restaurant whose city contains it, whatever its name.
     */
    private List<SearchResultItem> getRestaurantList(String keyword) {
        List<SearchResultItem> restaurantList = new ArrayList<SearchResultItem>();
        if (mainRestaurantList.size() > 0) {
            for (Restaurant restaurant : mainRestaurantList) {
                if (restaurant.getName().toLowerCase(Locale.US).contains(keyword) || restaurant.getCuisine().toLowerCase(Locale.US).contains(keyword)
                        || restaurant.getAddress().getCity().toLowerCase(Locale.US).contains(keyword) || restaurant.getAddress().getMainAdress().toLowerCase(Locale.US).contains(keyword)) {
                    // The whole restaurant is serialized into the path so the click handler can
                    // rebuild it into DetailAddress.restaurant.
                    restaurantList.add(new SearchResultItem(restaurant.getName(), new Gson().toJson(restaurant), SearchResultItem.Type.RESTAURANT));
                }
            }
        }
        return restaurantList;
    }

    /**
     * download data from server
     */
    private void downloadFile(final boolean showDialog) {
        // Fetches three JSON documents one after another on a worker thread and saves each under
        // its own preference key; a failure at any step skips the rest but keeps those already
        // saved.
        new AsyncTask<Void, Integer, Boolean>() {

            // Set only after all three documents are saved; onPostExecute reads this field, which
            // holds the same value as its result argument.
            boolean isFileDownloaded = false;
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The spinner appears only when onCreate found no temple JSON stored; temple JSON
                // is saved last, so that means no earlier download has finished fully.
                if (showDialog) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMax(100);
                    progressDialog.show();
                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    URL url = new URL("https://content.example/library/videoListJson.json");
                    HttpURLConnection urlConnection = (HttpURLConnection) url
                            .openConnection();
                    urlConnection.connect();
                    // The response is streamed to a file in external storage and then read back,
                    // so the file is overwritten on every run.
                    File jsonSource = new File(Environment.getExternalStorageDirectory(), "json_video" + ".txt");
                    FileOutputStream fileOutput = new FileOutputStream(jsonSource);
                    InputStream inputStream = urlConnection.getInputStream();
                    urlConnection.getContentLength();
                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;
                    // read returns -1 at end of stream, which ends the loop; each pass writes only
                    // the bytes actually read, at most 1024.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fileOutput.write(buffer, 0, bufferLength);
                    }
                    fileOutput.close();


                    FileInputStream fIn = new FileInputStream(jsonSource);
                    BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
                    String aDataRow = "";
                    String aBuffer = "";
                    // readLine drops line endings, so each line gets a newline added back: a body
                    // of the two lines "a" and "b" is saved as "a", newline, "b", newline.
                    while ((aDataRow = myReader.readLine()) != null) {
                        aBuffer += aDataRow + "\n";
                        System.out.println("aBuffer");
                    }
                    myReader.close();
                    // Saved under "video", the key initializeSearchData reads for the video list.
                    SharedPreferencesUtil.savePreferences(activity, "video", aBuffer);


                    // Audio goes through the same download, read-back and save steps, under the
                    // "audio" key.
                    URL url1 = new URL("https://content.example/library/audioListJson.json");
                    HttpURLConnection urlConnection1 = (HttpURLConnection) url1
                            .openConnection();
                    urlConnection1.connect();
                    File jsonSource1 = new File(Environment.getExternalStorageDirectory(), "json_audio" + ".txt");
                    FileOutputStream fileOutput1 = new FileOutputStream(jsonSource1);
                    InputStream inputStream1 = urlConnection1.getInputStream();
                    urlConnection1.getContentLength();
                    byte[] buffer1 = new byte[1024];
                    int bufferLength1 = 0;
                    while ((bufferLength1 = inputStream1.read(buffer1)) > 0) {
                        fileOutput1.write(buffer1, 0, bufferLength1);
                    }
                    fileOutput1.close();


                    FileInputStream fIn1 = new FileInputStream(jsonSource1);
                    BufferedReader myReader1 = new BufferedReader(new InputStreamReader(fIn1));
                    String aDataRow1 = "";
                    String aBuffer1 = "";
                    while ((aDataRow1 = myReader1.readLine()) != null) {
                        aBuffer1 += aDataRow1 + "\n";
                        System.out.println("aBuffer");
                    }
                    myReader1.close();
                    SharedPreferencesUtil.savePreferences(activity, "audio", aBuffer1);


                    // Temple JSON is fetched last, and its key is also what onCreate checks to
                    // decide whether to show the spinner.
                    URL url2 = new URL("https://content.example/library/jainTempleJson.json");
                    HttpURLConnection urlConnection2 = (HttpURLConnection) url2
                            .openConnection();
                    urlConnection2.connect();
                    File jsonSource2 = new File(Environment.getExternalStorageDirectory(), "json_temple" + ".txt");
                    FileOutputStream fileOutput2 = new FileOutputStream(jsonSource2);
                    InputStream inputStream2 = urlConnection2.getInputStream();
                    urlConnection2.getContentLength();
                    byte[] buffer2 = new byte[1024];
                    int bufferLength2 = 0;
                    while ((bufferLength2 = inputStream2.read(buffer2)) > 0) {
                        fileOutput2.write(buffer2, 0, bufferLength2);
                    }
                    fileOutput2.close();

                    FileInputStream fIn2 = new FileInputStream(jsonSource2);
                    BufferedReader myReader2 = new BufferedReader(new InputStreamReader(fIn2));
                    String aDataRow2 = "";
                    String aBuffer2 = "";
                    while ((aDataRow2 = myReader2.readLine()) != null) {
                        aBuffer2 += aDataRow2 + "\n";
                        System.out.println("aBuffer");
                    }
                    myReader2.close();
                    SharedPreferencesUtil.savePreferences(activity, "temple", aBuffer2);

                    // Reached only when all three saves have succeeded.
                    isFileDownloaded = true;
                } catch (Exception e) {
                    // A network or file failure is only printed, and the task then returns false.
                    e.printStackTrace();
                }
                return isFileDownloaded;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The dialog exists only when showDialog was true, so its dismissal checks the
                // same flag.
                if (showDialog) {
                    progressDialog.dismiss();
                }
                // A successful download reloads every search list from the newly saved
                // preferences; on failure the lists from the first load stay in place.
                if (isFileDownloaded) {
                    prepareSearchData();
                }
            }
        }.execute();
    }

    /**
     * prepare search data in background
     */
    private void prepareSearchData() {
        // Shows a spinner on the UI thread, runs initializeSearchData on a worker thread and
        // dismisses the spinner when it returns; it runs once from onCreate and again after each
        // successful download.
        new AsyncTask<Void, Void, Void>() {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Please Wait...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
            }

            @Override
            protected void onPostExecute(Void result) {
                progressDialog.dismiss();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // All preference parsing and database queries happen here, off the UI thread.
                initializeSearchData();
                return null;
            }
        }.execute();
    }
}
