/*
 * Lists audio categories from a JSON string cached in shared preferences under the key audioText.
 * When no cache exists, creation downloads the JSON behind a spinner, or shows an error dialog
 * when offline. When a cache exists, it is shown at once and then refreshed by a silent download.
 * The download streams the JSON into a temporary file on external storage, reads it back into a
 * string, stores it in preferences and deletes the file, after which setAdaptorToList parses the
 * stored string and rebuilds the list. Tapping a category passes its entries as JSON, plus its
 * name, to AudioListActivity.
 */
package com.altato.audio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.altato.ads.AdsHandler;
import com.altato.home.BaseListActivity;
import com.altato.jainlibrary.R;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.Utils;
import com.altato.video.VideoInfo;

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

public class AudioCategoryActivity extends BaseListActivity {

    private AudioCategoryTextAdapter audioMainListActivityAdapter;
    /**
     * Remote JSON whose root maps onto AllAudio.
     */
    private static final String dwnload_file_path = "https://content.example/json/audioListJsonWithText.json";
    private LinearLayout adsLayout;
    private AdsHandler adsHandler;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adsHandler = new AdsHandler(activity);
        adsLayout = (LinearLayout) findViewById(R.id.adsLayout);
        adsHandler.displayBannerAds("audio", adsLayout);
        // The cat extra goes into the inherited title field, while the heading shown is the fixed
        // text Audio.
        title = getIntent().getStringExtra("cat");
        setScreenTitle("Audio");

        // Null means no download has been saved yet; any stored string is parsed as JSON later.
        String jsonString =  SharedPreferencesUtil.getPreferences(activity, "audioText", null);
        if(jsonString == null) {
            if(Utils.isNetworkAvailable(activity)) {
                // First run: the spinner blocks because nothing can be shown until the download
                // ends.
                downloadFile(true);
            } else {
                // With neither cache nor network, no adapter is created and the list stays empty.
                NotificationUtils.showInternetConnectionErrorDialog(activity, "");
            }
        } else {
            // The cached list appears immediately; the silent download replaces it only if it
            // succeeds.
            setAdaptorToList();
            downloadFile(false);
        }
    }

    // Downloads the category JSON into preferences, then refreshes the list.
    private void downloadFile(final boolean showDialog) {
        new AsyncTask<Void, Integer, Boolean>() {
            // Shared by the task's steps: progressDialog exists only when showDialog is true,
            // filePath lets onPostExecute delete the temporary copy, and isFileDownloaded turns
            // true only after preferences hold the new JSON.
            ProgressDialog progressDialog;
            int totalSize = 0;
            String filePath = null;
            boolean isFileDownloaded = false;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if(showDialog) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMax(100);
                    progressDialog.show();
                }
            }

            @Override
            protected Boolean doInBackground(final Void... params) {
                try {
                    URL url = new URL(dwnload_file_path);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.connect();

                    // Temporary copy in the root of external storage; if it cannot be opened, the
                    // catch below runs and the cache stays as it was.
                    File jsonSource = new File(Environment.getExternalStorageDirectory(), "json_audio_text.txt");
                    FileOutputStream fileOutput = new FileOutputStream(jsonSource);
                    filePath = jsonSource.getPath();
                    InputStream inputStream = urlConnection.getInputStream();

                    totalSize = urlConnection.getContentLength();
                    System.out.println("getlength" +totalSize);

                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;

                    // Copies up to 1024 bytes per read; read returns -1 at end of stream, which
                    // ends the loop.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fileOutput.write(buffer, 0, bufferLength);
                    }
                    fileOutput.close();

                    FileInputStream fIn = new FileInputStream(jsonSource);
                    BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));

                    String aDataRow = null;
                    String aBuffer = "";
                    // readLine drops line endings and each line gets a newline back, so the lines
                    // { and } are stored as {\n}\n.
                    while ((aDataRow = myReader.readLine()) != null) {
                        aBuffer += aDataRow + "\n";
                        System.out.println("aBuffer");
                    }
                    myReader.close();

                    // Saved before the flag is set, so a true flag means preferences hold the new
                    // text; any earlier exception skips both.
                    SharedPreferencesUtil.savePreferences(activity, "audioText", aBuffer);
                    isFileDownloaded = true;
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                return isFileDownloaded;
            }

            @Override
            protected void onPostExecute(final Boolean result) {
                if(showDialog) {
                    progressDialog.dismiss();
                }
                if(isFileDownloaded) {
                    if (filePath!=null){
                        // The JSON now lives in preferences, so the temporary copy is removed.
                        Utils.deleteFileFromSdCard(filePath);
                    }
                    setAdaptorToList();

                }
            }
        }.execute();
    }

    @Override
    protected void filterTextInList(final String filterString) {
        // No adapter while no list could be loaded.
        if (audioMainListActivityAdapter != null) {
            audioMainListActivityAdapter.filter(filterString);
        }
    }


    @Override
    protected void setAdaptorToList() {
        // Both callers run this only after the audioText key holds a string: the cached branch of
        // onCreate and a successful download.
        String jsonString =  SharedPreferencesUtil.getPreferences(activity, "audioText", null);

        AllAudio allAudio = new Gson().fromJson(jsonString, AllAudio.class);
        List<AudioList> audioLists = allAudio.getAudioList();

        // Category names in unfiltered order, index for index with audioLists.
        final List<String> categoryList = new ArrayList<String>();
        for(AudioList audioList : audioLists) {
            categoryList.add(audioList.getCategoryName());
        }

        // A new adapter starts unfiltered, so a background refresh shows every category again.
        audioMainListActivityAdapter = new AudioCategoryTextAdapter(activity, audioLists);
        listBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // getItemAtPosition answers from the adapter's filtered list, so the entries
                // belong to the row actually tapped.
                List<VideoInfo> videoInfos = ((AudioList)parent.getItemAtPosition(position)).getVideoInfo();
                try {
                    Intent intent = new Intent(activity, AudioListActivity.class);
                    intent.putExtra("position", position);
                    // Entries travel as a JSON string that AudioListActivity parses back with a
                    // TypeToken.
                    intent.putExtra("listdata", new Gson().toJson(videoInfos));
                    intent.putExtra("title",categoryList.get(position));
                    AudioList audioList = (AudioList) parent.getItemAtPosition(position);
                    String strTitle = audioList.getCategoryName();
                    // The title key is written again, so the receiving screen gets the tapped
                    // item's own category name.
                    intent.putExtra("title",strTitle);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        listBase.setAdapter(audioMainListActivityAdapter);
    }

}
