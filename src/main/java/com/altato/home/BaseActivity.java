package com.altato.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.altato.jainlibrary.R;

/**
 * Base of the app's screens: keeps the screen in {@link #activity}, closes it on Up and goes to the
 * dashboard on the action bar's home item.
 */
public class BaseActivity extends AppCompatActivity {

	protected Activity activity;
	protected String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.action_home:
			Intent intent = new Intent(this, DashbordActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
