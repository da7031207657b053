/*
 * Drives the Members screens through Robolectric against the local backend: the tier list and
 * per-tier member lists with their filter, the rules page download, coupon pricing on the plan
 * buttons, the confirm-form-payment path, form checks and the offline case. setUp starts the
 * backend and stores the plan prices before each test, and tearDown puts the payment answer back
 * to unpaid, so every test starts from stored prices. Helpers read adapter rows and button labels
 * as strings so each assertion compares plain lists.
 */
package com.altato.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altato.AppHost;
import com.altato.jainlibrary.R;
import com.altato.payment.PayUPaymentActivity;
import com.altato.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import gateway.Payments;

/**
 * The Members tile: the tiers and their members, and becoming a member through the rules, the plans,
 * a coupon, the member form and the payment stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
		// What the dashboard stores from the share JSON: the three plans' prices.
		AppHost.storeShareSettings();
	}

	@After
	public void tearDown() {
		// Reset after every test so that a paid answer set in one test does not reach the next.
		Payments.answerUnpaid();
	}

	@Test
	public void tiersListTheirMembersFilteredAsTheUserTypes() throws Exception {
		ListView tiers = loadedTiers(Robolectric.buildActivity(MemberCategoryActivity.class).setup().get());
		// The tiers come from the backend, so the adapter is awaited first; they are listed
		// Diamond, Gold, Silver.
		assertEquals(List.of("Lifetime member - Diamond", "Lifetime member - Gold", "Lifetime member - Silver"), rows(tiers));

		Activity members = openTier(tiers, "Lifetime member - Diamond");
		assertEquals("Lifetime member - Diamond", members.getTitle().toString());
		ListView list = (ListView) members.findViewById(R.id.list);
		assertEquals(List.of("Asha Sample", "Kiran Sample"), names(list));
		((EditText) members.findViewById(R.id.editTextpoojalist)).setText("KIR");
		assertEquals(List.of("Kiran Sample"), names(list));
		((EditText) members.findViewById(R.id.editTextpoojalist)).setText("");
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void aTierWithoutListedMembersTakesAFilter() throws Exception {
		// No members response stored yet.
		Intent gold = new Intent(AppHost.context(), MembersListActivity.class).putExtra("title", "Lifetime member - Gold");
		Activity members = Robolectric.buildActivity(MembersListActivity.class, gold).setup().get();
		((EditText) members.findViewById(R.id.editTextpoojalist)).setText("KIR");
		// Typing into the filter when no list has loaded must leave the adapter null and not fail.
		assertNull(((ListView) members.findViewById(R.id.list)).getAdapter());
	}

	@Test
	public void rulesTabShowsTheServedRulesPage() throws Exception {
		Activity tabs = Robolectric.buildActivity(BecomeMemberTabActivity.class).setup().get();
		// The flag is set once the rules page is written, so the wait ends only after the file
		// exists. The saved file must match the backend's page byte for byte.
		AppHost.waitFor("the rules", () -> SharedPreferencesUtil.getPreferences(tabs, "isRulesSync", false));
		File rules = new File(tabs.getFilesDir(), "Rules.html");
		assertEquals(new String(Files.readAllBytes(AppHost.backend().dataFolder().resolve("files/memberRules_iOS.html")), "UTF-8"),
				new String(Files.readAllBytes(rules.toPath()), "UTF-8"));
		WebView web = (WebView) tabs.findViewById(R.id.text);
		// The web view loads the saved copy through a file URL, not from the network.
		assertEquals("file:///" + rules.getPath(), shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void joinTabPricesFollowTheCouponApplied() throws Exception {
		Activity tabs = Robolectric.buildActivity(BecomeMemberTabActivity.class).setup().get();
		assertEquals(List.of("Lifetime member - Silver (500 Indian Rupee)", "Lifetime member - Gold (1200 Indian Rupee)",
				"Lifetime member - Diamond (5000 Indian Rupee)"), plans(tabs));

		// An empty code is rejected at once with its own toast. An unknown code gets a different
		// toast and leaves the prices as stored.
		applyCoupon(tabs, "");
		assertEquals("Please enter valid coupon code", ShadowToast.getTextOfLatestToast());
		applyCoupon(tabs, "SPENT20");
		assertEquals("Invalid Coupon Code", ShadowToast.getTextOfLatestToast());
		assertEquals("Lifetime member - Silver (500 Indian Rupee)", plans(tabs).get(0));

		// SAMPLE100 takes 100 off each stored price: 500 becomes 400.0, 1200 becomes 1100.0 and
		// 5000 becomes 4900.0, now printed as decimals.
		applyCoupon(tabs, "SAMPLE100");
		assertEquals(List.of("Lifetime member - Silver (400.0 Indian Rupee)", "Lifetime member - Gold (1100.0 Indian Rupee)",
				"Lifetime member - Diamond (4900.0 Indian Rupee)"), plans(tabs));
		// A second coupon is taken off the stored price, not off the discounted one.
		applyCoupon(tabs, "HALF50");
		// HALF50 halves the stored 500 to 250.0. Applied to the discounted 400, the label would
		// read 200.0 instead.
		assertEquals("Lifetime member - Silver (250.0 Indian Rupee)", plans(tabs).get(0));
	}

	@Test
	public void aPlanConfirmedAndPaidAddsTheMember() throws Exception {
		Activity tabs = Robolectric.buildActivity(BecomeMemberTabActivity.class).setup().get();
		applyCoupon(tabs, "HALF50");
		tabs.findViewById(R.id.oneYearButton).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The confirm dialog carries the discounted price. The form is started with CouponFlag set
		// because a coupon was applied.
		assertEquals("250.0 Indian Rupee", ((TextView) confirm.findViewById(R.id.messageTextView)).getText().toString());
		confirm.findViewById(R.id.btnyes).performClick();
		Intent toForm = shadowOf(tabs).getNextStartedActivity();
		assertEquals(MemberFormActivity.class.getName(), toForm.getComponent().getClassName());
		assertTrue(toForm.getBooleanExtra("CouponFlag", false));

		ActivityController<MemberFormActivity> form = Robolectric.buildActivity(MemberFormActivity.class, toForm).setup();
		((EditText) form.get().findViewById(R.id.firstNameEditText)).setText("Tara");
		((EditText) form.get().findViewById(R.id.lastNameEditText)).setText("Newmember");
		((EditText) form.get().findViewById(R.id.mobileNumberEditText)).setText("9000000055");
		((EditText) form.get().findViewById(R.id.emailEditText)).setText("tara@example.com");
		// With all four fields valid, the pay button opens the payment screen, which shows the
		// same 250.0 amount.
		form.get().findViewById(R.id.payButton).performClick();
		Activity payment = AppHost.startNext(form.get());
		assertEquals(PayUPaymentActivity.class, payment.getClass());
		assertEquals("250.0 Indian Rupee", ((TextView) payment.findViewById(R.id.amountTextView)).getText().toString());

		// Unpaid (the stand-in's answer): back on the form no member is added.
		assertFalse(AppHost.pay(form, payment));
		// An unpaid result leaves the payment flag false and the backend member count at its
		// starting 4.
		assertFalse(SharedPreferencesUtil.getPreferences(AppHost.context(), "isMemberPaymentDone", false));
		assertEquals(4, AppHost.backend().rows("members").size());

		Payments.answerPaid();
		// With the paid answer the same form finishes, the backend gains a fifth member and the
		// success toast shows.
		assertTrue(AppHost.pay(form, payment));
		AppHost.waitFor("the new member", form.get()::isFinishing);
		assertEquals("Member added successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(5, AppHost.backend().rows("members").size());

		// The form's next screen is the tier list, where the Silver tier now lists the new member
		// after the one already there.
		ListView tiers = loadedTiers(AppHost.startNext(form.get()));
		Activity silver = openTier(tiers, "Lifetime member - Silver");
		assertEquals(List.of("Meena Demo", "Tara Newmember"), names((ListView) silver.findViewById(R.id.list)));
	}

	@Test
	public void memberFormChecksTheDetailsBeforePayment() throws Exception {
		// The form is opened directly with a 500.0 one-year plan and no coupon, so only its own
		// checks are tested.
		Intent plan = new Intent(AppHost.context(), MemberFormActivity.class).putExtra("CHARGE_AMT", "500.0")
				.putExtra("MemberType", JoinMemberFragment.ONE_YEAR).putExtra("paymentParameter", "1YearMember");
		Activity form = Robolectric.buildActivity(MemberFormActivity.class, plan).setup().get();
		Button pay = (Button) form.findViewById(R.id.payButton);
		pay.performClick();
		// Checks run in order and stop at the first failure: name first, then mobile number, then
		// email. Six digits fail the mobile check and seven pass, and an address with no domain
		// suffix, such as tara@example, fails the email check.
		assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.firstNameEditText)).setText("Tara");
		((EditText) form.findViewById(R.id.mobileNumberEditText)).setText("900000");
		pay.performClick();
		assertEquals("Please Enter Valid Mobile Number", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.mobileNumberEditText)).setText("9000000");
		((EditText) form.findViewById(R.id.emailEditText)).setText("tara@example");
		pay.performClick();
		assertEquals("Please Enter Valid Email Id", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void offlineTheTiersAreNotRequested() throws Exception {
		// The active network is removed before the screen is built, so it starts with no
		// connection.
		shadowOf((ConnectivityManager) AppHost.context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity categories = Robolectric.buildActivity(MemberCategoryActivity.class).setup().get();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Internet Connection Error", shadowOf(error).getTitle().toString());
		// The error dialog shows and no request fills the list, so its adapter stays null.
		assertNull(((ListView) categories.findViewById(R.id.list)).getAdapter());
	}

	private static ListView loadedTiers(Activity categories) throws InterruptedException {
		final ListView tiers = (ListView) categories.findViewById(R.id.list);
		AppHost.waitFor("the tiers", () -> tiers.getAdapter() != null);
		return tiers;
	}

	private static Activity openTier(ListView tiers, String tier) {
		// The row's position is found from its label, and the next started activity is built and
		// returned as that tier's member list.
		tiers.performItemClick(null, rows(tiers).indexOf(tier), 0);
		return AppHost.startNext((Activity) tiers.getContext());
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add((String) list.getAdapter().getItem(i));
		}
		return rows;
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			MemberInfo member = (MemberInfo) list.getAdapter().getItem(i);
			// Member rows are MemberInfo objects, turned here into first and last name joined by a
			// space.
			names.add(member.getfName() + " " + member.getlName());
		}
		return names;
	}

	private static List<String> plans(Activity tabs) {
		List<String> plans = new ArrayList<>();
		// Read in button order one-year, three-year, lifetime, which matches the Silver, Gold,
		// Diamond labels the tests expect.
		for (int id : new int[] {R.id.oneYearButton, R.id.threeYearButton, R.id.lifeTimeButton}) {
			plans.add(((Button) tabs.findViewById(id)).getText().toString());
		}
		return plans;
	}

	private static void applyCoupon(Activity tabs, String code) throws InterruptedException {
		// Cleared first, so the latest toast read after this call can only come from this apply.
		ShadowToast.reset();
		((EditText) tabs.findViewById(R.id.couponCodeEditText)).setText(code);
		tabs.findViewById(R.id.applyButton).performClick();
		final Dialog checking = ShadowDialog.getLatestDialog();
		// For the empty code no checking dialog is shown, so a null dialog counts as done;
		// otherwise the wait lasts until the dialog is dismissed.
		AppHost.waitFor("the coupon's answer", () -> checking == null || !checking.isShowing());
	}
}
