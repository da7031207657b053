/*
 * Covers the notification polling alarm and the daily custom news notification, using
 * Robolectric's shadows for the alarm, notification and telephony services. setUp starts the
 * backend, gives the phone a device id and a SIM country of "in", and opens the database. launch
 * goes through the splash to the dashboard, which schedules the alarm. fire sends the alarm's
 * pending intent and runs the services it starts. The tests then read the posted notifications,
 * the stored rows and the backend's acknowledgement rows.
 */
package com.altato.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.Switch;
import android.widget.TextView;

import com.altato.AppHost;
import com.altato.home.DashbordActivity;
import com.altato.home.SpalashScreen;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Background notifications: the polling alarm with GetNotificationService, its switches, and the custom news notification. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundNotificationTest {

	/**
	 * Set as the phone's device id; every acknowledgement the backend records must carry it.
	 */
	private static final String DEVICE_ID = "356938035643809";

	private Context context;
	private TelephonyManager telephony;
	private Jainlibraray_db db;

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
		context = AppHost.context();
		telephony = context.getSystemService(TelephonyManager.class);
		shadowOf(telephony).setDeviceId(DEVICE_ID);
		shadowOf(telephony).setSimCountryIso("in");
		db = new Jainlibraray_db(context);
	}

	/** The first launch: the splash (permissions allowed, countries stored) opens the dashboard. */
	private DashbordActivity launch() throws Exception {
		SpalashScreen splash = Robolectric.buildActivity(SpalashScreen.class).setup().get();
		AppHost.grantRequestedPermissions(splash);
		// The splash finishes only after the countries are stored, so both waits must pass before
		// the dashboard can be taken.
		AppHost.waitFor("countries", () -> db.getAllCountry() > 0);
		AppHost.waitFor("the dashboard", splash::isFinishing);
		return (DashbordActivity) AppHost.startNext(splash);
	}

	private ShadowAlarmManager.ScheduledAlarm pollingAlarm() {
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		// The alarm must repeat every 60000 ms and point at the polling service.
		assertEquals(60000L, alarm.getIntervalMs());
		assertEquals(GetNotificationService.class.getName(), target(alarm.operation));
		return alarm;
	}

	/** The alarm goes off: its service runs, and the image notifications it posts after loading get their turn. */
	private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
		alarm.operation.send();
		AppHost.runStartedServices();
		// The condition is already true, so this call serves only for the processing waitFor
		// performs before it checks.
		AppHost.waitFor("image notifications", () -> true);
	}

	private static String target(PendingIntent pendingIntent) {
		return shadowOf(pendingIntent).getSavedIntent().getComponent().getClassName();
	}

	private List<Notification> posted() {
		return shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	/** The screens the posted notifications open, sorted. */
	private List<String> postedTargets() {
		List<String> targets = new ArrayList<>();
		for (Notification n : posted()) {
			// The package prefix is dropped so the lists compare short class names, and sorting
			// makes the order of posting irrelevant.
			targets.add(target(n.contentIntent).replace("com.altato.notification.", ""));
		}
		Collections.sort(targets);
		return targets;
	}

	private Notification postedWith(String text) {
		for (Notification n : posted()) {
			// Text is matched in both the big-text extra and the plain text extra. If no
			// notification matches, the test fails with the posted list.
			if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)))
					|| text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
				return n;
			}
		}
		throw new AssertionError("no notification with " + text + " in " + posted());
	}

	@Test
	public void pollingAlarmFetchesStoresNotifiesAndAcknowledges() throws Exception {
		DashbordActivity dashboard = launch();
		ShadowAlarmManager.ScheduledAlarm alarm = pollingAlarm();

		fire(alarm);
		// One poll stores two notifications and two news rows, and posts one notification for each
		// of the four.
		assertEquals(2, db.getAllnotification().size());
		assertEquals(2, db.getAllNews().size());
		assertEquals(4, posted().size());
		Notification text = postedWith(AppHost.backend().rows("notifications").get(0).get("NotifyText"));
		assertEquals(DisplayNotificationActvity.class.getName(), target(text.contentIntent));
		assertEquals("Share", text.actions[0].title.toString());
		assertEquals(DisplayNotificationActvity.class.getName(), target(text.actions[0].actionIntent));
		// The fourth backend row is posted with the generic text "You have new notification", and
		// its action opens the news list rather than the display screen.
		Notification hindi = postedWith(AppHost.backend().rows("notifications").get(3).get("NotifyText"));
		assertEquals("You have new notification", hindi.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(NewsListActivity.class.getName(), target(hindi.actions[0].actionIntent));
		String pictureText = AppHost.backend().rows("notifications").get(1).get("NotifyText");
		// The picture is attached after posting, so the test waits until the notification carries
		// it.
		AppHost.waitFor("the picture", () -> postedWith(pictureText).extras.get(Notification.EXTRA_PICTURE) != null);
		assertEquals(DisplayNotificationActvity.class.getName(), target(postedWith(pictureText).contentIntent));
		assertEquals("2", ((TextView) dashboard.findViewById(R.id.newsCountTextView)).getText().toString());
		List<String> acknowledged = new ArrayList<>();
		for (Map<String, String> ack : AppHost.backend().rows("notification_acks")) {
			assertEquals(DEVICE_ID, ack.get("IMEINo"));
			acknowledged.add(ack.get("NotifyId"));
		}
		// Every row is acknowledged under this device id, in id order.
		assertEquals(List.of("1", "2", "3", "4"), acknowledged);

		// A second poll after the acknowledgements posts nothing new and stores no duplicates, so
		// the counts stay at 4, 2 and 2.
		fire(alarm);
		assertEquals(4, posted().size());
		assertEquals(2, db.getAllnotification().size());
		assertEquals(2, db.getAllNews().size());
	}

	@Test
	public void afterRebootTheAlarmPollsAndEachSwitchSilencesItsKind() throws Exception {
		// The boot broadcast alone must schedule the same polling alarm that the dashboard sets.
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppHost.waitFor("the boot broadcast", () -> true);
		ShadowAlarmManager.ScheduledAlarm alarm = pollingAlarm();
		// Without the phone permission the device id is unknown, so nothing is asked for.
		fire(alarm);
		assertEquals(0, db.getAllnotification().size());
		shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// What the splash sets on the first launch.
		SharedPreferencesUtil.savePreferences(context, "isNotificationEnable", true);
		SharedPreferencesUtil.savePreferences(context, "isMainNotificationEnable", true);

		toggle(true, false);
		assertEquals("Notification of the News will not come.", ShadowToast.getTextOfLatestToast());
		// With news switched off, the poll still stores both news rows but posts only the two
		// notifications that open the display screen.
		fire(alarm);
		assertEquals(List.of("DisplayNotificationActvity", "DisplayNotificationActvity"), postedTargets());
		assertEquals(2, db.getAllNews().size());

		toggle(false, false);
		assertEquals("Notification will not come.", ShadowToast.getTextOfLatestToast());
		toggle(true, true);
		assertEquals("Now you will get the news with Notification.", ShadowToast.getTextOfLatestToast());
		// A new device id is set before this poll; under the first id, the first test shows that a
		// repeat poll posts nothing. With notifications off and news on, only the two news
		// notifications are added.
		shadowOf(telephony).setDeviceId("356938035643810");
		fire(alarm);
		assertEquals(List.of("DisplayNotificationActvity", "DisplayNotificationActvity", "NewsListActivity", "NewsListActivity"),
				postedTargets());
	}

	/** Opens the News or Notification switch screen (as its list's menu does) and sets the switch. */
	private void toggle(boolean newsScreen, boolean on) {
		Activity screen = Robolectric.buildActivity(SwitchNewsActivity.class,
				new Intent(context, SwitchNewsActivity.class).putExtra("IS_NEWS_SCREEN", newsScreen)).setup().get();
		Switch toggle = (Switch) screen.findViewById(R.id.notificationSwitch);
		// Clicking only when the state differs keeps a switch that is already set from flipping
		// back.
		if (toggle.isChecked() != on) {
			toggle.performClick();
		}
		assertEquals(on, toggle.isChecked());
	}

	@Test
	public void firstOnlineLaunchOfADayShowsTheCustomNewsNotification() throws Exception {
		launch();
		// The share settings come from the backend. After waiting for them and running the
		// services, no custom notification is posted under id 0 on the first launch of today.
		AppHost.waitFor("the share settings", () -> !Utils.getShareMessage(context).isEmpty());
		AppHost.runStartedServices();
		assertNull(shadowOf(context.getSystemService(NotificationManager.class)).getNotification(0));

		// Moving the stored date one day back (86400000 ms) makes the next dashboard start count
		// as the first of a new day, which posts the custom notification and sets its flag.
		SharedPreferencesUtil.savePreferences(context, "previousDate", Utils.getDatePattern(System.currentTimeMillis() - 86400000L));
		Robolectric.buildActivity(DashbordActivity.class).setup();
		AppHost.runStartedServices();
		Notification custom = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(0);
		assertEquals("Read today's sample news in Jain Library", custom.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(GeneralNewsActivity.class.getName(), target(custom.contentIntent));
		assertTrue(SharedPreferencesUtil.getPreferences(context, "isCustomNotificationDisplayed", false));
	}
}
