/*
 * Builds the eBook screen by handing a two-page tab adapter to BaseActivity.showTabs, and adds a
 * search action that opens PdflistActivity. Any other menu item falls through to BaseActivity,
 * which handles Up and home.
 */
package com.altato.ebook;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.altato.home.BaseActivity;
import com.altato.jainlibrary.R;
import com.altato.nityapooja.PdflistActivity;

/**
 * eBook screen with two tabs, the online categories and the downloaded books; its menu opens the
 * PDF search.
 */
public class EbookTabActivity extends BaseActivity {

	/**
	 * These are the tab labels, and their count is also passed as the adapter's page count, so
	 * adding a title here adds a page.
	 */
	private static final CharSequence[] TITLES = {"Online", "Downloaded"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTabs("eBook", new EbookTabAdapter(getSupportFragmentManager(), TITLES, TITLES.length));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.searchpdf, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_searchpdf) {
			startActivity(new Intent(this, PdflistActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
