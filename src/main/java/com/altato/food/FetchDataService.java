/*
 * Runs a background sync on the IntentService worker thread. It first asks the update API which
 * sections changed, clearing cached category data and saving the reported update list in shared
 * preferences. Only if that step does not throw does it download the restaurant JSON, through a
 * file on external storage whose text is saved under the food preference before the file is
 * deleted. isRestaurantAvailable stays false while the download runs and after a failure, and
 * turns true once the text is stored, with lastSyncDate recorded at the same time.
 */
package com.altato.food;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.altato.jainlibrarydb.Jainlibraray_db;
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

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FetchDataService extends IntentService {

	Context context;
	Jainlibraray_db database;

	public FetchDataService() {
		super(FetchDataService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		context = getApplicationContext();
		database=new Jainlibraray_db(context);
		if (syncUpdateDataAPI()) 
		{
			downloadFile();
		}
	}

	/**
	 * Returns false only when parsing, a preference call or a database call throws; a null or
	 * empty response, a StatusCode other than 1 or an empty data array all return true and let the
	 * download go ahead.
	 */
	private boolean syncUpdateDataAPI() 
	{
		ArrayList<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
		ServiceHandler postRemoteCall = null;
		String response;
		JSONObject jsonObject;
		JSONArray jsonArray;
		postRemoteCall = new ServiceHandler();
		response=postRemoteCall.makeServiceCall("http://api.example/testing/API/book.api.php?action=getSectionUpdateData", ServiceHandler.POST, nameValuePairs);
		if (response != null) 
		{
			try 
			{
				if (response.length() > 0) 
				{

					jsonObject=new JSONObject(response);
					if( jsonObject != null )
					{
						if(jsonObject.getInt("StatusCode")==1)
						{
							jsonArray = jsonObject.getJSONArray("data");
							if(jsonArray != null && jsonArray.length() >0 )
							{
								// On the first sync nothing is stored yet, so the list is saved
								// with no comparison and no clearing.
								String existingApiData = SharedPreferencesUtil.getPreferences(context, "serverUpdateData", null);
								if(existingApiData != null )
								{
									for (int i = 0; i < jsonArray.length(); i++)
									{	
										JSONObject json_data = jsonArray.getJSONObject(i);
										String date = json_data.getString("UpdatedOn");
										String sectionName = json_data.getString("SectionName");
										if(sectionName.equals("category"))
										{
											// A section counts as changed when its UpdatedOn
											// differs from the date Utils.getApiDate returns; the
											// whole data array is saved, not just this entry.
											if(date!=null && !date.equals(Utils.getApiDate(context, sectionName)))
											{
												database.clearHtmlCategoryData();
												SharedPreferencesUtil.savePreferences(context, "serverUpdateData", jsonArray.toString());
											}
										}
										if(sectionName.equals("library"))
										{
											// The library section takes the same action as
											// category: it clears the category data and saves the
											// array.
											if(date!=null && !date.equals(Utils.getApiDate(context, sectionName)))
											{
												//update library
												database.clearHtmlCategoryData();
												SharedPreferencesUtil.savePreferences(context, "serverUpdateData", jsonArray.toString());
											}
										}
									}
								}else {
									SharedPreferencesUtil.savePreferences(context, "serverUpdateData", jsonArray.toString());
								}
							}
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		return true;
	}
	private void downloadFile()
	{
		// Marks the data unavailable for the whole length of the download.
		SharedPreferencesUtil.savePreferences(context, "isRestaurantAvailable", false);
		try
		{
			URL url = new URL("https://storage.example/restaurantJson.json");
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.connect();

			File SDCardRoot = Environment.getExternalStorageDirectory();
			File file = new File(SDCardRoot,"json_food.txt");


			FileOutputStream fileOutput = new FileOutputStream(file);
			String filePath = file.getPath();

			InputStream inputStream = urlConnection.getInputStream();

			// Used only for logging; HttpURLConnection gives -1 when the server sends no length.
			int totalSize = urlConnection.getContentLength();

			byte[] buffer = new byte[1024];
			int bufferLength = 0; 
			System.out.println("getlength" +totalSize);

			// read returns -1 at the end of the stream, which ends the loop; each chunk of up to
			// 1024 bytes is written as it arrives.
			while ( (bufferLength = inputStream.read(buffer)) > 0 )
			{
				fileOutput.write(buffer, 0, bufferLength);

			}
			fileOutput.close();
			inputStream.close();
			urlConnection.disconnect();
			FileInputStream fIn = new FileInputStream(file);
			BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));

			String aDataRow = "";
			String aBuffer = "";
			// readLine strips line endings and each line gets \n back, so the stored text ends
			// with a newline; bytes are decoded with the platform default charset.
			while ((aDataRow = myReader.readLine()) != null) {
				aBuffer += aDataRow + "\n";
			}
			myReader.close();
			SharedPreferencesUtil.savePreferences(context, "food",aBuffer);
			if(filePath !=null )
				Utils.deleteFileFromSdCard(filePath);
			// Reached only after the text is saved and the file deleted, so true means the food
			// preference holds the downloaded text.
			SharedPreferencesUtil.savePreferences(context, "isRestaurantAvailable", true);
			SharedPreferencesUtil.savePreferences(context, "lastSyncDate", Utils.getDatePattern(System.currentTimeMillis()));
			System.out.println("service completed");
			this.stopSelf();
		}
		catch (Exception e) 
		{
			SharedPreferencesUtil.savePreferences(context, "isRestaurantAvailable", false);
			this.stopSelf();
			e.printStackTrace();

		}
	}
}
