/*
 * Shows a fixed grid of three folder tiles. A tap walks that folder under external storage's .jl
 * directory recursively and lists every file by its path relative to the folder, with a file count
 * above the list. The tiles are added in FOLDERS order, so the tapped grid position indexes
 * straight into FOLDERS.
 */
package com.altato.home;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.altato.jainlibrary.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the folders the app downloads into under .jl (audio, eBook, puja); a tap lists that
 * folder's files.
 */
public class FolderActivity extends BaseActivity {

	/**
	 * Each name is both a tile title and a folder name on disk. The tiles' colours and images are
	 * paired with the indices 0 to 2 below, so reordering this array moves titles and folders but
	 * not the pictures.
	 */
	private static final String[] FOLDERS = {"audio", "eBook", "puja"};

	private TextView folderTextView;
	private ListView fileListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("Folders");
		folderTextView = (TextView) findViewById(R.id.folderTextView);
		fileListView = (ListView) findViewById(R.id.fileListView);

		List<Category> categoryList = new ArrayList<Category>();
		categoryList.add(new Category(FOLDERS[0], "#FFE0B2", R.drawable.music));
		categoryList.add(new Category(FOLDERS[1], "#C8E6C9", R.drawable.ebook_grid));
		categoryList.add(new Category(FOLDERS[2], "#BBDEFB", R.drawable.puja_path_grid1));

		GridView folderGridView = (GridView) findViewById(R.id.folderGridView);
		folderGridView.setAdapter(new GridAdapter(this, categoryList));
		folderGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showFiles(FOLDERS[position]);
			}
		});
	}

	/**
	 * Rebuilds the list from scratch on each tap. A folder that does not exist gives "0 files" and
	 * an empty list rather than an error.
	 */
	private void showFiles(String folderName) {
		List<String> fileNames = new ArrayList<String>();
		addFiles(new File(Environment.getExternalStorageDirectory(), ".jl/" + folderName), "", fileNames);
		folderTextView.setText(folderName + ": " + fileNames.size() + " files");
		fileListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, fileNames));
	}

	// puja keeps one sub folder per Bhagwan, so sub folders are listed too, by their path.
	private void addFiles(File folder, String prefix, List<String> fileNames) {
		// listFiles returns null when the path is not a readable directory, which ends this
		// branch. Its order is not sorted, so the list follows whatever order the file system
		// returns.
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// The prefix grows with each level. For example, a file a.mp3 inside sub folder X
				// of puja is listed as "X/a.mp3".
				addFiles(file, prefix + file.getName() + "/", fileNames);
			} else {
				fileNames.add(prefix + file.getName());
			}
		}
	}
}
