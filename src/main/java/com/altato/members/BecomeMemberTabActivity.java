package com.altato.members;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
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
		setContentView(R.layout.activity_become_member_tab);
		setTitle("Become a member");

		CharSequence titles[] = { "Rules", "Join" };
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new BecomeMemberTabAdapter(getSupportFragmentManager(), titles, titles.length));
		TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
		tabs.setupWithViewPager(pager);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbaricon, menu);
		return true;
	}
}
