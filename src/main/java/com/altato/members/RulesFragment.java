/*
 * Shows a rules HTML page in a WebView, keeping a copy in app-private storage as Rules.html. With
 * a network, onCreateView starts downloadFile, which copies the remote page into that file on a
 * background thread. Back on the UI thread it records the "isRulesSync" flag and loads the local
 * file. Without a network, the fragment loads whatever copy an earlier download saved. In both
 * branches the WebView is pointed at the local file, not at the remote address.
 */
package com.altato.members;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.altato.jainlibrary.R;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RulesFragment extends Fragment {
	private Activity activity;
	WebView webView;

	private String download_file_path = "https://files.example/memberRules_iOS.html";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.aboutapp, container, false);

		webView =(WebView) view.findViewById(R.id.text);

		this.activity = this.getActivity();

		final WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);

		// Consume long clicks so no text selection or context menu appears
		webView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		// Offline, the page comes only from an earlier download, so a first launch without a
		// network has no saved copy to show.
		if (Utils.isNetworkAvailable(getActivity())) {
			downloadFile(true);
		} else {
			try {
				File file = new File(getActivity().getFilesDir(), "Rules.html");
				webView.loadUrl("file:///" + file.getPath());
			} catch (Exception exe) {
				
			}
		}

		return view;
	}

	/**
	 * showDialog only controls the spinner; the one caller here passes true.
	 */
	private void downloadFile(final boolean showDialog) {
		new AsyncTask<Void, Integer, Boolean>() {
			ProgressDialog progressDialog;
			boolean isFileDownloaded = false;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (showDialog) {
					progressDialog = new ProgressDialog(getActivity());
					progressDialog.setMessage("Please Wait...");
					progressDialog
							.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMax(100);
					progressDialog.show();
				}
			}

			@Override
			protected Boolean doInBackground(Void... arg0) {
				try {
					URL url = new URL(download_file_path);
					HttpURLConnection urlConnection = (HttpURLConnection) url
							.openConnection();
					// MODE_PRIVATE replaces any earlier Rules.html, so each download overwrites
					// the previous copy.
					String fileName = "Rules.html";
					urlConnection.connect();
					FileOutputStream fileOutput = getActivity()
							.openFileOutput(fileName, Context.MODE_PRIVATE);
					InputStream inputStream = urlConnection.getInputStream();
					byte[] buffer = new byte[1024];
					int bufferLength = 0;
					// read returns -1 at end of stream, which ends the loop; each pass writes
					// exactly the bytes just read.
					while ((bufferLength = inputStream.read(buffer)) > 0) {
						fileOutput.write(buffer, 0, bufferLength);
					}
					fileOutput.close();
					// Set only once the whole body has been copied without an exception.
					isFileDownloaded = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return isFileDownloaded;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// Once the screen is gone (left or rotated) the dialog's window is gone with it.
				if (showDialog && isAdded()){
					progressDialog.dismiss();
				}
				// The flag is saved whatever the download's outcome.
				SharedPreferencesUtil.savePreferences(activity, "isRulesSync",true);
				try {
					File file = new File(getActivity().getFilesDir(),
							"Rules.html");
					webView.loadUrl("file:///" + file.getPath());
				} catch (Exception exe) {
					
				}
			};
		}.execute();
	}
}
