package com.altato.audio;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altato.jainlibrary.R;

/**
 * The audio player with the track's text page (the "url" extra) shown below the controls.
 */
public class AudioViewPlayerTextActivity extends AudioViewPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = (WebView) findViewById(R.id.audioTextWebView);
        webView.setVisibility(View.VISIBLE);
        // Links open inside this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
