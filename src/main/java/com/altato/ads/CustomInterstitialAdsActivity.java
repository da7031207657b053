/*
 * Full-screen activity for a custom interstitial. It shows the image at the "URL" extra and opens
 * "ClickURL" when the image is tapped. Closing it or pressing back marks the preference key as
 * shown and, when started as a launch, opens the destination through AdsHandler's routing.
 * AdsHandler.displayCustomInterstitialAd starts it with these extras plus the caller's bundle.
 */
package com.altato.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.altato.jainlibrary.R;
import com.altato.utils.SharedPreferencesUtil;

public class CustomInterstitialAdsActivity extends Activity {
    private WebView webView;
    private String url;
    private String clickUrl = "";
    private ImageView closeImage, adsImageView;
    private String preferenceKey;
    private boolean isActivityLaunch;
    private Activity activity;
    private AdsHandler adsHandler;
    private Bundle bundle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_custom_ads);
        activity = this;
        // The handler is used here only for loadActivityAfterInterstitial; its constructor still
        // creates an interstitial and a database helper.
        adsHandler = new AdsHandler(this);
        webView = (WebView) findViewById(R.id.webView);
        closeImage = (ImageView) findViewById(R.id.close_image);
        adsImageView = (ImageView) findViewById(R.id.imageView);
        url = getIntent().getStringExtra("URL");
        clickUrl = getIntent().getStringExtra("ClickURL");
        preferenceKey = getIntent().getStringExtra("SharedPreferenceKey");
        isActivityLaunch = getIntent().getBooleanExtra("isActivityLaunch", false);
        bundle = new Bundle();
        // getExtras returns every extra, including URL and ClickURL, and that whole bundle is
        // forwarded to the destination.
        bundle = getIntent().getExtras();
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marking the key on every close makes a later displayInterstitialAd for the same
                // screen skip the ad.
                SharedPreferencesUtil.savePreferences(activity, preferenceKey, true);
                if (isActivityLaunch) {
                    SharedPreferencesUtil.savePreferences(activity, preferenceKey, true);
                    adsHandler.loadActivityAfterInterstitial(activity, preferenceKey, bundle);
                }
                finish();
            }
        });
        adsImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty click URL makes a tap on the image do nothing, and the ad
                // stays open.
                if (clickUrl != null && !clickUrl.equals("")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)));
                }
            }
        });
        // With no URL the activity finishes at once, without marking the key or opening the
        // destination.
        if (url != null) {
            loadImage(url);
        } else {
            finish();
        }
    }

    private void loadImage(final String url) {
        ImageLoader.getInstance().displayImage(url, adsImageView);
    }

    private void loadDataInWebView(String url) {
        webView.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.loadUrl(url);
        SharedPreferencesUtil.savePreferences(getApplicationContext(), preferenceKey, true);
    }


    @Override
    public void onBackPressed() {
        // Back works like the close button, so the user cannot leave without the key being marked.
        SharedPreferencesUtil.savePreferences(activity, preferenceKey, true);
        if (isActivityLaunch) {
            adsHandler.loadActivityAfterInterstitial(activity, preferenceKey, bundle);
        }
        finish();
    }
}
