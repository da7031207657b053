/*
 * Robolectric tests of the audio screens against the backend, which starts once for the class:
 * category and track lists, the player, downloads through SimpleDownload and the Downloaded tab.
 * The public static helpers find a tab's list, tap a row and run a download service to its end,
 * and other tests can call them. ShadowMediaPlayer only prepares sources registered beforehand, so
 * playable must run before the tap that opens a player. The duration registered there becomes the
 * seek bar's maximum, which tells which source was played. Downloads land in ".jl/audio" under
 * external storage, and their length is checked against the backend's files.
 */
package com.altato.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.altato.AppHost;
import com.altato.downloadaudio.SimpleDownload;
import com.altato.jainlibrary.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The Audio and Audio-with-text tiles: categories, tracks, the player, downloads through
 * SimpleDownload and the Downloaded tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

	/**
	 * A remote track used both for streaming and as the download "Url"; its download is saved as
	 * bhajan-1.mp3.
	 */
	private static final String BHAJAN = "https://content.example/audio/bhajan-1.mp3";

	@BeforeClass
	public static void startBackend() throws Exception {
		AppHost.startBackend();
	}

	/** The list of the tab's fragment of that type. */
	public static ListView tabList(FragmentActivity tabs, Class<? extends Fragment> type) {
		// Only fragments already in the support fragment manager are seen, so the tab activity
		// must be set up first; the first fragment of the given type wins.
		for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return (ListView) fragment.getView().findViewById(R.id.list);
			}
		}
		// Fails the test with the fragment type's name when no such tab exists.
		throw new AssertionError("no " + type.getSimpleName());
	}

	public static void tap(ListView list, int position) {
		// The row view is built fresh from the adapter, and the position doubles as the item id; a
		// null adapter throws here.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Runs SimpleDownload on the intent the app started until it stops itself. */
	public static void runDownload(Intent intent) throws Exception {
		assertEquals(SimpleDownload.class.getName(), intent.getComponent().getClassName());
		// Creates the service and delivers one start command with the app's own intent, as the
		// system would.
		ServiceController<SimpleDownload> download = Robolectric.buildService(SimpleDownload.class, intent).create().startCommand(0, 1);
		// The download runs off the main thread; the wait ends only once the service has called
		// stopSelf.
		AppHost.waitFor("the download", () -> shadowOf(download.get()).isStoppedBySelf());
	}

	private static void playable(String source, int duration) {
		// A preparation delay of zero makes prepare complete at once, so only the looper has to
		// run before the player counts as playing.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(duration, 0));
	}

	private static void assertPlaying(Activity player, int duration) {
		// Runs the callbacks the player posted while preparing; until then the button does not
		// show "Pause".
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Pause", ((Button) player.findViewById(R.id.playPauseButton)).getText().toString());
		assertEquals(duration, ((SeekBar) player.findViewById(R.id.audioSeekBar)).getMax());
	}

	private static void goOffline() {
		ConnectivityManager network = (ConnectivityManager) AppHost.context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
	}

	private static File audioFolder() {
		// The app's download folder; saved files are written here and the Downloaded tab lists it.
		return new File(Environment.getExternalStorageDirectory(), ".jl/audio");
	}

	@Test
	public void audioTileFiltersCategoriesAndPlaysATrack() throws Exception {
		FragmentActivity tabs = Robolectric.buildActivity(AudioTabActivity.class).setup().get();
		ListView categories = tabList(tabs, AudioCategoryFragment.class);
		AppHost.waitFor("the categories", () -> categories.getAdapter() != null);
		// The backend's list has two categories.
		assertEquals(2, categories.getAdapter().getCount());

		((EditText) ((View) categories.getParent()).findViewById(R.id.editTextpoojalist)).setText("bhaj");
		// "bhaj" leaves one category, which opens a track list titled Bhajans with two tracks.
		assertEquals(1, categories.getAdapter().getCount());
		tap(categories, 0);
		Activity tracks = AppHost.startNext(tabs);
		assertEquals("Bhajans", tracks.getTitle().toString());
		ListView trackList = (ListView) tracks.findViewById(R.id.list);
		assertEquals(2, trackList.getAdapter().getCount());

		// Registered before the track is tapped, so the player's prepare finds the source.
		playable(BHAJAN, 5000);
		tap(trackList, 0);
		Activity player = AppHost.startNext(tracks);
		assertEquals(AudioViewPlayerActivity.class, player.getClass());
		assertEquals("Bhajan (sample) 1", player.getTitle().toString());
		assertPlaying(player, 5000);
	}

	@Test
	public void downloadedTrackIsListedPlayedFromTheFileAndDeleted() throws Exception {
		playable(BHAJAN, 5000);
		Activity player = Robolectric.buildActivity(AudioViewPlayerActivity.class,
				new Intent().putExtra("title", "Bhajan (sample) 1").putExtra("videoid", BHAJAN)).setup().get();
		// The download button starts SimpleDownload; the test takes that service intent from the
		// player and runs it.
		player.findViewById(R.id.downloadButton).performClick();
		runDownload(shadowOf(player).getNextStartedService());
		File saved = new File(audioFolder(), "bhajan-1.mp3");
		// A length equal to the backend's file means the whole file was written.
		assertEquals(new File("stubs/backend/data/files/audio/bhajan-1.mp3").length(), saved.length());

		FragmentActivity tabs = Robolectric.buildActivity(AudioTabActivity.class).setup().get();
		ListView downloaded = tabList(tabs, DownloadedAudioFragment.class);
		assertEquals(1, downloaded.getAdapter().getCount());
		View row = downloaded.getAdapter().getView(0, null, downloaded);
		assertEquals("bhajan-1.mp3", ((TextView) row.findViewById(R.id.titlevideo)).getText().toString());

		// The local path gets a different duration: a seek bar maximum of 7000 proves the player
		// used the file, not the URL registered at 5000.
		playable(saved.getAbsolutePath(), 7000);
		tap(downloaded, 0);
		Activity filePlayer = AppHost.startNext(tabs);
		// The title is the file name without ".mp3", and a player for a local file hides the
		// download button.
		assertEquals("bhajan-1", filePlayer.getTitle().toString());
		assertEquals(View.GONE, filePlayer.findViewById(R.id.downloadButton).getVisibility());
		assertPlaying(filePlayer, 7000);

		// The delete icon is on the row view built above, and it asks for confirmation before
		// removing the file.
		row.findViewById(R.id.deleteImage).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to delete this file?", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the dialog's handler and the list refresh it posts run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(saved.exists());
		assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(0, downloaded.getAdapter().getCount());
	}

	@Test
	public void audioWithTextTileOpensTheTextPlayerForAHindiTitle() throws Exception {
		Activity categories = Robolectric.buildActivity(AudioCategoryActivity.class,
				new Intent().putExtra("activitytype", "audioWithText")).setup().get();
		ListView list = (ListView) categories.findViewById(R.id.list);
		AppHost.waitFor("the categories", () -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Each category row shows an English and a Hindi title.
		assertEquals(Arrays.asList("Stotra with Text", "पाठ सहित स्तोत्र"), AppHost.visibleTexts(list.getAdapter().getView(0, null, list)));

		tap(list, 0);
		Activity tracks = AppHost.startNext(categories);
		playable("https://content.example/audio/stotra-1.mp3", 6000);
		tap((ListView) tracks.findViewById(R.id.list), 0);
		Activity player = AppHost.startNext(tracks);
		// A track from this category opens the text player, whose web view loads the track's text
		// page.
		assertEquals(AudioViewPlayerTextActivity.class, player.getClass());
		assertPlaying(player, 6000);
		WebView text = (WebView) player.findViewById(R.id.audioTextWebView);
		assertEquals(View.VISIBLE, text.getVisibility());
		assertEquals("https://content.example/text/stotra-1.html", shadowOf(text).getLastLoadedUrl());
	}

	@Test
	public void trackWithoutHindiTitleOpensThePlainPlayerAndOfflineTapsOpenNothing() throws Exception {
		Activity categories = Robolectric.buildActivity(AudioCategoryActivity.class,
				new Intent().putExtra("activitytype", "audioWithText")).setup().get();
		ListView list = (ListView) categories.findViewById(R.id.list);
		AppHost.waitFor("the categories", () -> list.getAdapter() != null);
		// The second category's track opens the plain player with no "url" extra.
		tap(list, 1);
		Activity tracks = AppHost.startNext(categories);
		ListView trackList = (ListView) tracks.findViewById(R.id.list);
		playable("https://content.example/audio/morning-prayer-1.mp3", 5000);
		tap(trackList, 0);
		Activity player = AppHost.startNext(tracks);
		assertEquals(AudioViewPlayerActivity.class, player.getClass());
		assertNull(player.getIntent().getStringExtra("url"));

		// Offline, tapping a track starts nothing and shows a connection alert instead.
		goOffline();
		tap(trackList, 1);
		assertNull(shadowOf(tracks).getNextStartedActivity());
		assertEquals("Internet Connection Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void storedCategoriesOpenOfflineAndOnlyMp3FilesAreListed() throws Exception {
		FragmentActivity first = Robolectric.buildActivity(AudioTabActivity.class).setup().get();
		ListView online = tabList(first, AudioCategoryFragment.class);
		// This first, online screen loads the categories, so the offline screen below can show
		// them from storage.
		AppHost.waitFor("the categories", () -> online.getAdapter() != null);
		audioFolder().mkdirs();
		// Four files use three spellings of the mp3 extension plus one text file; the Downloaded
		// tab must list exactly two of them.
		for (String name : new String[] {"a.mp3", "b.MP3", "c.Mp3", "notes.txt"}) {
			new File(audioFolder(), name).createNewFile();
		}

		goOffline();
		FragmentActivity tabs = Robolectric.buildActivity(AudioTabActivity.class).setup().get();
		assertEquals(2, tabList(tabs, AudioCategoryFragment.class).getAdapter().getCount());
		ListView downloaded = tabList(tabs, DownloadedAudioFragment.class);
		assertEquals(2, downloaded.getAdapter().getCount());
		((EditText) ((View) downloaded.getParent()).findViewById(R.id.editTextpoojalist)).setText("B");
		// Typing "B" must leave one entry, the full path ending in b.MP3.
		assertEquals(1, downloaded.getAdapter().getCount());
		assertTrue(((String) downloaded.getAdapter().getItem(0)).endsWith("/b.MP3"));
	}

	@Test
	public void typingWhileNoCategoriesCouldBeLoadedFiltersNothing() throws Exception {
		// With the backend's category list moved away the fetch fails, so the fragment never gets
		// an adapter.
		File list = AppHost.backend().dataFolder().resolve("files/audioListJson.json").toFile();
		File away = new File(list.getPath() + ".away");
		assertTrue(list.renameTo(away));
		try {
			FragmentActivity tabs = Robolectric.buildActivity(AudioTabActivity.class).setup().get();
			// Lets the failed fetch finish before typing, so the filter meets a list with no
			// adapter.
			AppHost.waitForAsyncTasks();
			ListView categories = tabList(tabs, AudioCategoryFragment.class);
			((EditText) ((View) categories.getParent()).findViewById(R.id.editTextpoojalist)).setText("bhaj");
			assertNull(categories.getAdapter());
		} finally {
			// The file goes back in the finally block because the backend's data folder is on disk
			// and outlives this test.
			away.renameTo(list);
		}
		// Offline, the with-text screen has no list to show, and typing there must not create one.
		goOffline();
		Activity withText = Robolectric.buildActivity(AudioCategoryActivity.class,
				new Intent().putExtra("activitytype", "audioWithText")).setup().get();
		((EditText) withText.findViewById(R.id.editTextpoojalist)).setText("stotra");
		assertNull(((ListView) withText.findViewById(R.id.list)).getAdapter());
	}

	@Test
	public void leavingTheCategoriesBeforeTheirRefreshEndsIsSafe() throws Exception {
		// One tab screen is built and loaded first, so the next screen starts its refresh with
		// categories already present.
		ListView stored = tabList(Robolectric.buildActivity(AudioTabActivity.class).setup().get(), AudioCategoryFragment.class);
		AppHost.waitFor("the categories", () -> stored.getAdapter() != null);
		CountDownLatch opened = new CountDownLatch(1);
		CountDownLatch refreshed = new CountDownLatch(1);
		// A blocking task placed first on AsyncTask's serial executor holds back the refresh that
		// the next screen queues behind it.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				opened.await(); // the refresh starts once the screen is up
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		ActivityController<AudioTabActivity> tabs = Robolectric.buildActivity(AudioTabActivity.class).setup();
		// Releases the block after setup, so the refresh runs while the screen is up.
		opened.countDown();
		// Because the executor is serial, this countdown runs only after the refresh's background
		// work has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(refreshed::countDown);
		assertTrue(refreshed.await(20, TimeUnit.SECONDS));
		// The screen is destroyed before the main looper runs the refresh's posted result, and
		// idling then delivers that result to a destroyed screen.
		tabs.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aSecondDownloadKeepsTheServiceUntilItEndsAndARestartWithoutIntentStops() throws Exception {
		ServiceController<SimpleDownload> download = Robolectric.buildService(SimpleDownload.class,
				new Intent(AppHost.context(), SimpleDownload.class).putExtra("Url", BHAJAN)).create().startCommand(0, 1);
		// Sleeps up to 1000 times 20 ms, 20 seconds in all, while the main looper has nothing
		// queued, that is, until the first download posts to it.
		for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(20); // until the first download has ended and posted its result
		}
		// A second start with id 2 arrives before the first download's result is handled.
		download.get().onStartCommand(new Intent(AppHost.context(), SimpleDownload.class)
				.putExtra("Url", "https://content.example/audio/stotra-1.mp3"), 0, 2);
		shadowOf(Looper.getMainLooper()).idle();
		// Once the first result is handled the service is still running, because the second
		// download has not ended.
		assertFalse(shadowOf(download.get()).isStoppedBySelf());
		AppHost.waitFor("the second download", () -> shadowOf(download.get()).isStoppedBySelf());
		assertEquals(new File("stubs/backend/data/files/audio/stotra-1.mp3").length(), new File(audioFolder(), "stotra-1.mp3").length());

		// Created without an intent; a null intent in onStartCommand is how the platform restarts
		// a sticky service, and the service must then stop on its own.
		ServiceController<SimpleDownload> restarted = Robolectric.buildService(SimpleDownload.class).create();
		restarted.get().onStartCommand(null, 0, 1);
		AppHost.waitFor("the restart to stop", () -> shadowOf(restarted.get()).isStoppedBySelf());
	}
}
