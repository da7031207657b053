/*
 * Runs on request and, when the network is available, downloads every puja file (type id "4") that
 * is not yet stored locally. For each database row it builds ".jl/puja/<entry name>/<last URL
 * segment>". If the entry folder exists and the file does not, it streams the URL into that file.
 * Folders are never created here, so it depends on PoojaMainListActivity having made them. A
 * failed download deletes the partly written file.
 */
package com.altato.nityapooja;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.notification.ConnectionDetector;
import com.altato.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class PujaDownloadBackgroundService extends IntentService {

	Bitmap bitmap;
	String name;
	String NotifyLang;
	Intent intent;
	private static Context mContext;
	String notyfyImage;
	String notifyId;
	String str1;
	String imie;
	ConnectionDetector cDetector;
	Jainlibraray_db jldb = new Jainlibraray_db(this);

	public PujaDownloadBackgroundService() {

		super(PujaDownloadBackgroundService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		this.intent = intent;

		mContext = getApplicationContext();
		// download puja files that are not yet stored locally
		if (Utils.isNetworkAvailable(mContext)) {
			checkAndGetData();
		}
	}

	private void checkAndGetData() {
		System.out.println("File download service start");
		ArrayList<PujaDownloadData> pujaContentDatas = null;
		pujaContentDatas = new ArrayList<PujaDownloadData>();
		// "4" is the id PoojaMainListActivity uses for the puja type.
		pujaContentDatas = jldb.getPujaData("4");
		if (pujaContentDatas != null && pujaContentDatas.size() > 0) {
			for (int i = 0; i < pujaContentDatas.size(); i++) {
				File directoryPath = new File(Environment
						.getExternalStorageDirectory().getAbsolutePath(),
						".jl/puja");

				// Without the base folder the row is skipped.
				if (directoryPath.exists()) {
					File pujaPackagePath = new File(directoryPath,
							File.separator
									+ pujaContentDatas.get(i).getBhagwanName());
					// The file name is the URL text after the last '/', e.g. ".../files/aarti.mp3"
					// gives "aarti.mp3". startDownloadFile uses the same rule, so this existence
					// check matches what it writes.
					File pujaFilePath = new File(pujaPackagePath,
							File.separator
									+ pujaContentDatas
											.get(i)
											.getFilePath()
											.substring(
													pujaContentDatas
															.get(i)
															.getFilePath()
															.lastIndexOf("/") + 1)
											.toString());

					// Both checks skip rows whose name or URL tail would resolve outside the puja
					// folders.
					if (!isInsideDirectory(directoryPath, pujaPackagePath)
							|| !isInsideDirectory(pujaPackagePath, pujaFilePath)) {
						continue;
					}

					// Any existing file counts as done; its size is not checked.
					if (!pujaFilePath.exists()) {
						startDownloadFile(pujaPackagePath.getPath(),
								pujaContentDatas.get(i).getFilePath());
					}
				}
			}
		}

	}

	private static boolean isInsideDirectory(File base, File target) {
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return target.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * path is the entry folder and downloadFilePath is the full URL.
	 */
	private void startDownloadFile(String path, String downloadFilePath) {
		try {

			URL url = new URL(downloadFilePath);
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.connect();
			// Create a new file to save the downloaded file
			File file = new File(path, downloadFilePath.substring(
					downloadFilePath.lastIndexOf("/") + 1).toString());
			FileOutputStream fos = new FileOutputStream(file);
			String PATH = file.getPath();

			InputStream is = c.getInputStream(); // Get from Server and catch
													// In input stream Object.
			int length = c.getContentLength();
			System.out.println("getlength" + length);
			byte[] buffer = new byte[1024];
			int len1 = 0;
			// Copies in 1024-byte chunks until read reports no more data.
			while ((len1 = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len1); // Write In FileOutputStream.
			}

			fos.close();
			FileInputStream fIn = new FileInputStream(file);
			BufferedReader myReader = new BufferedReader(
					new InputStreamReader(fIn));
			String aDataRow = "";
			String aBuffer = ""; // Holds the text
			while ((aDataRow = myReader.readLine()) != null) {
				aBuffer += aDataRow + "\n";
			}
			myReader.close();

		} catch (Exception e) {
			// Failures are logged and what was written is removed, so a later run tries the file
			// again.
			e.printStackTrace();
			new File(path, downloadFilePath.substring(
					downloadFilePath.lastIndexOf("/") + 1)).delete();
		}

	}

}
