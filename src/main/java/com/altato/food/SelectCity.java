/*
 * Lists the city names passed in the "CityList" extra, lets the user filter them, and hands the
 * chosen city name and its index back to the caller through setResult. downloadFile fetches the
 * restaurant JSON, writes it to a file on external storage, reads it back and saves it in
 * preferences under "food", the key SearchFragment reads, then rebuilds the list. The list view,
 * title, activity and the setAdaptorToList and filterTextInList hooks come from BaseListActivity.
 */
package com.altato.food;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.altato.home.BaseListActivity;
import com.altato.utils.SharedPreferencesUtil;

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

public class SelectCity extends BaseListActivity {
	TextView textcity;
	private SelectCityAdpater selectcityadapter;
	ArrayList<String> cityList;
	private List<RegionDetail> regions;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("cat");
		setScreenTitle("SelectCity");
		// The cities come only from the intent, in region order, so a city's index here is its
		// region position.
		cityList = getIntent().getStringArrayListExtra("CityList");
		setAdaptorToList();
	}
	
	//code to download file
	private void downloadFile(final boolean showDialog) {
		new AsyncTask<Void, Integer, Boolean>() {
			// Set from doInBackground's outcome and read in onPostExecute to decide whether to
			// rebuild the list.
			boolean isFileDownloaded = false;
			ProgressDialog progressDialog;
			int totalSize = 0;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog exists only when showDialog is true; onPostExecute checks the same
				// flag before dismissing it.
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
					URL url = new URL("https://files.example/data/restaurantJson.json");
					HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.connect();

					// file path of SD card
					File jsonSource = new File(Environment.getExternalStorageDirectory(),"json_food.txt");
					FileOutputStream fileOutput = new FileOutputStream(jsonSource);
					InputStream inputStream = urlConnection.getInputStream();

					byte[] buffer = new byte[1024];
					int bufferLength = 0;
					
					// HttpURLConnection reports -1 when the length is unknown; the value is only
					// printed.
					totalSize = urlConnection.getContentLength();

					System.out.println("getlength" + totalSize);
					// read returns -1 at end of stream, so chunks of up to 1024 bytes are copied
					// until the body is exhausted.
					while ((bufferLength = inputStream.read(buffer)) > 0) {
						fileOutput.write(buffer, 0, bufferLength);
					}
					fileOutput.close();

					FileInputStream fIn = new FileInputStream(jsonSource);
					BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));

					String aDataRow = "", aBuffer = "";
					// readLine strips line endings, so "\n" is added back after each line and the
					// saved text ends with a newline.
					while ((aDataRow = myReader.readLine()) != null) {
						aBuffer += aDataRow + "\n";
						System.out.println("aBuffer");
					}
					myReader.close();

					//put json in sharedpreference
					SharedPreferencesUtil.savePreferences(activity, "food",aBuffer);
					return isFileDownloaded = true;
				} catch (Exception e) {
					e.printStackTrace();
					return isFileDownloaded = false;
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (showDialog) {
					progressDialog.dismiss();
				}
				if (isFileDownloaded) {
					// The rebuild uses cityList from the intent, not the downloaded JSON.
					setAdaptorToList();
				}
			}
		}.execute();
	}

	@Override
	protected void setAdaptorToList() {
		selectcityadapter = new SelectCityAdpater(getApplicationContext(),
				cityList);
		listBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

				Intent returnIntent = new Intent();
				returnIntent.putExtra("CityName", (String) parent.getItemAtPosition(pos));
				// The clicked item may come from a filtered list, so indexOf finds its position in
				// the full cityList. With duplicate names the first match wins.
				returnIntent.putExtra("Position", cityList.indexOf((String)parent.getItemAtPosition(pos)));
				// RESULT_OK with "CityName" and "Position" is the pair that
				// SearchFragment.onActivityResult reads.
				setResult(RESULT_OK, returnIntent);
				finish();
			}
		});
		listBase.setAdapter(selectcityadapter);

	}

	@Override
	protected void filterTextInList(String filterString) {
		// selectcityadapter must already exist; onCreate creates it through setAdaptorToList
		// before any text can be typed.
		selectcityadapter.filter(filterString);
	}
}
