/*
 * Shows the video categories parsed from JSON that is cached in shared preferences under the key
 * "video", and refreshes that cache from the network. On create, if nothing is cached, it
 * downloads the JSON behind a spinner when the network is up, or shows a connection error if it is
 * not. If a cache exists, it shows the cached list at once and then downloads quietly. The
 * download task writes the response to a file, reads it back into a string, saves it to
 * preferences, deletes the file and rebuilds the list through setAdaptorToList. Tapping a category
 * passes its videos, as Gson JSON, to VideoListActivty.
 */
package com.altato.video;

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

public class VideoCategoryActivity extends BaseListActivity {

	private static final String dwnload_file_path = "https://storage.example/videos/videoListJson.json";
	/**
	 * Rebuilt on every setAdaptorToList call and null until the first list exists, which
	 * filterTextInList checks before filtering.
	 */
	private VideoCategoryActivityAdapter VideoCategoryActivityAdapter;
	private AdsHandler adsHandler;
	private LinearLayout adsLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adsHandler = new AdsHandler(activity);
		adsLayout = (LinearLayout) findViewById(R.id.adsLayout);
		adsHandler.displayBannerAds("video", adsLayout);
		// Stores the "cat" extra in the inherited title field, while the heading itself gets the
		// fixed text on the next line.
		title = getIntent().getStringExtra("cat");
		setScreenTitle("Video");

		// The preference serves both as the cache and as the first-run marker: null means no list
		// has ever been saved.
		String jsonString = SharedPreferencesUtil.getPreferences(activity, "video", null);
		if (jsonString == null) {
			if (Utils.isNetworkAvailable(activity)) {
				downloadFile(true);
			} else {
				NotificationUtils.showInternetConnectionErrorDialog(activity, "");
			}
		} else {
			// Show the cached list right away and refresh it in the background
			setAdaptorToList();
			downloadFile(false);
		}
	}

	/**
	 * Fetches the JSON off the main thread and, on success, saves it and rebuilds the list. When
	 * showDialog is false, progressDialog is never created, so onPostExecute must check the same
	 * flag before dismissing it.
	 */
	private void downloadFile(final boolean showDialog) {

		new AsyncTask<Void, Integer, Boolean>() {

			ProgressDialog progressDialog;
			int totalSize = 0;
			private String filePath = null;
			// Set only after the preference is saved, so an exception at any earlier step returns
			// false and leaves the current list in place.
			boolean isFileDownloaded = false;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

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
					URL url = new URL(dwnload_file_path);
					HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.connect();
					// The response is staged in a file in the external storage root and read back
					// below; onPostExecute deletes it after a successful run.
					File jsonSource = new File(Environment.getExternalStorageDirectory(), "json_video.txt");
					FileOutputStream fileOutput = new FileOutputStream(jsonSource);
					filePath = jsonSource.getPath();
					InputStream inputStream = urlConnection.getInputStream();

					// getContentLength gives -1 when the server sends no length; the value is only
					// printed, and the copy loop reads until the stream ends.
					totalSize = urlConnection.getContentLength();
					System.out.println("getlength" + totalSize);

					byte[] buffer = new byte[1024];
					int bufferLength = 0;
					// read returns -1 at the end of the stream, so the loop copies up to 1024
					// bytes per pass until then.
					while ((bufferLength = inputStream.read(buffer)) > 0) {
						fileOutput.write(buffer, 0, bufferLength);
					}

					fileOutput.close();
					FileInputStream fIn = new FileInputStream(jsonSource);
					BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
					String aDataRow = "";
					String aBuffer = "";
					// Rebuilds the text line by line with "\n" after each line, so the saved
					// string always ends in a newline.
					while ((aDataRow = myReader.readLine()) != null) {
						aBuffer += aDataRow + "\n";
						System.out.println("aBuffer");
						
					}

					myReader.close();

					// Saved before the flag is set, so the setAdaptorToList call in onPostExecute
					// parses this new text.
					SharedPreferencesUtil.savePreferences(activity, "video", aBuffer);
					isFileDownloaded = true;

				} catch (Exception e) {
					e.printStackTrace();
				}

				return isFileDownloaded;

			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (showDialog) {
					progressDialog.dismiss();
				}
				// onPostExecute runs on the main thread, so the list is rebuilt there; on failure,
				// nothing is deleted or rebuilt.
				if (isFileDownloaded) {
					if (filePath != null) {
						Utils.deleteFileFromSdCard(filePath);
					}
					setAdaptorToList();
				}
			}
		}.execute();
	}

	@Override
	protected void filterTextInList(String filterString) {
		// Filtering can be requested before any list exists, for example while the first download
		// is still running.
		if (VideoCategoryActivityAdapter != null) {
			VideoCategoryActivityAdapter.filter(filterString);
		}
	}

	/**
	 * Parses the cached JSON into AllVideo, builds a fresh adapter over its category entries and
	 * sets the click handler. Callers invoke it only after a cache was found or a download
	 * succeeded, so the preference holds text to parse.
	 */
	@Override
	protected void setAdaptorToList() {

		String jsonString = SharedPreferencesUtil.getPreferences(activity, "video", null);
		AllVideo allVideo = new Gson().fromJson(jsonString, AllVideo.class);
		final List<VideoList> videoLists = allVideo.getVideoList();
		// Holds the names in the unfiltered order of videoLists, not in the adapter's filtered
		// order.
		final List<String> categoryList = new ArrayList<String>();
		for(VideoList videoList :  videoLists){
			categoryList.add(videoList.getCategoryName());
		}
		VideoCategoryActivityAdapter = new VideoCategoryActivityAdapter(activity, videoLists);
		listBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// getItemAtPosition goes through the adapter, so with a filter applied it returns
				// the entry shown in the tapped row.
				List<VideoInfo> videoInfos = ((VideoList) parent.getItemAtPosition(position)).getVideoInfo();
				try {

					Intent intent = new Intent(activity, VideoListActivty.class);
					intent.putExtra("position", position);
					intent.putExtra("listdata", new Gson().toJson(videoInfos));
					intent.putExtra("title", categoryList.get(position));
					VideoList videoInfo = (VideoList) parent.getItemAtPosition(position);
					String strTitle = videoInfo.getCategoryName();
					// Replaces the title put a few lines above, so the tapped entry's own category
					// name is what the next screen receives.
					intent.putExtra("title", strTitle);
					startActivity(intent);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		listBase.setAdapter(VideoCategoryActivityAdapter);
	}

}
