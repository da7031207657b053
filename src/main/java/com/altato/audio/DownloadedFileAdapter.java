/*
 * Backs the downloaded-audio list with two path lists. audioinfo is the full set passed in by the
 * caller, and tempAudioInfo is the copy that is actually shown. filter rebuilds the shown copy
 * from the full set. getView renders each shown path as its file name with a delete icon. The
 * delete dialog removes the file from disk, then removes it from both lists and refreshes the
 * view.
 */
package com.altato.audio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altato.jainlibrary.R;
import com.altato.utils.NotificationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DownloadedFileAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list itself, so a removal made here also shrinks the list the fragment
	 * holds.
	 */
	private List<String> audioinfo = null;
	private Context activity;
	private List<String> tempAudioInfo;
	private LayoutInflater inflater=null;

	public DownloadedFileAdapter(Context applicationContext, List<String> videoinfo) {

		activity = applicationContext;
		audioinfo = videoinfo;
		tempAudioInfo = new ArrayList<>();
		tempAudioInfo.addAll(audioinfo);
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// Counts the filtered copy, so the positions used by getItem and getView index
		// tempAudioInfo, not the full list.
		return tempAudioInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return tempAudioInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		final String fileInfo = tempAudioInfo.get(position);
		if(convertView==null) {
			// Row views are recycled; a reused row has its title and delete listener replaced for
			// the new position.
			vi = inflater.inflate(R.layout.layout_download_files_list, null);
		}

		TextView text = (TextView) vi.findViewById(R.id.titlevideo);
		ImageView deleteImage = (ImageView) vi.findViewById(R.id.deleteImage);
		text.setText(fileInfo.substring(fileInfo.lastIndexOf("/") + 1).toString());

		deleteImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showDeleteFileDialog(activity, "Do you want to delete this file?", fileInfo, position);
			}
		});

		return vi;
	}

	/********
	 * For Filter List
	 ***/
	public void filter(String charText) {

		// Both the query and each file name are lower-cased with the default locale, making this a
		// case-insensitive substring search. The search includes the extension, so typing 'MP3'
		// matches every row.
		charText = charText.toLowerCase(Locale.getDefault());
		tempAudioInfo.clear();

		// An empty query restores the full list.
		if (charText.length() == 0) {

			tempAudioInfo.addAll(audioinfo);

		} else {

			for (String wp : audioinfo) {  

				String title = wp.substring(wp.lastIndexOf("/") + 1).toString();

				if (title.toLowerCase(Locale.getDefault()).contains(charText)) {

					tempAudioInfo.add(wp); 
				}
			}
		}

		notifyDataSetChanged();
	}
	private void showDeleteFileDialog(final Context activity, String Message, final String filePath, final int position) {

		AlertDialog.Builder alert = new AlertDialog.Builder(activity);

		alert.setTitle(Message);

		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				dialog.dismiss();

				try {

					File file = new File(filePath);

					// A file the system keeps stays listed.
					if(file != null && file.exists() && !file.delete()) {
						NotificationUtils.showNotificationToast(activity, "File could not be deleted");
						return;
					}

					// A path that no longer exists skips the delete check above, so it is still
					// reported as deleted and removed from the list.
					NotificationUtils.showNotificationToast(activity, "File Deleted");

					// The shown list is trimmed by the position captured when the row was bound.
					// The full list is trimmed by value, because positions in the two lists differ
					// once a filter is applied.
					tempAudioInfo.remove(position);
					audioinfo.remove(filePath);
					notifyDataSetChanged();

				} catch (Exception e) {

				}
			}
		});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				dialog.dismiss();
			}
		});

		AlertDialog alertDialog = alert.create();
		alertDialog.show();

	}

}
