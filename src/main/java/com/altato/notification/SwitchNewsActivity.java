/*
 * Shows one on/off switch backed by a boolean preference. With the "IS_NEWS_SCREEN" extra set, the
 * title is "News" and the key is "isNotificationEnable"; otherwise the title is "Notification" and
 * the key is "isMainNotificationEnable". The switch starts from the stored value, which is false
 * when nothing is stored. Each toggle saves the new value and shows a confirming message.
 */
package com.altato.notification;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.altato.home.BaseActivity;
import com.altato.jainlibrary.R;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;

public class SwitchNewsActivity extends BaseActivity {

	private Switch switchNotification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_switch);

		switchNotification = (Switch) findViewById(R.id.notificationSwitch);
		// The initial check state is set before the listener is attached, so restoring it neither
		// saves a value nor shows a message.
		if (getIntent().getBooleanExtra("IS_NEWS_SCREEN", false)) {
			setTitle("News");
			if (SharedPreferencesUtil.getPreferences(
					SwitchNewsActivity.this, "isNotificationEnable", false))
				switchNotification.setChecked(true);
			else
				switchNotification.setChecked(false);
		} else {
			setTitle("Notification");
			if (SharedPreferencesUtil.getPreferences(
					SwitchNewsActivity.this, "isMainNotificationEnable",
					false))
				switchNotification.setChecked(true);
			else
				switchNotification.setChecked(false);
		}
		switchNotification
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The extra is read again on each toggle, so the same key chosen in
						// onCreate is the one written.
						if (getIntent().getBooleanExtra("IS_NEWS_SCREEN", false)) {
							if (isChecked) {
								SharedPreferencesUtil
								.savePreferences(
										SwitchNewsActivity.this,
										"isNotificationEnable",
										true);
								NotificationUtils
								.showNotificationToast(
										SwitchNewsActivity.this,
										"Now you will get the news with Notification.");
							} else {
								SharedPreferencesUtil
								.savePreferences(
										SwitchNewsActivity.this,
										"isNotificationEnable",
										false);
								NotificationUtils
								.showNotificationToast(
										SwitchNewsActivity.this,
										"Notification of the News will not come.");
							}
							
						} else {
							if (isChecked) {
								SharedPreferencesUtil
								.savePreferences(
										SwitchNewsActivity.this,
										"isMainNotificationEnable",
										true);
								NotificationUtils
								.showNotificationToast(
										SwitchNewsActivity.this,
										"Now you will get the notification with Display Notification.");
							} else {
								SharedPreferencesUtil
								.savePreferences(
										SwitchNewsActivity.this,
										"isMainNotificationEnable",
										false);
								NotificationUtils
								.showNotificationToast(
										SwitchNewsActivity.this,
										"Notification will not come.");
							}
						}
						
					}
				});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The up arrow and the home menu item both go back; returning true reports every item as
		// handled, including unknown ones.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;

		case R.id.action_home:
			onBackPressed();
			break;

		default:
			break;
		}
		return true;
	}
}
