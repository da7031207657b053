/*
 * Robolectric tests that drive AdsHandler and the dashboard tiles against the backend that AppHost
 * starts once for the class, and check which banner or interstitial appears. Each test relaunches
 * the app to the dashboard and builds its own AdsHandler and an empty slot layout. Shared
 * preferences then steer the outcome: the rotation counter "currentAdsCounter", the ad-free flag
 * and the stored share JSON. Helpers read and set that counter, cut the network, tap dashboard
 * tiles and take the next activity the dashboard started. Set the counter before a tap or display
 * call, because the slot it holds picks the ad.
 */
package com.altato.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.altato.AppHost;
import com.altato.food.JainFoodActivity;
import com.altato.jainlibrary.R;
import com.altato.nityapooja.PoojaMainListActivity;
import com.altato.notification.NewsListActivity;
import com.altato.utils.SharedPreferencesUtil;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Banners and interstitials: the ads table the splash fills and the share JSON the dashboard stores decide them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * The dashboard from launchToDashboard; the handler reads its preferences, and its tiles are
	 * the ones tapped.
	 */
	private Activity dashboard;
	/**
	 * Built on the dashboard in each test, so the handler is new while the preferences carry the
	 * state the dashboard left.
	 */
	private AdsHandler ads;
	/**
	 * A detached layout that the banner calls fill; its first child tells a custom WebView banner
	 * from an AdView.
	 */
	private LinearLayout slot;

	@BeforeClass
	public static void startBackend() throws Exception {
		AppHost.startBackend();
	}

	@Before
	public void startApp() throws Exception {
		dashboard = AppHost.launchToDashboard();
		ads = new AdsHandler(dashboard);
		slot = new LinearLayout(dashboard);
	}

	/**
	 * The rotation slot the handler uses next, or 0 when nothing is stored.
	 */
	private int counter() {
		return SharedPreferencesUtil.getPreferences(dashboard, "currentAdsCounter", 0);
	}

	private void setCounter(int value) {
		SharedPreferencesUtil.savePreferencesInteger(dashboard, "currentAdsCounter", value);
	}

	private void goOffline() {
		// With a null active network the connectivity check reports offline, and both banner calls
		// and most tiles check that first.
		shadowOf((ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private void tap(int tileId) {
		dashboard.findViewById(tileId).performClick();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so two calls in a row see different
	 * starts, and null means nothing was started.
	 */
	private Intent nextStarted() {
		return shadowOf(dashboard).getNextStartedActivity();
	}

	private static String loadedUrl(View banner) {
		// Only custom banners are WebViews; an AdView child fails this cast.
		return shadowOf((WebView) banner).getLastLoadedUrl();
	}

	@Test
	public void dashboardShowsTheHomeBannerOfTheAdsTable() {
		LinearLayout adsLayout = (LinearLayout) dashboard.findViewById(R.id.adsLayout);

		assertEquals(1, adsLayout.getChildCount());
		assertEquals("https://content.example/images/banner-home.png", loadedUrl(adsLayout.getChildAt(0)));
	}

	@Test
	public void bannerRotationCyclesThroughActiveAdsCount() {
		// The dashboard's banner ran before the share JSON came (active count 1), so it left slot 1.
		assertEquals(1, counter());
		// Trace with three active ads: slot 1 gives an AdView and moves to 2, slot 2 gives the
		// temple custom banner and moves to 3, and slot 3 gives an AdView and wraps back to 1
		// rather than going to 4.
		assertEquals(3, SharedPreferencesUtil.getPreferences(dashboard, "activeAdsCount", 0));

		ads.displayBannerAds("temple", slot);
		assertTrue(slot.getChildAt(0) instanceof AdView);
		assertEquals(2, counter());

		ads.displayBannerAds("temple", slot);
		assertEquals("https://content.example/images/banner-temple.png", loadedUrl(slot.getChildAt(0)));
		assertEquals(3, counter());

		ads.displayBannerAds("temple", slot);
		assertTrue(slot.getChildAt(0) instanceof AdView);
		assertEquals(1, counter());

		// An "admob" row on slot 2 shows the AdMob banner; a page without a row shows nothing and keeps the slot.
		setCounter(2);
		ads.displayBannerAds("audio", slot);
		assertEquals(1, slot.getChildCount());
		assertTrue(slot.getChildAt(0) instanceof AdView);
		assertEquals(3, counter());
		// Reset to slot 2 so the page without a row is judged on the same slot; a counter still at
		// 2 shows that such a page does not advance the rotation.
		setCounter(2);
		LinearLayout empty = new LinearLayout(dashboard);
		ads.displayBannerAds("panchang", empty);
		assertEquals(0, empty.getChildCount());
		assertEquals(2, counter());

		// A banner with the caller's key shows on any slot and moves the rotation on.
		ads.displayBannerAdsWithKey(empty, "ca-app-pub-0000000000000000/4000000001");
		// The keyed banner ignores the ads table, so even this layout gets an AdView, and the
		// counter moves from 2 to 3.
		assertTrue(empty.getChildAt(0) instanceof AdView);
		assertEquals(3, counter());
	}

	@Test
	public void noBannerWhenAdFreeOrOffline() {
		// With the ad-free flag set, neither the table banner nor the keyed banner adds a view.
		SharedPreferencesUtil.savePreferences(dashboard, "isAdsFreePaymentDone", true);
		ads.displayBannerAds("temple", slot);
		ads.displayBannerAdsWithKey(slot, "ca-app-pub-0000000000000000/4000000001");
		assertEquals(0, slot.getChildCount());

		SharedPreferencesUtil.savePreferences(dashboard, "isAdsFreePaymentDone", false);
		goOffline();
		ads.displayBannerAds("temple", slot);
		ads.displayBannerAdsWithKey(slot, "ca-app-pub-0000000000000000/4000000001");
		assertEquals(0, slot.getChildCount());
		// The rotation is not moved offline either; the counter keeps the 1 the dashboard left.
		assertEquals(1, counter());
	}

	@Test
	public void newsTileShowsTheCustomInterstitialOnceThenTheNews() throws Exception {
		// Slot 2 holds the news page's custom interstitial row, so the news tile opens the ad
		// first.
		setCounter(2);
		tap(R.id.newsLayout);
		// Peeking leaves the intent queued, so AppHost.startNext can start that same activity.
		Intent adIntent = shadowOf(dashboard).peekNextStartedActivity();
		assertEquals(CustomInterstitialAdsActivity.class.getName(), adIntent.getComponent().getClassName());
		final Activity ad = AppHost.startNext(dashboard);
		final ImageView image = (ImageView) ad.findViewById(R.id.imageView);
		// The image loads asynchronously, so the test polls until the view has a drawable.
		AppHost.waitFor("the ad image", () -> image.getDrawable() != null);
		assertEquals("https://content.example/images/ad-interstitial.png", adIntent.getStringExtra("URL"));

		// Closing finishes the ad, stores "isNewsAdsDiplay" so this ad is not shown again, and
		// starts the news list itself.
		ad.findViewById(R.id.close_image).performClick();
		assertTrue(ad.isFinishing());
		assertTrue(SharedPreferencesUtil.getPreferences(dashboard, "isNewsAdsDiplay", false));
		assertEquals(NewsListActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());

		// With that flag stored, the second tap goes straight to the news list.
		tap(R.id.newsLayout);
		assertEquals(NewsListActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void interstitialImageOpensTheClickUrlAndBackOpensThePage() throws Exception {
		setCounter(2);
		tap(R.id.newsLayout);
		Activity ad = AppHost.startNext(dashboard);

		// Tapping the image opens the ad's click URL in a viewer, and the ad activity does not
		// finish.
		ad.findViewById(R.id.imageView).performClick();
		Intent click = shadowOf(ad).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, click.getAction());
		assertEquals("http://www.app-site.example/offer", click.getDataString());
		assertFalse(ad.isFinishing());

		// Back acts like the close button: the ad finishes, the shown flag is stored and the news
		// list opens.
		ad.onBackPressed();
		assertTrue(ad.isFinishing());
		assertTrue(SharedPreferencesUtil.getPreferences(dashboard, "isNewsAdsDiplay", false));
		assertEquals(NewsListActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pageOpensAtOnceWhenNoCustomInterstitialIsDue() {
		// The AdMob row: the stand-in never loads, so Puja opens with its extras.
		setCounter(2);
		tap(R.id.pujaLayout);
		Intent puja = nextStarted();
		assertEquals(PoojaMainListActivity.class.getName(), puja.getComponent().getClassName());
		assertEquals("puja", puja.getStringExtra("activitytype"));

		// A page without an interstitial row.
		ads.displayInterstitialAd("food", "isFoodAdsDiplay", true, null);
		// Food has no interstitial row, so the call starts JainFoodActivity directly.
		assertEquals(JainFoodActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Not rotation slot 2, the remote switch off, or ad-free: the news page has a custom row but opens.
		setCounter(3);
		// Slot 3 is not the news row's slot, so the news list opens.
		tap(R.id.newsLayout);
		assertEquals(NewsListActivity.class.getName(), nextStarted().getComponent().getClassName());
		setCounter(2);
		String share = SharedPreferencesUtil.getPreferences(dashboard, "shareAndAds", "");
		// The replace changes the JSON only if it holds exactly this spacing; the original text is
		// put back before the ad-free case.
		SharedPreferencesUtil.savePreferences(dashboard, "shareAndAds", share.replace("\"interstitialSwitch\": \"1\"", "\"interstitialSwitch\": \"0\""));
		tap(R.id.newsLayout);
		assertEquals(NewsListActivity.class.getName(), nextStarted().getComponent().getClassName());
		SharedPreferencesUtil.savePreferences(dashboard, "shareAndAds", share);
		SharedPreferencesUtil.savePreferences(dashboard, "isAdsFreePaymentDone", true);
		tap(R.id.newsLayout);
		assertEquals(NewsListActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The ad-free path opens the page without marking the news ad as shown.
		assertFalse(SharedPreferencesUtil.getPreferences(dashboard, "isNewsAdsDiplay", false));
	}

	@Test
	public void offlineOnlyTheListedPagesOpen() {
		goOffline();
		// The news list is one of the pages that open offline; the business page is not, and a
		// toast asks for a connection.
		tap(R.id.newsLayout);
		assertEquals(NewsListActivity.class.getName(), nextStarted().getComponent().getClassName());

		tap(R.id.businessLayout);
		assertNull(nextStarted());
		assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
	}
}
