/*
 * Drives the Video and eBook screens under Robolectric against a local backend started once for
 * the class. Small helpers build each screen with the intent extras it is given, wait for list
 * adapters that are filled in the background, and read the last URL a viewer's WebView was asked
 * to load. Each test walks from a list to the next screen by tapping a row and building whatever
 * activity was started, with AppHost.startNext. The download test writes a PDF under external
 * storage and then reads it back through the Downloaded tab, so its steps depend on their order.
 * The offline test removes the active network through the ConnectivityManager shadow before it
 * opens the screens.
 */
package com.altato.ebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.altato.AppHost;
import com.altato.audio.AudioTest;
import com.altato.jainlibrary.R;
import com.altato.video.VideoCategoryActivity;
import com.altato.video.YouTubePlayerViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/**
 * The Video tile (categories, videos, the YouTube player) and the eBook tile (categories, books,
 * downloads, the viewer, the Downloaded tab and the PDF search).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEbookTest {

	/**
	 * Runs once before any test in the class, so every test talks to the same backend instance.
	 */
	@BeforeClass
	public static void startBackend() throws Exception {
		AppHost.startBackend();
	}

	/**
	 * Builds the eBook tab screen through setup(), which creates, starts, resumes and shows it.
	 * Each call returns a new activity, and the download test relies on that to see the Downloaded
	 * tab read the folder again.
	 */
	private static FragmentActivity openEbookTile() {
		return Robolectric.buildActivity(EbookTabActivity.class, new Intent().putExtra("activitytype", "eBook")).setup().get();
	}

	/**
	 * Opens one category's book list directly, with an id and a title, so a test can skip the
	 * category tab. The keys are passed exactly as written, spelling included.
	 */
	private static Activity openBooks(String id, String title) {
		return Robolectric.buildActivity(PdfsublistActivity.class, new Intent().putExtra("tital", title)
				.putExtra("id", id).putExtra("typeId", "7").putExtra("activityType", "eBook")).setup().get();
	}

	/**
	 * Asks the WebView's shadow for the URL because Robolectric renders nothing. The shadow only
	 * records the last URL given to loadUrl.
	 */
	private static String loadedUrl(Activity viewer) {
		return shadowOf((WebView) viewer.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	/**
	 * The adapter stays null until the background load finishes. waitFor holds the test until the
	 * adapter is set and names "the list" as what it waited for.
	 */
	private static ListView filledList(Activity activity, int id) throws InterruptedException {
		ListView list = (ListView) activity.findViewById(id);
		AppHost.waitFor("the list", () -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Opens the category list, checks a row's text and thumbnail, and then goes category, videos,
	 * player.
	 */
	@Test
	public void videoTileShowsThumbnailsAndOpensAVideo() throws Exception {
		Activity categories = Robolectric.buildActivity(VideoCategoryActivity.class).setup().get();
		ListView list = filledList(categories, R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		// Passing null as convertView makes the adapter build a new row. The row's texts and image
		// can then be read without laying out the ListView.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(Arrays.asList("Pravachan"), AppHost.visibleTexts(row));
		ImageView thumbnail = (ImageView) row.findViewById(R.id.imagevideo);
		// The thumbnail arrives after the row is built, so the test waits until the ImageView has
		// a drawable.
		AppHost.waitFor("the thumbnail", () -> thumbnail.getDrawable() != null);

		AudioTest.tap(list, 1);
		// Builds the activity that the categories screen started when row 1 was tapped. Its title
		// is the tapped category's name.
		Activity videos = AppHost.startNext(categories);
		assertEquals("Temple Tours", videos.getTitle().toString());
		ListView videoList = (ListView) videos.findViewById(R.id.list);
		assertEquals(2, videoList.getAdapter().getCount());
		AudioTest.tap(videoList, 1);
		Activity player = AppHost.startNext(videos);
		assertEquals(YouTubePlayerViewActivity.class, player.getClass());
		// The player receives the chosen video through the "videoid" extra. Its visible texts
		// include that id.
		assertEquals("sampleVid04", player.getIntent().getStringExtra("videoid"));
		assertEquals(Arrays.asList("An old city temple (sample)", "YouTube video sampleVid04"),
				AppHost.visibleTexts(player.getWindow().getDecorView()));
	}

	/**
	 * Covers the whole life of one book: list, download, open, find in the Downloaded tab, delete.
	 */
	@Test
	public void ebookTileDownloadsOpensListsAndDeletesABook() throws Exception {
		FragmentActivity tabs = openEbookTile();
		// tabList returns the ListView inside the EbooksFragment tab. The categories load
		// asynchronously, so the next line waits for an adapter.
		ListView categories = AudioTest.tabList(tabs, EbooksFragment.class);
		AppHost.waitFor("the categories", () -> categories.getAdapter() != null);
		assertEquals(2, categories.getAdapter().getCount());
		AudioTest.tap(categories, 0);
		Activity books = AppHost.startNext(tabs);
		assertEquals("eBooks for Beginners", books.getTitle().toString());
		ListView bookList = filledList(books, R.id.list);
		assertEquals(2, bookList.getAdapter().getCount());
		View row = bookList.getAdapter().getView(0, null, bookList);
		// The download control is visible on a book that is not yet stored.
		assertEquals(View.VISIBLE, row.findViewById(R.id.downloadButtonLayout).getVisibility());

		// The click starts a download service instead of saving the file inline. runDownload then
		// runs that service so the file exists before the size check.
		row.findViewById(R.id.downloadImage).performClick();
		AudioTest.runDownload(shadowOf(books).getNextStartedService());
		File saved = new File(Environment.getExternalStorageDirectory(), ".jl/eBook/ebook-21-1.pdf");
		// Matching the backend file's byte length shows the whole PDF was written, not just part
		// of it.
		assertEquals(new File("stubs/backend/data/files/ebooks/ebook-21-1.pdf").length(), saved.length());

		AudioTest.tap(bookList, 0);
		Activity viewer = AppHost.startNext(books);
		assertEquals("eBooks for Beginners - Part 1", viewer.getTitle().toString());
		// A remote PDF is opened by loading a document-viewer page that carries the file's address
		// in its url parameter, not by loading the PDF itself.
		assertEquals("http://docs.google.com/gview?embedded=true&url=https://files.example/ebooks/ebook-21-1.pdf", loadedUrl(viewer));

		// A new tab activity is built so the Downloaded tab lists the folder again. That list now
		// holds the one saved file.
		FragmentActivity again = openEbookTile();
		ListView downloaded = AudioTest.tabList(again, DownloadedEbookFragment.class);
		assertEquals(1, downloaded.getAdapter().getCount());
		AudioTest.tap(downloaded, 0);
		// A stored book is handed to another app with ACTION_VIEW. The intent carries the file's
		// URI and the PDF MIME type.
		Intent open = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(saved), open.getData());
		assertEquals("application/pdf", open.getType());

		downloaded.getAdapter().getView(0, null, downloaded).findViewById(R.id.deleteImage).performClick();
		// Deleting asks for confirmation first. The positive button confirms, and idle() runs the
		// main-looper work the click posted, so the file and the list row are gone before the
		// asserts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(saved.exists());
		assertEquals(0, downloaded.getAdapter().getCount());
	}

	/**
	 * Searches from the tab's menu, checks when a search is and is not sent, clears the field, and
	 * opens a result.
	 */
	@Test
	public void ebookSearchMenuFindsBooksAndOpensOne() throws Exception {
		FragmentActivity tabs = openEbookTile();
		shadowOf(tabs).clickMenuItem(R.id.action_searchpdf);
		Activity search = AppHost.startNext(tabs);
		assertEquals("Search pdfs", search.getTitle().toString());
		EditText text = (EditText) search.findViewById(R.id.editText_searchpdf);
		text.setText("Reference eBooks");
		ListView results = filledList(search, R.id.list_pdf);
		// Even after the adapter exists, the search's background task may still be running. The
		// test lets every queued task finish before counting rows.
		AppHost.waitForAsyncTasks();
		assertEquals(2, results.getAdapter().getCount());

		// Shorter text sends no search ("eBooks" would find four); the cross clears the field.
		text.setText("eBooks");
		// The count stays at the earlier 2 instead of the 4 that "eBooks" would match, which shows
		// no search ran for the shorter text.
		AppHost.waitForAsyncTasks();
		assertEquals(2, results.getAdapter().getCount());
		text.setText("eBooks for");
		// Appending starts a second search while the first may still be running.
		text.append(" B"); // a second search before the first ends
		AppHost.waitForAsyncTasks();
		// Once both searches are done, none of the dialogs shown so far may still be on screen,
		// overlapping searches included.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
		// The cross is visible only while the field holds text. Clicking it empties the field and
		// hides the cross again.
		assertEquals(View.VISIBLE, search.findViewById(R.id.imageView_crosstext).getVisibility());
		search.findViewById(R.id.imageView_crosstext).performClick();
		assertEquals("", text.getText().toString());
		assertEquals(View.GONE, search.findViewById(R.id.imageView_crosstext).getVisibility());

		// The results still hold the two rows from the first search. Row 1 is Part 2, which opens
		// in the viewer through the same document-viewer URL.
		AudioTest.tap(results, 1);
		Activity viewer = AppHost.startNext(search);
		assertEquals("eBooks for Beginners - Part 2", viewer.getTitle().toString());
		assertEquals("http://docs.google.com/gview?embedded=true&url=https://files.example/ebooks/ebook-21-2.pdf", loadedUrl(viewer));
	}

	/**
	 * A ".html" address goes straight into the WebView with no viewer wrapping, and no toast
	 * appears.
	 */
	@Test
	public void ebookViewerLoadsAnHtmlBookDirectly() {
		String page = "https://content.example/library/sar-15-1.html";
		Activity viewer = Robolectric.buildActivity(EbookMainActivity.class,
				new Intent().putExtra("url", page).putExtra("title", "Teachings")).setup().get();
		assertEquals(page, loadedUrl(viewer));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storedBooksListOfflineButABookNeedsTheNetwork() throws Exception {
		// Opening category 22 while online lets its books be kept. After that the active network
		// is set to null, which reads as offline.
		filledList(openBooks("22", "Reference eBooks"), R.id.list);
		ConnectivityManager network = (ConnectivityManager) AppHost.context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);

		FragmentActivity tabs = openEbookTile();
		// Offline, the categories tab gets no adapter and shows an "Internet Connection Error"
		// dialog.
		assertNull(AudioTest.tabList(tabs, EbooksFragment.class).getAdapter());
		assertEquals("Internet Connection Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Category 22 still lists its two books offline. Tapping one starts nothing and shows the
		// connection toast.
		Activity books = openBooks("22", "Reference eBooks");
		ListView bookList = (ListView) books.findViewById(R.id.list);
		assertEquals(2, bookList.getAdapter().getCount());
		AudioTest.tap(bookList, 0);
		assertNull(shadowOf(books).getNextStartedActivity());
		assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());

		// Category 21 was not opened online in this test, so it has no stored list. Typing a
		// filter does not create an adapter either.
		Activity notStored = openBooks("21", "eBooks for Beginners");
		((EditText) notStored.findViewById(R.id.editTextpoojalist)).setText("part");
		assertNull(((ListView) notStored.findViewById(R.id.list)).getAdapter());
	}

	/**
	 * A file created by hand in the hidden ".jl/eBook" folder shows up in the Downloaded tab. Its
	 * ".html" extension makes the view intent carry "text/html" instead of the PDF type.
	 */
	@Test
	public void aDownloadedHtmlBookOpensAsHtml() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), ".jl/eBook");
		folder.mkdirs();
		new File(folder, "sar-15-1.html").createNewFile();
		FragmentActivity tabs = openEbookTile();
		AudioTest.tap(AudioTest.tabList(tabs, DownloadedEbookFragment.class), 0);
		assertEquals("text/html", shadowOf(tabs).getNextStartedActivity().getType());
	}
}
