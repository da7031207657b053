/*
 * Robolectric tests of the Business tile. They cover browsing categories, a category's businesses,
 * one business and its gallery, and listing a new business from the fee dialog through the form,
 * preview and payment to the upload. The backend starts and the share settings are stored before
 * every test, and Payments goes back to unpaid after each test, so a paid answer never carries
 * into the next one. AppHost.pay takes the preview's controller and the payment activity and
 * returns whether the payment went through; uploads are checked through the backend's business
 * rows. Helpers wait for a recycler's adapter, lay it out to reach a row and give the form a
 * picked image.
 */
package com.altato.businessCategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altato.AppHost;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.payment.PayUPaymentActivity;
import com.altato.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import gateway.Payments;

/**
 * The Business tile: browsing categories, businesses and one business, and listing a new business
 * through the fee, the form, the preview and the payment stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest {

	@Before
	public void setUp() throws Exception {
		// Started for each test, unlike the other test classes, because one test here stops the
		// backend.
		AppHost.startBackend();
		// What the dashboard stores from the share JSON: the fee and the category note.
		AppHost.storeShareSettings();
	}

	@After
	public void tearDown() {
		// Payments keeps its answer across tests; the tests that switch it to paid rely on this
		// reset.
		Payments.answerUnpaid();
	}

	@Test
	public void browseCategoriesBusinessesAndOneBusiness() throws Exception {
		BusinessHomeActivity home = Robolectric.buildActivity(BusinessHomeActivity.class).setup().get();
		// Three categories, shown first in a grid.
		RecyclerView grid = loadedRecycler(home);
		assertEquals(3, grid.getAdapter().getItemCount());
		assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
		// imageView2 swaps the grid for a plain linear list and back; the extra GridLayoutManager
		// check is needed because GridLayoutManager extends LinearLayoutManager.
		home.findViewById(R.id.imageView2).performClick();
		assertTrue(grid.getLayoutManager() instanceof LinearLayoutManager && !(grid.getLayoutManager() instanceof GridLayoutManager));
		home.findViewById(R.id.imageView2).performClick();
		assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);

		// The first category opens its business list, titled with the category name.
		row(grid, 0).performClick();
		Activity list = AppHost.startNext(home);
		assertEquals("Food and Sweets", list.getTitle().toString());
		final ListView businesses = (ListView) list.findViewById(R.id.businessListView);
		AppHost.waitFor("the businesses", () -> businesses.getAdapter() != null);
		assertEquals(2, businesses.getAdapter().getCount());
		assertEquals("Sample Sweets Corner", ((BusinessDetail) businesses.getAdapter().getItem(0)).getBusinessTitle());

		businesses.performItemClick(null, 0, 0);
		Activity detail = AppHost.startNext(list);
		assertEquals("Sample Sweets Corner", text(detail, R.id.nameTextView));
		assertEquals("12 Sample Market, Jaipur, Rajasthan, India", text(detail, R.id.addressTextView));
		// The contact row opens the dialer with the business's phone number rather than placing a
		// call.
		detail.findViewById(R.id.contactLayout).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:+91 90000 20001", call.getData().toString());

		// The gallery link opens a grid of the business's two images.
		detail.findViewById(R.id.galleryTextView).performClick();
		Activity gallery = AppHost.startNext(detail);
		assertEquals(2, ((GridView) gallery.findViewById(R.id.galleryGridView)).getAdapter().getCount());
	}

	@Test
	public void listingABusinessUploadsItOnlyOncePaid() throws Exception {
		// The country id stored here, 102, comes back as the uploaded country_id.
		new Jainlibraray_db(AppHost.context()).insertCountryLocal("102", "India", "+91", "+05:30", "IN");
		BusinessHomeActivity home = Robolectric.buildActivity(BusinessHomeActivity.class).setup().get();
		loadedRecycler(home);
		home.findViewById(R.id.joinUsButton).performClick();
		Dialog fee = ShadowDialog.getLatestDialog();
		// The fee from the stored share settings, shown before the listing starts.
		assertEquals("1000 Indian Rupee", ((TextView) fee.findViewById(R.id.messageTextView)).getText().toString());
		fee.findViewById(R.id.btnyes).performClick();
		Activity categories = AppHost.startNext(home);
		assertEquals(BusinessCategoryActivity.class, categories.getClass());
		assertEquals("Choose the category your business belongs to.", text(categories, R.id.footerTextView));
		// Row 1, Books and Stationery, is uploaded with cat_id "2".
		row(loadedRecycler(categories), 1).performClick();

		Activity form = AppHost.startNext(categories);
		assertEquals("Books and Stationery", form.getTitle().toString());
		// States load asynchronously; selection 2 later shows as Maharashtra and is uploaded as
		// state_id "3".
		AppHost.waitFor("the states", () -> ((Spinner) form.findViewById(R.id.stateSpinner)).getCount() == 4);
		((Spinner) form.findViewById(R.id.stateSpinner)).setSelection(2);
		((EditText) form.findViewById(R.id.titleEditText)).setText("Test Book House");
		((EditText) form.findViewById(R.id.contactPhoneEditText)).setText("9000000099");
		// Both image buttons are filled, and the first one's image is the one uploaded as "image".
		pickImage(form, R.id.pickImageButton, "shop.png");
		pickImage(form, R.id.pickImage1Button, "inside.png");
		form.findViewById(R.id.previewButton).performClick();

		// The preview is built from the exact intent the form started, as a controller, which
		// AppHost.pay needs.
		Intent toPreview = shadowOf(form).getNextStartedActivity();
		ActivityController<BusinessJoinUsPreviewActivity> preview = Robolectric.buildActivity(BusinessJoinUsPreviewActivity.class, toPreview).setup();
		assertEquals("Test Book House", text(preview.get(), R.id.titleTextView));
		assertEquals("Maharashtra", text(preview.get(), R.id.stateTextView));
		preview.get().findViewById(R.id.submitButton).performClick();
		Activity payment = AppHost.startNext(preview.get());
		assertEquals(PayUPaymentActivity.class, payment.getClass());
		assertEquals("1000 Indian Rupee", text(payment, R.id.amountTextView));

		// Unpaid (the stand-in's answer): back on the preview nothing is uploaded.
		assertFalse(AppHost.pay(preview, payment));
		// A default of false passes both when the flag is missing and when it is false.
		assertFalse(SharedPreferencesUtil.getPreferences(AppHost.context(), "isBusinessPaymentDone", false));
		// Four rows is the backend's starting count, so nothing was added.
		assertEquals(4, AppHost.backend().rows("businesses").size());

		Payments.answerPaid();
		assertTrue(AppHost.pay(preview, payment));
		// The preview finishes once the upload has been answered.
		AppHost.waitFor("the upload", preview.get()::isFinishing);
		assertEquals("Business added successfully", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> rows = AppHost.backend().rows("businesses");
		Map<String, String> added = rows.get(rows.size() - 1);
		assertEquals("Test Book House", added.get("title"));
		assertEquals("2", added.get("cat_id"));
		assertEquals("102", added.get("country_id"));
		assertEquals("3", added.get("state_id"));
		// The image is stored under an uploads path on the server; the assertion message shows the
		// actual value on failure.
		assertTrue(added.get("image"), added.get("image").contains("/uploads/"));
		assertEquals(BusinessHomeActivity.class.getName(), shadowOf(preview.get()).getNextStartedActivity().getComponent().getClassName());
		assertFalse(SharedPreferencesUtil.getPreferences(AppHost.context(), "isBusinessPaymentDone", true));
	}

	@Test
	public void aPaidUploadThatFailsSaysSoAndAnUnreadableImageDoesNotStopIt() throws Exception {
		// As on a device, a file that is not an image decodes to no bitmap.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// Text bytes written under a .png name in the cache.
		File notAnImage = new File(AppHost.context().getCacheDir(), "shop.png");
		try (FileOutputStream out = new FileOutputStream(notAnImage)) {
			out.write("not an image".getBytes("UTF-8"));
		}
		// What the form sends: every field, empty when not filled in.
		Intent details = new Intent(AppHost.context(), BusinessJoinUsPreviewActivity.class).putExtra("categoryId", "2")
				.putExtra("title", "Test Book House").putExtra("imagePath", notAnImage.getPath());
		// The preview reads all of these extras, so each is sent as an empty string rather than
		// left out.
		for (String field : new String[] {"shortDescription", "longDescription", "contactName", "contactPhone", "address", "pincode",
				"city", "countryId", "stateId", "website", "keywords", "services", "workingHours", "specialOffers"}) {
			details.putExtra(field, "");
		}
		ActivityController<BusinessJoinUsPreviewActivity> preview = Robolectric.buildActivity(BusinessJoinUsPreviewActivity.class, details).setup();
		preview.get().findViewById(R.id.submitButton).performClick();
		Activity payment = AppHost.startNext(preview.get());
		Payments.answerPaid();

		// The server cannot be reached once paid: the user is told, and the upload waits for the next visit.
		AppHost.backend().stop();
		// The payment still reports paid although the server is down; only the upload fails.
		assertTrue(AppHost.pay(preview, payment));
		AppHost.waitForAsyncTasks();
		assertEquals("Something wrong, Please try again", ShadowToast.getTextOfLatestToast());
		// The preview stays open so the upload can be retried.
		assertFalse(preview.get().isFinishing());

		AppHost.startBackend();
		// Pausing and resuming the preview retries the pending upload now that the backend is
		// back.
		preview.pause().resume();
		AppHost.waitFor("the upload", preview.get()::isFinishing);
		List<Map<String, String>> rows = AppHost.backend().rows("businesses");
		assertEquals("Test Book House", rows.get(rows.size() - 1).get("title"));
	}

	@Test
	public void theFormAsksForATitleAndAnImageBeforeThePreview() throws Exception {
		Intent chosen = new Intent(AppHost.context(), BusinessJoinUsFormActivity.class)
				.putExtra("categoryId", "2").putExtra("CategoryName", "Books and Stationery");
		Activity form = Robolectric.buildActivity(BusinessJoinUsFormActivity.class, chosen).setup().get();
		// With no title, the title toast comes first.
		form.findViewById(R.id.previewButton).performClick();
		assertEquals("Please Enter Business Title", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.titleEditText)).setText("Test Book House");
		// Only the second image picker is used, and that does not count as the business image.
		pickImage(form, R.id.pickImage1Button, "inside.png");
		form.findViewById(R.id.previewButton).performClick();
		assertEquals("Please Select Business Image", ShadowToast.getTextOfLatestToast());
		// Neither attempt started the preview.
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void offlineNoCategoryIsRequested() throws Exception {
		shadowOf((ConnectivityManager) AppHost.context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Both screens check the connection before fetching categories.
		for (Class<? extends Activity> screen : List.of(BusinessHomeActivity.class, BusinessCategoryActivity.class)) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			AppHost.waitFor("a while", () -> true);
			assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
			// No adapter means no category list was shown.
			assertNull(((RecyclerView) activity.findViewById(R.id.ahscpl_recycler_view)).getAdapter());
		}
	}

	private static RecyclerView loadedRecycler(Activity activity) throws InterruptedException {
		final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.ahscpl_recycler_view);
		AppHost.waitFor("the categories", () -> recycler.getAdapter() != null);
		return recycler;
	}

	private static android.view.View row(RecyclerView recycler, int position) {
		// RecyclerView creates view holders only during layout; without measure and layout the
		// holder lookup returns null.
		recycler.measure(0, 0);
		recycler.layout(0, 0, 1080, 1920);
		return recycler.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Answers the picker the button starts with a small image of our own, as the gallery would. */
	private static void pickImage(Activity form, int button, String name) throws Exception {
		// The button must start an ACTION_PICK intent, which is answered below.
		form.findViewById(button).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File file = new File(form.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A real 16 by 16 PNG, so decoding it gives a bitmap.
			Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Delivers the file's Uri to the form as the picker's result.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}
}
