/*
 * Shows an "About us" page in a zoomable WebView, preferring a copy of the HTML kept in
 * app-private storage. onCreate downloads that copy only while the "isAboutUsSync" preference is
 * false and a network is available. Otherwise it loads the stored file, or the bundled asset when
 * no stored file exists. downloadFile fetches on an AsyncTask, then onPostExecute saves the
 * outcome in the same preference and loads the page by the same file-or-asset rule, so after one
 * successful download later visits skip the fetch.
 */
package com.altato.home;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.altato.jainlibrary.R;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AboutApp extends BaseActivity {

	TextView textaboutapp;
	ImageView imagebackabotapp;
	WebView webView ;
	String title ;
	private String download_file_path = "https://content.example/AboutUS.html";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutapp);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		setTitle("About us");
		webView = (WebView) findViewById(R.id.text);
		// Enable zoom
	    WebSettings webSettings = webView.getSettings();
	    webSettings.setBuiltInZoomControls(true);
	    webSettings.setSupportZoom(true);
	    // An earlier failed download leaves the flag false, so opening this screen again retries
	    // while online.
	    if(!SharedPreferencesUtil.getPreferences(activity, "isAboutUsSync", false) && Utils.isNetworkAvailable(getApplicationContext())){
	    	downloadFile(true);
	    } else {
	    	try {
	    		 // getFilesDir is the directory that openFileOutput writes into, so this finds the
	    		 // file a download saved.
	    		 File file = new File(getFilesDir(), "AboutUS.html");
	    		 // Throwing sends a missing file to the same asset fallback as any other failure
	    		 // in the block.
	    		 if(!file.exists()) throw new FileNotFoundException(file.getPath());
	    	     webView.loadUrl("file:///"+file.getPath());
	    	} catch (Exception ex){
	    		webView.loadUrl("file:///android_asset/AboutUS.html");
	    	} 
	    }
	}
	
	private void downloadFile(final boolean showDialog) {
	    new AsyncTask<Void, Integer, Boolean>() {

	      // Created only when showDialog is true and left null otherwise, which is why both uses
	      // are guarded by the same flag.
	      ProgressDialog progressDialog;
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
	      protected Boolean doInBackground(Void... v) {
	    	  
	        try {
	          URL url = new URL(download_file_path);
	          HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
	          String fileName = "AboutUS.html";
	          urlConnection.connect();
	          InputStream inputStream = urlConnection.getInputStream();
	          FileOutputStream fileOutput = AboutApp.this.openFileOutput(fileName, MODE_PRIVATE);
	          byte[] buffer = new byte[1024];
	          int bufferLength = 0;
	          
	          // read returns -1 at the end of the stream, which ends the loop. Each chunk writes
	          // only the bytes actually read, for example 300 of the 1024.
	          while ((bufferLength = inputStream.read(buffer)) > 0) {
	            fileOutput.write(buffer, 0, bufferLength);
	          }
	          fileOutput.close();
	          // Set only after the whole body was written and the file closed; any exception
	          // before this leaves it false.
	          isFileDownloaded = true;
	        } catch (Exception e) {
	         e.printStackTrace();
	        }

	        return isFileDownloaded;
	      }

	      @Override
	      protected void onPostExecute(Boolean b) {
	        if(showDialog) {
	        	progressDialog.dismiss();
	        }
	        // Storing the result rather than a fixed true keeps the flag false after a failure, so
	        // the next visit tries again.
	        SharedPreferencesUtil.savePreferences(AboutApp.this.activity, "isAboutUsSync", b);
	        // Runs whether or not the download worked, so a failed fetch still shows an older
	        // stored copy or the asset.
	        try {
	    		 File file = new File(getFilesDir(), "AboutUS.html");
	    		 if(!file.exists()) throw new FileNotFoundException(file.getPath());
	    	     webView.loadUrl("file:///"+file.getPath());
	    	} catch (Exception ex){
	    		webView.loadUrl("file:///android_asset/AboutUS.html");
	    	}
	      }

	    }.execute();
	  }
}
