/*
 * Shows a local file, given by path in the "filePath" extra, in a zoomable WebView with JavaScript
 * on. onCreate hides the fragment in fragment_container before setting up the WebView, and on API
 * 16 and up a WebViewClient reflows the page after pinch zoom.
 */
package com.altato.ebook;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altato.home.BaseActivity;
import com.altato.jainlibrary.R;
import com.altato.utils.NotificationUtils;

import java.io.File;

public class EbookOfflineDisplayActivity extends BaseActivity {

    private WebView webView;
    private String filePath;


    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poojalistdetail);
        setTitle(getIntent().getStringExtra("title"));
        hideFragment();
        setupUiComponent();
    }


    private void hideFragment() {
        fragment = getFragmentManager().findFragmentById(R.id.fragment_container);
        FragmentTransaction ft1 = getFragmentManager().beginTransaction();
        ft1.hide(fragment);
        ft1.commit();
    }

    void setupUiComponent() {
        webView = (WebView) findViewById(R.id.text);
        webView.setLongClickable(true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.setWebViewClient(new EbookOfflineDisplayActivity.MyWebViewClient());
        }


        filePath = getIntent().getStringExtra("filePath");

        File file = new File(filePath);

        // A missing file leaves the WebView empty, with no message.
        if (file.exists()) {
            try {
                webView.loadUrl("file:///" + file.getPath());
            } catch (Exception e) {
                NotificationUtils.showInternetConnectionErrorDialog(activity, "Error in load file");
            }
        }
    }


    /**
     * Debounces scale changes: the first change schedules the script 100 ms later and sets the
     * pending flag, so changes during that window schedule nothing more; the runnable clears the
     * flag so the next zoom can schedule again.
     */
    class MyWebViewClient extends WebViewClient {
        boolean scaleChangedRunnablePending = false;

        @Override
        public void onScaleChanged(final WebView webView, float oldScale, float newScale) {
            // workaround for double pinch.zoom issue:
            if (!scaleChangedRunnablePending) {
                // postDelayed runs the runnable on the UI thread, the same thread as this
                // callback, so the flag is only touched there.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Sets the body width to the current viewport width so text wraps to the
                        // zoomed view.
                        webView.loadUrl("javascript:document.getElementsByTagName('body')[0].style.width=window.innerWidth;");
                        scaleChangedRunnablePending = false;
                    }
                }, 100);
                scaleChangedRunnablePending = true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

}
