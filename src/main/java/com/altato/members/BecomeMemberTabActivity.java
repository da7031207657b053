/*
 * Shows two tabs, Rules and Join, through BaseActivity.showTabs, and inflates the shared
 * actionbaricon menu. Item taps fall through to BaseActivity.
 */
package com.altato.members;

import android.os.Bundle;
import android.view.Menu;

import com.altato.home.BaseActivity;
import com.altato.jainlibrary.R;

/**
 * Become a member: the rules tab and the join tab of BecomeMemberTabAdapter.
 */
public class BecomeMemberTabActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CharSequence titles[] = { "Rules", "Join" };
		showTabs("Become a member", new BecomeMemberTabAdapter(getSupportFragmentManager(), titles, titles.length));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbaricon, menu);
		return true;
	}
}
