/*
 * Fragment form of the audio category list, built on JSON cached in shared preferences under the
 * key audio and parsed as AllVideo. onCreateView inflates the layout, shows a banner and finds the
 * list. It then shows the cache and refreshes it with a silent download, or downloads behind a
 * spinner, or reports that there is no connection. The download passes through a temporary file on
 * external storage into preferences, after which setAdaptorToList parses the stored text and
 * rebuilds the list. A search box filters categories by name, and a tap opens AudioListActivity
 * with the category's entries and name.
 */
package com.altato.audio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.altato.ads.AdsHandler;
import com.altato.jainlibrary.R;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.Utils;
import com.altato.video.AllVideo;
import com.altato.video.VideoInfo;
import com.altato.video.VideoList;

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

public class AudioCategoryFragment extends Fragment {
    private EditText editTextpoojalist;
    private AudioCategoryActivityAdapter audioMainListActivityAdapter;
    /**
     * Remote JSON whose root maps onto AllVideo.
     */
    private static final String dwnload_file_path = "https://content.example/audioListJson.json";
    private ListView listBase;
    private LinearLayout adsLayout;
    private AdsHandler adsHandler;
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Inflated first because every view below is looked up inside it.
        View view = inflater.inflate( R.layout.pooja_list_activity, container, false);
        adsHandler = new AdsHandler(getActivity());
        adsLayout = (LinearLayout)view.findViewById(R.id.adsLayout);
        adsHandler.displayBannerAds("audio", adsLayout);
        // Must be assigned before setAdaptorToList runs below, since that method sets the adapter
        // and click listener on it.
        listBase = (ListView) view.findViewById(R.id.list);



        // Null means nothing has been downloaded yet under the audio key.
        String jsonString =  SharedPreferencesUtil.getPreferences(getActivity(), "audio", null);
        if(jsonString == null) {
            if(Utils.isNetworkAvailable(getActivity())) {
                // No cache: the spinner blocks until the first download ends.
                downloadFile(true);
            } else {
                // No cache and no network: no adapter is created and the list stays empty.
                NotificationUtils.showInternetConnectionErrorDialog(getActivity(), "Please check your internet connection");
            }
        } else {
            // Cached categories appear at once; the silent download then refreshes them.
            setAdaptorToList();
            downloadFile(false);
        }

        editTextpoojalist=(EditText)view.findViewById(R.id.editTextpoojalist);
        // The search listener is attached only if the network was available when the view was
        // created.
        if(Utils.isNetworkAvailable(getActivity())) {
            editTextpoojalist.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start,
                                          final int count, final int after) {
            }
            @Override
            public void onTextChanged(final CharSequence s, final int start,
                                      final int before, final int count) {
                    // Each edit filters on the box's whole current text.
                    filterTextInList(editTextpoojalist.getText().toString());
                }
            });
        }
        return view;
    }

    // Downloads the category JSON into preferences, then refreshes the list.
    private void downloadFile(final boolean showDialog) {
        new AsyncTask<Void, Integer, Boolean>() {
            // Shared by the task's steps: progressDialog exists only when showDialog is true,
            // filePath is kept for deletion, and isFileDownloaded turns true only once preferences
            // hold the new JSON.
            ProgressDialog progressDialog;
            int totalSize = 0;
            String filePath = null;
            boolean isFileDownloaded = false;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if(showDialog) {
                    progressDialog = new ProgressDialog(getActivity());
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
                    File jsonSource = new File(Environment.getExternalStorageDirectory(), "json_audio.txt");
                    FileOutputStream fileOutput = new FileOutputStream(jsonSource);
                    filePath = jsonSource.getPath();
                    InputStream inputStream = urlConnection.getInputStream();

                    // Only logged; HttpURLConnection gives -1 when the server sends no length, and
                    // the copy below does not use it.
                    totalSize = urlConnection.getContentLength();
                    System.out.println("getlength" +totalSize);

                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;

                    // Copies up to 1024 bytes per read until read returns -1 at end of stream.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fileOutput.write(buffer, 0, bufferLength);
                    }
                    fileOutput.close();

                    FileInputStream fIn = new FileInputStream(jsonSource);
                    BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));

                    String aDataRow = null;
                    String aBuffer = "";
                    // readLine strips line endings and each line gets a newline back, so the lines
                    // { and } are stored as {\n}\n.
                    while ((aDataRow = myReader.readLine()) != null) {
                        aBuffer += aDataRow + "\n";
                        System.out.println("aBuffer");
                    }
                    myReader.close();

                    // Stored before the flag is set, so a true flag means the new text is in
                    // preferences; any earlier exception keeps the old cache.
                    SharedPreferencesUtil.savePreferences(getActivity(), "audio", aBuffer);
                    isFileDownloaded = true;
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                return isFileDownloaded;
            }

            @Override
            protected void onPostExecute(final Boolean result) {
                // Left or recreated while loading: the dialog's window and the activity are gone.
                if (!isAdded()) {
                    return;
                }
                if(showDialog) {
                    progressDialog.dismiss();
                }
                // On failure the shown list is left as it was.
                if(isFileDownloaded) {
                    if (filePath!=null){
                        // The JSON now lives in preferences, so the temporary copy is deleted.
                        Utils.deleteFileFromSdCard(filePath);
                    }
                    setAdaptorToList();

                }
            }
        }.execute();
    }


    /**
     * Runs on every edit of the search box and matches category names without regard to case.
     */
    protected void filterTextInList(final String filterString) {
        // No adapter while no list could be loaded.
        if (audioMainListActivityAdapter != null) {
            audioMainListActivityAdapter.filter(filterString);
        }
    }

    protected void setAdaptorToList() {
        // Reached only once the audio key holds a string: from the cached branch or after a saved
        // download.
        String jsonString =  SharedPreferencesUtil.getPreferences(getActivity(), "audio", null);

        // The root parses as AllVideo; each VideoList is one category.
        AllVideo allVideo = new Gson().fromJson(jsonString, AllVideo.class);
        List<VideoList> videoLists = allVideo.getVideoList();

        // Category names in unfiltered order, index for index with videoLists.
        final List<String> categoryList = new ArrayList<String>();
        for(VideoList videoList : videoLists) {
            categoryList.add(videoList.getCategoryName());
        }

        // A fresh adapter is unfiltered, so a refresh shows all categories even if the search box
        // still holds text.
        audioMainListActivityAdapter = new AudioCategoryActivityAdapter(getActivity(), videoLists);
        listBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // getItemAtPosition answers from the adapter's filtered list, so the entries are
                // those of the tapped row.
                List<VideoInfo> videoInfos = ((VideoList)parent.getItemAtPosition(position)).getVideoInfo();
                try {
                    Intent intent = new Intent(getActivity(), AudioListActivity.class);
                    intent.putExtra("position", position);
                    // Entries travel as a JSON string that AudioListActivity parses back into a
                    // list.
                    intent.putExtra("listdata", new Gson().toJson(videoInfos));
                    intent.putExtra("title",categoryList.get(position));
                    VideoList videoList = (VideoList) parent.getItemAtPosition(position);
                    String strTitle = videoList.getCategoryName();
                    // Writing the title key again means the tapped item's own name is the one that
                    // arrives.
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
