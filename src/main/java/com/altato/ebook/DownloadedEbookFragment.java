/*
 * Lists the .pdf and .html files in the .jl/eBook folder of external storage, narrows the list as
 * the user types in the search box, and opens a tapped file in another app chosen by its
 * extension. walkdir fills fileList and the adapter once when the view is created. The search box
 * and item clicks then work through that adapter, whose items are absolute paths.
 */
package com.altato.ebook;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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

import com.altato.ads.AdsHandler;
import com.altato.audio.DownloadedFileAdapter;
import com.altato.jainlibrary.R;
import com.altato.utils.NotificationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadedEbookFragment extends Fragment {

	private ListView listBase;

	private EditText editTextpoojalist;
	private List<String> fileList;
	private DownloadedFileAdapter adapter;
    private AdsHandler adsHandler;
	private LinearLayout adsLayout;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pooja_list_activity, container, false);
		adsHandler = new AdsHandler(getActivity());
		adsLayout = (LinearLayout) view.findViewById(R.id.adsLayout);
		adsHandler.displayBannerAds("food", adsLayout);
		listBase = (ListView) view
				.findViewById(R.id.list);
		editTextpoojalist = (EditText) view.findViewById(R.id.editTextpoojalist);
		editTextpoojalist.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
				// Runs on every change with the whole current text rather than only the changed
				// part.
				filterTextInList(editTextpoojalist.getText().toString());
			}

		});

		walkdir(Environment.getExternalStorageDirectory() + "/.jl/eBook/");

		listBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, final View arg1,
									int arg2, long arg3) {

				// Items are the absolute paths walkdir stored, so the last path segment is the
				// file name.
				String strPath = (String) arg0.getAdapter().getItem(arg2);
				String  filename= strPath.substring(strPath.lastIndexOf("/")+1).toString();
				// Splits at the last dot: "guide.v2.html" gives "guide.v2" and "html"; any
				// extension other than html is sent as PDF.
				String[]  filenameArray = filename.split("\\.(?=[^\\.]+$)");
				File file = new File(strPath);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The file is handed to another app by file URI, with the HTML or the PDF MIME type.
				intent.setDataAndType(Uri.fromFile(file), filenameArray[1].equals("html") ? "text/html" : "application/pdf");
				// NO_HISTORY keeps the viewer activity out of the back stack once the user leaves
				// it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

				// Without a viewer for the type the user gets a toast instead of a crash.
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					NotificationUtils.showNotificationToast(getActivity(),
							"No application to show pdf");
				} catch (Exception e) {
					NotificationUtils.showNotificationToast(getActivity(),
							"Error in loading file");
				}

			}
		});
		return view;
	}

	protected void filterTextInList(String filterString) {

		// The adapter exists whenever fileList has entries, because walkdir creates it inside the
		// loop that fills the list; with no files there is nothing to filter.
		if (fileList != null && fileList.size() > 0) {
			adapter.filter(filterString);

		}
	}

	public void walkdir(String path) {

		String pdfPattern = ".pdf";
		String filePattern = ".html";
		File dir = new File(path);

		// listFiles returns null when the folder does not exist or cannot be read, which leaves
		// fileList empty and sets no adapter.
		File[] listFile = dir.listFiles();

		fileList = new ArrayList<>();
		if (listFile != null) {
			for (int i = 0; i < listFile.length; i++) {
				// endsWith is case-sensitive, so "Book.PDF" is not listed.
				if (listFile[i].getName().endsWith(pdfPattern)|| listFile[i].getName().endsWith(filePattern)) {

					fileList.add(listFile[i].getAbsolutePath());
				}

				adapter = new DownloadedFileAdapter(getActivity(),
						fileList);
				listBase.setAdapter(adapter);
			}
		}

	}
}
