/*
 * Robolectric tests for the ad-free purchase page, which the dashboard's ad-free tile opens.
 * Coupons are checked against the backend's coupons table. Payment passes through
 * PayUPaymentActivity, whose outcome Payments.answerPaid or answerUnpaid sets before the tap. Each
 * test reaches the dashboard and opens the page; afterwards the gateway is reset to unpaid, so a
 * paid answer does not carry into the next test. payThroughGateway stops the page while the
 * payment screen is up and restarts it if that screen closes, so the page's return handling runs
 * as it would on a device.
 */
package com.altato.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altato.AppHost;
import com.altato.home.DashbordActivity;
import com.altato.jainlibrary.R;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.webserver.ServiceHandler;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import gateway.Payments;

/** The ad-free page: price, coupons checked by the backend, and the payment through the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsFreePaymentTest {

	private Activity dashboard;
	/**
	 * Kept so payThroughGateway can stop and restart the page, and so tests can read the page
	 * again afterwards.
	 */
	private ActivityController<AdsFreePrePaymentActivity> pageController;
	private AdsFreePrePaymentActivity page;

	@Before
	public void startApp() throws Exception {
		AppHost.startBackend();
		dashboard = AppHost.launchToDashboard();
		page = openPage(dashboard);
	}

	@After
	public void gatewayAnswersUnpaid() {
		// Resets the gateway's answer, since tests that pay set it to paid.
		Payments.answerUnpaid();
	}

	private AdsFreePrePaymentActivity openPage(Activity from) {
		from.findViewById(R.id.adFreeLayout).performClick();
		// The page is built from the intent the dashboard actually started, so it gets the same
		// extras.
		pageController = Robolectric.buildActivity(AdsFreePrePaymentActivity.class, shadowOf(from).getNextStartedActivity()).setup();
		return pageController.get();
	}

	private String text(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private void applyCoupon(String code) throws Exception {
		((EditText) page.findViewById(R.id.couponCodeEditText)).setText(code);
		page.findViewById(R.id.applyButton).performClick();
		// The coupon check answers in the background, so this waits for its toast or confirm
		// dialog.
		AppHost.waitForAsyncTasks();
	}

	private Dialog confirmDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static String dialogPrice(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.messageTextView)).getText().toString();
	}

	/** Taps Pay on the page, then Pay on the payment screen it opens, and comes back to the page if that one closes. */
	private Activity payThroughGateway() throws Exception {
		page.findViewById(R.id.payButton).performClick();
		Intent payment = shadowOf(page).getNextStartedActivity();
		pageController.pause().stop();
		ActivityController<PayUPaymentActivity> paymentController = Robolectric.buildActivity(PayUPaymentActivity.class, payment).setup();
		paymentController.get().findViewById(R.id.payButton).performClick();
		if (paymentController.get().isFinishing()) {
			paymentController.pause();
			pageController.restart().resume();
			AppHost.waitForAsyncTasks();
		}
		return paymentController.get();
	}

	private String couponStatus(String code) {
		for (Map<String, String> row : AppHost.backend().rows("coupons")) {
			if (row.get("coupon_code").equals(code)) {
				return row.get("status");
			}
		}
		return null;
	}

	private boolean adFree() {
		// Defaults to false, so an unset flag reads as not ad-free.
		return SharedPreferencesUtil.getPreferences(page, "isAdsFreePaymentDone", false);
	}

	@Test
	public void pageShowsThePriceAndTheConfirmedCouponPriceGoesToPayment() throws Exception {
		// Base price 99.0. HALF50 halves it to 49.5, and SAVE20 below gives 79.0, which is 99.0
		// less 20.
		assertEquals("99.0 Indian Rupee", text(R.id.priceTextView));

		applyCoupon("HALF50");
		Dialog dialog = confirmDialog();
		assertEquals("49.5 Indian Rupee", dialogPrice(dialog));
		// The price changes on the page only once the dialog is confirmed.
		dialog.findViewById(R.id.btnyes).performClick();
		assertEquals("49.5 Indian Rupee", text(R.id.priceTextView));

		page.findViewById(R.id.payButton).performClick();
		Intent payment = shadowOf(page).getNextStartedActivity();
		assertEquals(PayUPaymentActivity.class.getName(), payment.getComponent().getClassName());
		// The charge is passed as a bare number string, without the currency text.
		assertEquals("49.5", payment.getStringExtra("CHARGE_AMT"));
		assertTrue(payment.getBooleanExtra("CouponFlag", false));
		assertEquals("ad_free", payment.getStringExtra("moduleName"));
	}

	@Test
	public void couponCodesAreCheckedByTheBackend() throws Exception {
		// An empty code is refused with its own message.
		applyCoupon("");
		assertEquals("Please enter valid coupon code", ShadowToast.getTextOfLatestToast());

		int toasts = ShadowToast.shownToastCount();
		applyCoupon("NOSUCH");
		applyCoupon("SPENT20");
		// Each of the two bad codes shows one toast, so the count rises by exactly 2.
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertEquals("Invalid Coupon Code", ShadowToast.getTextOfLatestToast());

		applyCoupon("SAVE20");
		assertEquals("79.0 Indian Rupee", dialogPrice(confirmDialog()));
	}

	@Test
	public void unpaidChargeUnlocksNothingAndTellsTheUser() throws Exception {
		applyCoupon("HALF50");
		confirmDialog().findViewById(R.id.btnyes).performClick();

		Activity payment = payThroughGateway();
		assertEquals("Payment did not go through", ShadowToast.getTextOfLatestToast());
		assertFalse(payment.isFinishing());
		// An unpaid charge leaves the payment screen open, does not set the flag, and keeps the
		// coupon active.
		assertFalse(adFree());
		assertEquals("active", couponStatus("HALF50"));
	}

	@Test
	public void paidChargeMakesTheAppAdFree() throws Exception {
		Payments.answerPaid();
		Activity payment = payThroughGateway();
		assertEquals("Payment done", ShadowToast.getTextOfLatestToast());
		assertTrue(payment.isFinishing());
		assertTrue(adFree());

		// Reads the page again from its controller after it was restarted.
		page = pageController.get();
		assertEquals("You have already done with payment.", text(R.id.textHeader));
		assertEquals(View.GONE, page.findViewById(R.id.payButton).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.couponLayout).getVisibility());

		Activity home = Robolectric.buildActivity(DashbordActivity.class).setup().get();
		assertEquals(0, ((LinearLayout) home.findViewById(R.id.adsLayout)).getChildCount());
		// Even with the ad counter set to 2, the news tile goes straight to the news list, and the
		// dashboard shows no ad views.
		SharedPreferencesUtil.savePreferencesInteger(home, "currentAdsCounter", 2);
		home.findViewById(R.id.newsLayout).performClick();
		assertEquals("com.altato.notification.NewsListActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void paidChargeWithACouponMarksTheCouponUsed() throws Exception {
		applyCoupon("HALF50");
		confirmDialog().findViewById(R.id.btnyes).performClick();
		Payments.answerPaid();
		payThroughGateway();

		assertEquals("used", couponStatus("HALF50"));
		// Read with default true, so false here shows the key was stored as false.
		assertFalse(SharedPreferencesUtil.getPreferences(page, "isAdsFreePaymentCouponDone", true));
		// After a coupon payment, the page goes back to the dashboard, and the page reopened from
		// there shows it as paid.
		Activity home = AppHost.startNext(page);
		assertEquals(DashbordActivity.class, home.getClass());
		page = openPage(home);
		assertEquals("You have already done with payment.", text(R.id.textHeader));
	}

	@Test
	public void couponUsedElsewhereBeforeThePaymentEndsGivesAnError() throws Exception {
		applyCoupon("HALF50");
		confirmDialog().findViewById(R.id.btnyes).performClick();
		ArrayList<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("CouponCode", "HALF50"));
		// Marks the coupon used on the backend before the payment ends, as a use on another device
		// would.
		new ServiceHandler().makeServiceCall("http://apps.example/allapps/API/book.business.api.php?action=updateCouponStatus", ServiceHandler.POST, params);
		Payments.answerPaid();
		payThroughGateway();

		assertEquals("Error", ShadowToast.getTextOfLatestToast());
		assertFalse(SharedPreferencesUtil.getPreferences(page, "isAdsFreePaymentCouponDone", true));
		assertNull(shadowOf(page).getNextStartedActivity());
		// The charge still went through, so the app becomes ad-free even though the coupon update
		// fails and no screen is started.
		assertTrue(adFree());
	}
}
