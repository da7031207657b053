/*
 * Decides, per screen, whether to show a full-screen or banner ad, and then opens the screen the
 * user asked for. displayInterstitialAd checks the network, an ad-free flag, a rotating counter
 * kept in shared preferences, a remote switch and a database ad record. It then routes to an AdMob
 * interstitial, to CustomInterstitialAdsActivity, or straight to loadActivityAfterInterstitial.
 * The preference key passed in does two jobs: it records that the screen's ad was shown, and it
 * picks the destination activity. Banner methods fill a LinearLayout and advance the shared
 * counter, while the native-ad methods only fill the layout.
 */
package com.altato.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.altato.audio.AudioCategoryActivity;
import com.altato.audio.AudioTabActivity;
import com.altato.businessCategory.BusinessHomeActivity;
import com.altato.ebook.EbookTabActivity;
import com.altato.food.JainFoodActivity;
import com.altato.home.DashbordActivity;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.members.MemberCategoryActivity;
import com.altato.nityapooja.PoojaMainListActivity;
import com.altato.notification.NewsListActivity;
import com.altato.pratiyogita.PratiyogitaActivity;
import com.altato.pratiyogitaQuiz.PratiyogitaHomeActivity;
import com.altato.saintsLocation.SaintsLocationMainTabActivity;
import com.altato.temple.TempleTabActivity;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.Utils;
import com.altato.video.VideoCategoryActivity;

public class AdsHandler {

  private Activity activity;
  private Jainlibraray_db dataBaseFunctions;
  private int ADS_COUNTER = 0;

  private String adMobKey;
  /**
   * Page aliases passed to the database lookup. Several constants share one value (KADVEPRAVCHAN,
   * THIRANTHAKAR, GURUJI and NEWS all equal "temple"), so those screens read the same ad row and
   * take the same offline branch.
   */
  public static final String HOME_ADS_ALIAS = "home";
  public static final String TEMPLE_ADS_ALIAS = "temple";
  public static final String FOOD_ADS_ALIAS = "food";
  public static final String PUJA_ADS_ALIAS = "pooja";
  public static final String CALENDAR_ADS_ALIAS = "panchang";
  public static final String JAIN_SAAR_ADS_ALIAS = "jainsaar";
  public static final String AUDIO_WITH_TEXT = "jainsaar";
  public static final String VIDEO_ADS_ALIAS = "video";
  public static final String AUDIO_ADS_ALIAS = "audio";
  public static final String PRASHNOTRI_ADS_ALIAS = "Prashnotri";
  public static final String PRATIYOGITA_ADS_ALIAS = "pratiyogita";
  public static final String KADVEPRAVCHAN_ADS_ALIAS = "temple";
  public static final String THIRANTHAKAR_ADS_ALIAS = "temple";
  public static final String UTTARLIKA_ADS_ALIAS = "Prashnotri";
  public static final String EBOOK_ADS_ALIAS = "food";
  public static final String VASTU_ADS_ALIAS = "video";

  //Other Lists
  public static final String BUSINESS_ADS_ALIAS = "pratiyogita";
  public static final String REVIEW_ADS_ALIAS = "jainsaar";
  public static final String KAHANI_ADS_ALIAS = "jainsaar";
  public static final String MEMBERS_ADS_ALIAS = "Prashnotri";
  public static final String GURUJI_ADS_ALIAS = "temple";
  public static final String NEWS_ADS_ALIAS = "temple";

  /**
   * Boolean preference keys, stored as true once a screen's interstitial has been shown.
   * loadActivityAfterInterstitial matches the same key against these constants to choose which
   * activity to open.
   */
  public static final String IS_HOME_ADS_DISPLAY = "isHomePravchanAdsDiplay";
  public static final String IS_TEMPLE_ADS_DISPLAY = "isTempleAdsDiplay";
  public static final String IS_FOOD_ADS_DISPLAY = "isFoodAdsDiplay";
  public static final String IS_PUJA_ADS_DISPLAY = "isPoojaAdsDiplay";
  public static final String IS_CALENDAR_ADS_DISPLAY = "isCalendarAdsDiplay";
  public static final String IS_JAINSAAR_ADS_DISPLAY = "isJainsarAdsDiplay";
  public static final String IS_AUDIO_WITH_TEXT_ADS_DISPLAY = "isAudioTextAdsDiplay";
  public static final String IS_VIDEO_ADS_DISPLAY = "isVideoAdsDiplay";
  public static final String IS_AUDIO_ADS_DISPLAY = "isAudioAdsDiplay";
  public static final String IS_PRASHNOTRI_ADS_DISPLAY = "isPrashnotriAdsDiplay";
  public static final String IS_PRATIYOGITA_ADS_DISPLAY = "isPratiyogitaAdsDiplay";

  //Other Lists
  public static final String IS_KADVEPRAVCHAN_ADS_DISPLAY = "isKadvePravchanAdsDiplay";
  public static final String IS_THIRANTHKAR_ADS_DISPLAY = "isThiranthkarAdsDiplay";
  public static final String IS_UTTARLIKA_ADS_DISPLAY = "isUttarlikaAdsDiplay";
  public static final String IS_EBOOK_ADS_DISPLAY = "isEbookAdsDiplay";
  public static final String IS_VASTU_ADS_DISPLAY = "isVastuAdsDiplay";
  public static final String IS_BUSINESS_ADS_DISPLAY = "isBusinessAdsDiplay";
  public static final String IS_REVIEW_ADS_DISPLAY = "isReviewAdsDiplay";
  public static final String IS_KAHANI_ADS_DISPLAY = "isKahaniAdsDiplay";
  public static final String IS_MEMBERS_ADS_DISPLAY = "isMembersAdsDiplay";
  public static final String IS_GURUJI_ADS_DISPLAY = "isGuruJiAdsDiplay";
  public static final String IS_NEWS_ADS_DISPLAY = "isNewsAdsDiplay";

  /**
   * One interstitial per handler. Its listener is replaced on every displayInterstitialAdMob call,
   * so the latest call's key and bundle are the ones used when the ad closes.
   */
  private InterstitialAd mInterstitialAd;
  /**
   * Ad-type values passed to getAdFromPageAlias together with the page alias to select a banner
   * row or an interstitial row.
   */
  public static String BANNER_AD = "300X50";
  public static String INTERSTITIAL_AD = "interstitial";

  /**
   * Only sets the interstitial unit id and does not load an ad, so isLoaded stays false until
   * requestNewInterstitial has been called and its load has finished.
   */
  public AdsHandler(Activity activity) {
    this.activity = activity;
    mInterstitialAd = new InterstitialAd(activity);
    dataBaseFunctions = new Jainlibraray_db(activity);
    String adKey = Utils.getInterstitialAdsKey(activity, 2);
    // When the key lookup returns null, the unit id stays unset.
    if (adKey != null) {
      mInterstitialAd.setAdUnitId(adKey);
    }
  }

  /**
   * Loading is asynchronous: an ad shown right after this call is usually not ready yet, and
   * displayInterstitialAdMob then falls back to opening the destination.
   */
  public void requestNewInterstitial() {
    AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice("YOUR_DEVICE_HASH")
        .build();

    mInterstitialAd.loadAd(adRequest);
  }


  /**
   * @param pageAlias           Page Alias For Database Query
   * @param preferenceKey       To Track Ad Display
   * @param isLaunch            To Check If Activity is Launching
   * @param activityBundleValue Bundle containing activity data
   */
  public void displayInterstitialAd(String pageAlias, String preferenceKey, boolean isLaunch, Bundle activityBundleValue) {
    // Offline handling is in the final else branch; an online call never shows the network toast.
    if (Utils.isNetworkAvailable(activity)) {

      // Once the ad-free purchase flag is true, no interstitial is considered and the destination
      // opens at once.
      boolean isLately = SharedPreferencesUtil.getPreferences(activity, "isAdsFreePaymentDone", false);
      if (!isLately) {
        // The default of 2 means a fresh install is eligible. With activeAdsCount 3,
        // updateCurrentCounter cycles the value 2, 3, 1, 2, so only one step in three reaches the
        // ad lookup.
        int counter = SharedPreferencesUtil.getPreferences(activity, "currentAdsCounter", 2);
        // The remote switch must be exactly "1", compared without regard to case; any other value
        // skips the ad.
        if (counter == 2 && (Utils.getShareNodeInfo(activity, "interstitialSwitch").equalsIgnoreCase("1"))) {
          AdData adData = dataBaseFunctions.getAdFromPageAlias(pageAlias, INTERSTITIAL_AD);
          if (adData != null) {
            // Once a screen's key is stored as true, its interstitial is skipped and the
            // destination opens, unless something clears the key.
            boolean isAlreadyDisplayed = SharedPreferencesUtil.getPreferences(activity, preferenceKey, false);
            if (!isAlreadyDisplayed) {
              // A "custom" banner type sends the row's render and click URLs to the in-app ad
              // activity. Any other type uses the AdMob interstitial loaded for this handler.
              if (adData.getBannerType().equalsIgnoreCase("custom")) {
                displayCustomInterstitialAd(preferenceKey, adData.getRenderUrl(), adData.getClickUrl(), isLaunch, activityBundleValue);
              } else {
                displayInterstitialAdMob(preferenceKey, isLaunch, activityBundleValue);
              }
            } else {
              loadActivityAfterInterstitial(activity, preferenceKey, activityBundleValue);
            }
          } else {
            loadActivityAfterInterstitial(activity, preferenceKey, activityBundleValue);
          }
        } else {
          loadActivityAfterInterstitial(activity, preferenceKey, activityBundleValue);
        }
      } else {
        loadActivityAfterInterstitial(activity, preferenceKey, activityBundleValue);
      }
    } else {
      // Offline, only the food, pooja, temple and audio aliases still open their destination
      // without an ad; any other alias shows a network toast and the user stays on the current
      // screen.
      if (pageAlias.equals(FOOD_ADS_ALIAS)) {
        loadActivityAfterInterstitial(activity, preferenceKey, activityBundleValue);
      } else if (pageAlias.equals(PUJA_ADS_ALIAS)) {
        loadActivityAfterInterstitial(activity, preferenceKey, activityBundleValue);
      } else if (pageAlias.equals(TEMPLE_ADS_ALIAS)) {
        loadActivityAfterInterstitial(activity, preferenceKey, activityBundleValue);
      } else if (pageAlias.equals(FOOD_ADS_ALIAS)) {
        loadActivityAfterInterstitial(activity, preferenceKey, activityBundleValue);
      } else if (pageAlias.equals(AUDIO_ADS_ALIAS)) {
        loadActivityAfterInterstitial(activity, preferenceKey, activityBundleValue);
      } else {
        NotificationUtils.showNetworkStatusToastAndReturn(activity);
      }
    }

  }

  /*Show Interstitial Ad MOB*/
  public void displayInterstitialAdMob(final String preferenceKey, final boolean isActivityLaunch, final Bundle activityBundleValue) {

    // An ad is shown only when it has loaded, the key is not yet marked and the remote switch is
    // on. The key is marked right after show, so a second tap does not show it again.
    if (mInterstitialAd.isLoaded() && !SharedPreferencesUtil.getPreferences(activity, preferenceKey, false)
        && Utils.getShareNodeInfo(activity, "interstitialSwitch").equalsIgnoreCase("1")) {
      mInterstitialAd.show();
      SharedPreferencesUtil.savePreferences(activity, preferenceKey, true);
    } else if (isActivityLaunch) {
      loadActivityAfterInterstitial(activity, preferenceKey, activityBundleValue);
    }
    // onAdClosed fires only after the user dismisses a shown ad. If the ad was never shown the
    // listener stays idle, so the destination is not opened a second time.
    mInterstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdClosed() {
        // Closing the ad advances the rotation, opens the destination if this was a launch, and
        // starts loading the next interstitial for a later screen.
        updateCurrentCounter();
        if (isActivityLaunch) {
          loadActivityAfterInterstitial(activity, preferenceKey, activityBundleValue);
        }
        requestNewInterstitial();
      }
    });
  }

  /*Show Interstitial Ads Custom*/
  private void displayCustomInterstitialAd(String preferenceKey, String renderUrl, String clickUrl, boolean isLaunch, Bundle activityBundleValue) {
    // With a null render URL no ad activity starts from here, and a launch opens the page at once.
    // With a key already marked, nothing starts.
    if (renderUrl != null) {
      // The custom activity marks this key only when it is closed or backed out of, not when it
      // starts, so the key is checked again here.
      boolean isAlreadyDisplayed = SharedPreferencesUtil.getPreferences(activity, preferenceKey, false);
      if (!isAlreadyDisplayed) {
        Intent i = new Intent(activity, CustomInterstitialAdsActivity.class);
        i.putExtra("URL", renderUrl);
        i.putExtra("ClickURL", clickUrl);
        i.putExtra("SharedPreferenceKey", preferenceKey);
        i.putExtra("isActivityLaunch", isLaunch);
        if (activityBundleValue != null) {
          // The caller's extras go into the same intent. The ad activity later reads all of its
          // extras back as one bundle and forwards them to the destination.
          i.putExtras(activityBundleValue);
        }
        activity.startActivity(i);
      }
    } else if (isLaunch) {
      loadActivityAfterInterstitial(activity, preferenceKey, activityBundleValue);
    }
  }

  /**
   * @param alias, pass alias of the ads
   * @param mAdsLayout
   */
  public void displayBannerAds(String alias, LinearLayout mAdsLayout) {

    // Banner flow: with the counter at 2, the database row decides between a WebView banner and an
    // AdMob banner; at any other value, the AdMob key from Utils is used. If no row is found at 2,
    // nothing is shown and the counter does not move, so the next call tries the database again.
    boolean isLately = SharedPreferencesUtil.getPreferences(activity, "isAdsFreePaymentDone", false);
    if (!isLately) {
      if (Utils.isNetworkAvailable(activity)) {
        int counter = SharedPreferencesUtil.getPreferences(activity, "currentAdsCounter", 2);
        if (counter == 2) {
          AdData adData = dataBaseFunctions.getAdFromPageAlias(alias, BANNER_AD);
          if (adData != null) {
            if (adData.getBannerType().equalsIgnoreCase("custom")) {
              loadCustomAdBanner(activity, adData.getRenderUrl(), mAdsLayout);
            } else {
              // Non-custom database rows use this fixed unit id instead of any id carried in the
              // row.
              loadAdMobBanner(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", mAdsLayout);
            }
          }
        } else {
          loadAdMobBanner(activity, Utils.getBannerAdsKey(activity, 2), mAdsLayout);
        }
      }
    }
  }


  /**
   * Skips the counter check and the database and uses the caller's key. The ad-free flag and
   * network checks still apply, and loadAdMobBanner still advances the shared counter.
   */
  public void displayBannerAdsWithKey(LinearLayout mAdsLayout, String adMobKey) {
    boolean isLately = SharedPreferencesUtil.getPreferences(activity, "isAdsFreePaymentDone", false);
    if (!isLately) {
      if (Utils.isNetworkAvailable(activity)) {
        loadAdMobBanner(activity, adMobKey, mAdsLayout);
      }
    }
  }

  /*Load AdMob Banner Ads*/
  private void loadAdMobBanner(Activity activity, String adKey, LinearLayout mAdsLayout) {
    // Clearing first keeps repeated calls from stacking several banners in one layout.
    mAdsLayout.removeAllViews();
    AdView mAdView = new AdView(activity);
    mAdView.setAdSize(AdSize.BANNER);
    mAdView.setAdUnitId(adKey);
    AdRequest adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);
    mAdsLayout.addView(mAdView);
    // The counter advances once the request has been issued, whether or not the ad then loads.
    updateCurrentCounter();
  }

  /*Update Current Ads Counter*/
  private void updateCurrentCounter() {
    // Cycles the counter through 1 to activeAdsCount. Example with activeAds 3: a stored 2 becomes
    // 3, and 3 wraps to 1. A value at or above activeAds always resets to 1, so with the default
    // of 1 the counter stays at 1.
    int counter = SharedPreferencesUtil.getPreferences(activity, "currentAdsCounter", 2);
    int activeAds = SharedPreferencesUtil.getPreferences(activity, "activeAdsCount", 1);
    if (counter < activeAds) {
      counter = counter + 1;
    } else {
      counter = 1;
    }
    SharedPreferencesUtil.savePreferencesInteger(activity, "currentAdsCounter", counter);
  }

  /**
   * Shows the custom banner as a web page with JavaScript on; it advances the same counter as the
   * AdMob banner.
   */
  private void loadCustomAdBanner(Activity activity, String renderUrl, LinearLayout mAdsLayout) {
    mAdsLayout.removeAllViews();
    WebView webView = new WebView(activity);
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.loadUrl(renderUrl);
    mAdsLayout.addView(webView);
    updateCurrentCounter();
  }

  /**
   * The three native loaders differ only in size (320x150, 280x150 and 280x80 dp). Unlike the
   * banners, they ignore the ad-free flag and the network, and they leave the counter unchanged.
   */
  public void loadGoogleNativeAds(Activity mContext, String adMobId, LinearLayout nativeads) {
    nativeads.removeAllViews();
    NativeExpressAdView mAdView = new NativeExpressAdView(mContext);
    mAdView.setAdSize(new AdSize(320, 150));
    mAdView.setAdUnitId(adMobId);
    AdRequest adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);
    nativeads.addView(mAdView);
  }

  public void loadGoogleNativeAdsOther(Activity mContext, String adMobId, LinearLayout nativeads) {
    nativeads.removeAllViews();
    NativeExpressAdView mAdView = new NativeExpressAdView(mContext);
    mAdView.setAdSize(new AdSize(280, 150));
    mAdView.setAdUnitId(adMobId);
    AdRequest adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);
    nativeads.addView(mAdView);
  }

  public void loadGoogleNativeAdsCustomized(Activity mContext, String adMobId, LinearLayout nativeads) {
    nativeads.removeAllViews();
    NativeExpressAdView mAdView = new NativeExpressAdView(mContext);
    mAdView.setAdSize(new AdSize(280, 80));
    mAdView.setAdUnitId(adMobId);
    AdRequest adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);
    nativeads.addView(mAdView);
  }

  /**
   * Method to Launch the activity after Interstitial Ad
   *
   * @param activity
   * @param key                 to figure out the activity to load
   * @param activityBundleValue : Bundle needs to pass on new Activity
   */
  public void loadActivityAfterInterstitial(Activity activity, String key, Bundle activityBundleValue) {
    // The first matching key wins. Several branches copy the caller's bundle into the intent so
    // the destination receives its page data; the others start their activity without extras.
    Intent i = null;
    if (key.equals(IS_AUDIO_ADS_DISPLAY)) {
      i = new Intent(activity, AudioTabActivity.class);
    } else if (key.equals(IS_VIDEO_ADS_DISPLAY)) {
      i = new Intent(activity, VideoCategoryActivity.class);
    } else if (key.equals(IS_PUJA_ADS_DISPLAY)) {
      i = new Intent(activity, PoojaMainListActivity.class);
      i.putExtras(activityBundleValue);
    } else if (key.equals(IS_CALENDAR_ADS_DISPLAY)) {
      i = new Intent(activity, PoojaMainListActivity.class);
      i.putExtras(activityBundleValue);
    } else if (key.equals(IS_FOOD_ADS_DISPLAY)) {
      i = new Intent(activity, JainFoodActivity.class);
    } else if (key.equals(IS_JAINSAAR_ADS_DISPLAY)) {
      i = new Intent(activity, PoojaMainListActivity.class);
      i.putExtras(activityBundleValue);
    } else if (key.equals(IS_AUDIO_WITH_TEXT_ADS_DISPLAY)) {
      i = new Intent(activity, AudioCategoryActivity.class);
      i.putExtras(activityBundleValue);
    } else if (key.equals(IS_KAHANI_ADS_DISPLAY)) {
      i = new Intent(activity, PoojaMainListActivity.class);
      i.putExtras(activityBundleValue);
    } else if (key.equals(IS_PRASHNOTRI_ADS_DISPLAY)) {
      i = new Intent(activity, PratiyogitaActivity.class);
      i.putExtras(activityBundleValue);
    } else if (key.equals(IS_PRATIYOGITA_ADS_DISPLAY)) {
      i = new Intent(activity, PratiyogitaHomeActivity.class);
    } else if (key.equals(IS_TEMPLE_ADS_DISPLAY)) {
      i = new Intent(activity, TempleTabActivity.class);
    } else if (key.equals(IS_EBOOK_ADS_DISPLAY)) {
      i = new Intent(activity, EbookTabActivity.class);
      i.putExtras(activityBundleValue);
    } else if (key.equals(IS_VASTU_ADS_DISPLAY)) {
      i = new Intent(activity, PoojaMainListActivity.class);
      i.putExtras(activityBundleValue);
    } else if (key.equals(IS_THIRANTHKAR_ADS_DISPLAY)) {
      i = new Intent(activity, PoojaMainListActivity.class);
      i.putExtras(activityBundleValue);
    } else if (key.equals(IS_UTTARLIKA_ADS_DISPLAY)) {
      i = new Intent(activity, PratiyogitaActivity.class);
      i.putExtras(activityBundleValue);
    } else if (key.equals(IS_KADVEPRAVCHAN_ADS_DISPLAY)) {
      i = new Intent(activity, PoojaMainListActivity.class);
      i.putExtras(activityBundleValue);
    } else if (key.equals(IS_CALENDAR_ADS_DISPLAY)) {
      i = new Intent(activity, PoojaMainListActivity.class);
      i.putExtras(activityBundleValue);
    } else if (key.equals(IS_HOME_ADS_DISPLAY)) {
      i = new Intent(activity, DashbordActivity.class);
      // finish only schedules the current activity to close, so the dashboard still starts from it
      // on the next line; this leaves the current screen out of the back stack.
      activity.finish();
    } else if (key.equals(IS_BUSINESS_ADS_DISPLAY)) {
      i = new Intent(activity, BusinessHomeActivity.class);
    }else if (key.equals(IS_GURUJI_ADS_DISPLAY)) {
      i = new Intent(activity, SaintsLocationMainTabActivity.class);
    }else if (key.equals(IS_MEMBERS_ADS_DISPLAY)) {
      i = new Intent(activity, MemberCategoryActivity.class);
    }else if (key.equals(IS_NEWS_ADS_DISPLAY)) {
      i = new Intent(activity, NewsListActivity.class);
    }
    activity.startActivity(i);
  }
}
