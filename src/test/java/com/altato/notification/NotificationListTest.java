/*
 * Robolectric tests for the notice and news lists, an item's detail screen, the shares offered by
 * system notifications, and posting news. setUp grants phone-state access, fixes the device id,
 * and stores the preferences a first launch would store; it then opens the app's database and
 * loads the backend's sample notification rows. poll() runs GetNotificationService once, as its
 * alarm would. That run stores the fetched items in Jainlibraray_db and posts system
 * notifications, and most tests start from that state. The helpers open the activity an intent
 * names, read a list's items as texts, tap rows, and pull the shared text out of a chooser intent.
 */
package com.altato.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altato.AppHost;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.saintsLocation.SaintUserValidationActivity;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The notification and news lists, an item's detail, and posting news. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {

	/**
	 * Reported by the shadowed TelephonyManager; READ_PHONE_STATE is granted first so the app is
	 * allowed to read it.
	 */
	private static final String DEVICE_ID = "356938035643809";

	private Context context;
	/**
	 * Used to check stored rows and the counts the lists change: getSize for notices and
	 * getNewsCount for news, as the assertions show.
	 */
	private Jainlibraray_db db;
	/**
	 * Backend rows in their stored order; text(n) reads row n-1, so text(3) is the third sample
	 * item.
	 */
	private List<Map<String, String>> sample;

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
		context = AppHost.context();
		shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(context.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE_ID);
		// What the splash and the dashboard store on the first launch.
		SharedPreferencesUtil.savePreferences(context, "isNotificationEnable", true);
		SharedPreferencesUtil.savePreferences(context, "isMainNotificationEnable", true);
		SharedPreferencesUtil.savePreferences(context, "notificationCountry", "102");
		AppHost.storeShareSettings();
		db = new Jainlibraray_db(context);
		sample = AppHost.backend().rows("notifications");
	}

	private String text(int notifyId) {
		// Relies on sample rows being ordered by NotifyId starting at 1, so id 1 is index 0.
		return sample.get(notifyId - 1).get("NotifyText");
	}

	/** GetNotificationService runs, as the polling alarm starts it. */
	private void poll() throws Exception {
		// startService only queues the start; runStartedServices then runs it in the test thread.
		context.startService(new Intent(context, GetNotificationService.class));
		AppHost.runStartedServices();
	}

	/** Starts the screen the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws ClassNotFoundException {
		// Resolves the target by class name, so intents saved in pending intents from
		// notifications open the same way as hand-built ones.
		return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	/** The texts of the list's items, "ad" for an ad row. */
	private static List<String> rows(Activity screen, int listId) {
		ListView list = (ListView) screen.findViewById(listId);
		List<String> rows = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Every item is cast to NotificationData, including ad rows, which are told apart only
			// by isAds().
			NotificationData item = (NotificationData) list.getAdapter().getItem(i);
			rows.add(item.isAds() ? "ad" : item.getNotifyText());
		}
		return rows;
	}

	private static void tapRow(Activity screen, int listId, int position) {
		ListView list = (ListView) screen.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	private static String sharedText(Activity from) {
		// getNextStartedActivity consumes the recorded intent, so each share can be read only
		// once.
		Intent chooser = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual send intent, and the shared text is on that inner intent.
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	private String shareMessage() {
		return Utils.getShareMessage(context);
	}

	@Test
	public void notificationListShowsStoredNoticesNewestFirstAndMarksThemRead() throws Exception {
		// The run stores two notices (getSize is 2). Opening the notice list then sets that to 0
		// while news stays unread (getNewsCount 2), and it cancels all system notifications.
		poll();
		assertEquals(2, db.getSize());
		Activity list = open(new Intent(context, DisplayNotificationActvity.class).putExtra("type", "JLNotification"));

		// Newest first: notice 2, an ad, then notice 1.
		assertEquals(List.of(text(2), "ad", text(1)), rows(list, R.id.rlistView));
		assertEquals(0, db.getSize());
		assertEquals(2, db.getNewsCount());
		assertTrue(shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
	}

	@Test
	public void refreshingTheNotificationListFetchesNewNoticesAndLeavesNewsUnread() throws Exception {
		Activity list = open(new Intent(context, DisplayNotificationActvity.class));
		// With nothing stored, the list shows its empty-state text; the refresh below hides it.
		assertEquals(View.VISIBLE, list.findViewById(R.id.tv_notificationtext1).getVisibility());

		shadowOf(list).clickMenuItem(R.id.refresh);
		AppHost.waitFor("the refreshed list", () -> !rows(list, R.id.rlistView).isEmpty());
		assertEquals(List.of(text(2), "ad", text(1)), rows(list, R.id.rlistView));
		assertEquals(View.GONE, list.findViewById(R.id.tv_notificationtext1).getVisibility());
		assertEquals(0, db.getSize());
		assertEquals(2, db.getNewsCount());
		// The acknowledgements are posted in the background, so this waits until the backend holds
		// four of them.
		AppHost.waitFor("the acknowledgement", () -> AppHost.backend().rows("notification_acks").size() == 4);

		shadowOf(list).clickMenuItem(R.id.refresh);
		// A second refresh finds nothing new and stores no duplicates, so still only two notices
		// remain.
		AppHost.waitFor("the answer", () -> "No new notification available".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, db.getAllnotification().size());
	}

	/** No screen shows the fragment yet: a bare activity hosts it, and it is left while its refresh runs, twice. */
	@Test
	public void leavingTheNotificationFragmentWhileItRefreshesIsNoCrash() throws Exception {
		// A plain Activity supplies android.R.id.content as the fragment's container.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		for (int refresh = 0; refresh < 2; refresh++) {
			DisplayNotificationListFragment fragment = new DisplayNotificationListFragment();
			host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
			fragment.getView().findViewById(R.id.refreshButton).performClick();
			// The fragment is removed while its refresh task is still running. waitForAsyncTasks
			// then lets that task finish against a detached fragment.
			host.getFragmentManager().beginTransaction().remove(fragment).commitNow();
			AppHost.waitForAsyncTasks();
		}
		assertEquals(2, db.getAllnotification().size());
		// The second pass's refresh still ends in this toast, although its fragment was already
		// gone.
		assertEquals("No new notification available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theShareOfANewsNotificationOpensTheNewsListsShare() throws Exception {
		poll();
		Notification news = null;
		// Finds the posted notification whose big text is news item 3; if several match, the last
		// one wins.
		for (Notification n : shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications()) {
			if (text(3).equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)))) {
				news = n;
			}
		}
		// Opens the saved intent of the first action's PendingIntent, which targets the news list.
		Activity list = open(shadowOf(news.actions[0].actionIntent).getSavedIntent());
		assertEquals(NewsListActivity.class, list.getClass());
		// On opening, the news list starts a share at once, with the item text, a blank line, then
		// the app's share message.
		assertEquals(text(3) + "\n\n" + shareMessage(), sharedText(list));
		assertEquals(List.of(text(4), "ad", text(3)), rows(list, R.id.rlistView));
		// Opening the news list clears news counts only; the two notices stay unread.
		assertEquals(0, db.getNewsCount());
		assertEquals(2, db.getSize());

		shadowOf(list).clickMenuItem(R.id.refresh);
		AppHost.waitFor("the answer", () -> "No new news available".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theShareOfEachTextNotificationStillOpens() throws Exception {
		poll();
		for (Notification n : shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications()) {
			// Only notifications with actions are checked, and firing each action must start an
			// activity whose "message" extra equals that notification's big text.
			if (n.actions != null) {
				n.actions[0].actionIntent.send();
				assertEquals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)),
						shadowOf((Application) context).getNextStartedActivity().getStringExtra("message"));
			}
		}
	}

	@Test
	public void detailShowsTheItemOthersOfItsKindAndSharesWithTheVideoLink() throws Exception {
		poll();
		Activity list = open(new Intent(context, NewsListActivity.class));
		// Position 2 is news item 3, because the list reads item 4, ad, item 3.
		tapRow(list, R.id.rlistView, 2);
		Activity detail = AppHost.startNext(list);

		assertEquals(text(3), ((TextView) detail.findViewById(R.id.contentTextView)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.tv_date_time)).getText().length() > 0);
		// Item 3 has no picture. Its detail lists only the other news item, and its share adds the
		// video link line between the text and the share message.
		assertEquals(View.GONE, detail.findViewById(R.id.imageLayout).getVisibility());
		assertEquals(List.of(text(4)), rows(detail, R.id.listView));
		detail.findViewById(R.id.shareTextView).performClick();
		assertEquals(text(3) + "\n\nSee News Video: https://www.youtube.com/watch?v=sampleVid01\n\n" + shareMessage(),
				sharedText(detail));
	}

	@Test
	public void aNoticeWithAPictureShowsItAndSharesOnlyItsText() throws Exception {
		poll();
		Activity list = open(new Intent(context, DisplayNotificationActvity.class));
		// Position 0 is notice 2, the newest, which has a picture.
		tapRow(list, R.id.rlistView, 0);
		Activity detail = AppHost.startNext(list);

		assertEquals(View.VISIBLE, detail.findViewById(R.id.imageLayout).getVisibility());
		assertEquals(List.of(text(1)), rows(detail, R.id.listView));
		detail.findViewById(R.id.shareTextView).performClick();
		// Notice 2's share carries its text and the share message but no picture reference.
		assertEquals(text(2) + "\n\n" + shareMessage(), sharedText(detail));
	}

	@Test
	public void detailListsAtMostTenOthers() throws Exception {
		JSONArray notices = new JSONArray();
		// Inserts ids 100 to 111, twelve notices. Tapping one leaves eleven others, and only ten
		// of those are listed.
		for (int id = 100; id < 112; id++) {
			notices.put(new JSONObject().put("NotifyId", "" + id).put("NotifyText", "Notice " + id).put("NotifyImage", "null")
					.put("NotifyLang", "english").put("NotifyAudioURL", "").put("NotifyVideoURL", "").put("NotifyType", "JLNotification"));
		}
		db.insertNotificationData(notices);
		Activity list = open(new Intent(context, DisplayNotificationActvity.class));
		tapRow(list, R.id.rlistView, 0);
		assertEquals(10, rows(AppHost.startNext(list), R.id.listView).size());
	}

	@Test
	public void detailOpenedWithoutAnItemListsItsKindAndOffersNoShare() throws Exception {
		poll();
		// Without an item extra there is nothing to share, and the detail lists every stored
		// notice, newest first.
		Activity detail = open(new Intent(context, NotificationDetailActivity.class));
		assertEquals(View.GONE, detail.findViewById(R.id.shareTextView).getVisibility());
		assertEquals(List.of(text(2), text(1)), rows(detail, R.id.listView));
	}

	/** Binds a row with a picture and, once it shows, binds a row without one into the same view. */
	private static void assertRecycledRowDropsThePicture(Activity screen, int listId, int withPicture, int without) throws Exception {
		ListView list = (ListView) screen.findViewById(listId);
		// The placeholder's ConstantState comes from a fresh row of the item without a picture.
		// Drawables from the same resource share that state, so comparing it tells the placeholder
		// from a loaded picture.
		Drawable.ConstantState placeholder = ((ImageView) list.getAdapter().getView(without, null, list).findViewById(R.id.imageView1))
				.getDrawable().getConstantState();
		View row = list.getAdapter().getView(withPicture, null, list);
		ImageView image = (ImageView) row.findViewById(R.id.imageView1);
		// The picture loads in the background, so this waits until the row's drawable is no longer
		// the placeholder.
		AppHost.waitFor("the picture", () -> image.getDrawable().getConstantState() != placeholder);
		// Passing the same row as convertView rebinds it, as a ListView does when it recycles
		// rows.
		list.getAdapter().getView(without, row, list);
		assertEquals(placeholder, image.getDrawable().getConstantState());
	}

	@Test
	public void aRecycledRowOfAnItemWithoutAPictureDropsThePreviousPicture() throws Exception {
		JSONArray items = new JSONArray();
		// Ids 100 to 104 in this order. Newest first with the ad at position 1, the notice list is
		// item 1, ad, item 0, and the news list is item 4, ad, item 3, item 2. Item 4's detail
		// lists item 3, then item 2. Those orders give the positions passed below.
		String[][] kindsAndPictures = {{"JLNotification", "https://content.example/images/news-1.png"}, {"JLNotification", "null"},
				{"JLNews", "https://content.example/images/news-1.png"}, {"JLNews", "null"}, {"JLNews", "null"}};
		for (int i = 0; i < kindsAndPictures.length; i++) {
			items.put(new JSONObject().put("NotifyId", "" + (100 + i)).put("NotifyText", "Item " + i).put("NotifyImage", kindsAndPictures[i][1])
					.put("NotifyLang", "english").put("NotifyAudioURL", "").put("NotifyVideoURL", "").put("NotifyType", kindsAndPictures[i][0]));
		}
		db.insertNotificationData(items);
		assertRecycledRowDropsThePicture(open(new Intent(context, DisplayNotificationActvity.class)), R.id.rlistView, 2, 0);
		Activity news = open(new Intent(context, NewsListActivity.class));
		assertRecycledRowDropsThePicture(news, R.id.rlistView, 3, 2);
		tapRow(news, R.id.rlistView, 0);
		assertRecycledRowDropsThePicture(AppHost.startNext(news), R.id.listView, 1, 0);
	}

	/** The news screen's button, then the member check with the given username. */
	private Activity checkMember(Activity newsList, String username) throws Exception {
		newsList.findViewById(R.id.postNewsButton).performClick();
		// The button opens the member check screen, not the post screen.
		Activity check = AppHost.startNext(newsList);
		assertEquals(SaintUserValidationActivity.class, check.getClass());
		((EditText) check.findViewById(R.id.userNameEditText)).setText(username);
		check.findViewById(R.id.submitButton).performClick();
		return check;
	}

	@Test
	public void aLifetimeMemberPostsNewsThatTheNewsRefreshBrings() throws Exception {
		Activity list = open(new Intent(context, NewsListActivity.class));
		Activity check = checkMember(list, "asha.sample");
		// The member check runs in the background. peek does not consume the intent, so startNext
		// can still open it.
		AppHost.waitFor("the post screen", () -> shadowOf(check).peekNextStartedActivity() != null);
		Activity post = AppHost.startNext(check);
		assertEquals(PostNewsActivity.class, post.getClass());
		((EditText) post.findViewById(R.id.newsTextEditText)).setText("Sample post: a new library opens");
		((Button) post.findViewById(R.id.postButton)).performClick();
		// The post screen finishes once the backend accepts the post.
		AppHost.waitFor("the post", post::isFinishing);
		assertEquals("Your news has been posted", ShadowToast.getTextOfLatestToast());

		shadowOf(list).clickMenuItem(R.id.refresh);
		AppHost.waitFor("the refreshed list", () -> !rows(list, R.id.rlistView).isEmpty());
		// The posted item comes first, ahead of the ad and the two sample news items, which shows
		// the refresh fetched it from the backend.
		assertEquals(List.of("Sample post: a new library opens", "ad", text(4), text(3)), rows(list, R.id.rlistView));
		assertEquals(0, db.getNewsCount());
		assertEquals(2, db.getSize());
	}

	@Test
	public void onlyLifetimeAndThreeYearMembersMayPostNews() throws Exception {
		Activity list = open(new Intent(context, NewsListActivity.class));
		Activity refused = checkMember(list, "meena.demo");
		AppHost.waitFor("the answer", () -> "You are not authorized user to post news".equals(ShadowToast.getTextOfLatestToast()));
		// A refused user gets the toast and no screen is started.
		assertEquals(null, shadowOf(refused).getNextStartedActivity());

		Activity allowed = checkMember(list, "ravi.example");
		AppHost.waitFor("the post screen", () -> shadowOf(allowed).peekNextStartedActivity() != null);
		// For an allowed user, the check screen starts the post screen.
		assertEquals(PostNewsActivity.class.getName(), shadowOf(allowed).getNextStartedActivity().getComponent().getClassName());
	}
}
