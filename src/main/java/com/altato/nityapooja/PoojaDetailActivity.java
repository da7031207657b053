/*
 * Shows one pooja page in a WebView, choosing between a stored copy and the network. onCreate
 * reads the "title" and "activityType" extras, hides the fragment in fragment_container, and picks
 * the offline message before setupUiComponent runs, because that method shows the message in its
 * error dialog. setupUiComponent configures the WebView and then loads either a file under
 * external storage or the "url" extra; the remote url is loaded only when Utils reports a network.
 * MyWebViewClient reflows the page body after each zoom change.
 */
package com.altato.nityapooja;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altato.home.BaseActivity;
import com.altato.home.DashbordActivity;
import com.altato.jainlibrary.R;
import com.altato.utils.NotificationUtils;
import com.altato.utils.Utils;

import java.io.File;

public class PoojaDetailActivity extends BaseActivity {
    ProgressDialog mProgressDialog;
    private Fragment fragment;
    private String cat_name;
    ProgressDialog progressDialog;
    String url;
    WebView webView;
    private String internetConnectionMessage = "Please check your internet connection";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poojalistdetail);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        hideFragment();

        cat_name = getIntent().getStringExtra("title");

        setTitle(cat_name);

        // The "puja" check ignores case here, and the message chosen is the one shown by each
        // error dialog in setupUiComponent.
        if (getIntent().getStringExtra("activityType").equalsIgnoreCase("puja")) {
            internetConnectionMessage = "Please connect to Internet to download the data";
        }

        setupUiComponent();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actionbaricon, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation behaves like Back, and the home action opens DashbordActivity on top of
        // the current stack; every item, handled or not, returns true.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_home:
                Intent intent_detail = new Intent(getApplicationContext(),
                        DashbordActivity.class);
                startActivity(intent_detail);
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Looks up the fragment declared in fragment_container and hides it in a committed
     * transaction, so only the WebView area of poojalistdetail is seen.
     */
    private void hideFragment() {
        fragment = getFragmentManager().findFragmentById(R.id.fragment_container);
        FragmentTransaction ft1 = getFragmentManager().beginTransaction();
        ft1.hide(fragment);
        ft1.commit();
    }

    void setupUiComponent() {


        webView = (WebView) findViewById(android.support.design.R.id.text);
        // Returning true consumes long presses, so the WebView's own long-press handling, such as
        // text selection and its menu, does not start.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setLongClickable(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);// This line enables the default zoom
        webView.getSettings().setSupportZoom(true);
        // Below API 16 no client is set, so the zoom reflow in MyWebViewClient does not happen on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.setWebViewClient(new MyWebViewClient());
        }
        url = getIntent().getStringExtra("url");
        // Only "puja" entries outside the "Bhav Bhakti" directory look for a stored copy, and
        // "puja" must match exactly here. The directoryName extra comes from the list screen's
        // "tital" extra.
        if (getIntent().getStringExtra("activityType").equals("puja") && !getIntent().getStringExtra("directoryName").equalsIgnoreCase("Bhav Bhakti")) {

            // Locally downloaded copy of the page, if any
            File file = new File(Environment.getExternalStorageDirectory(), ".jl/puja" + File.separator + getIntent().getStringExtra("directoryName") + File.separator +
                    url.substring(url.lastIndexOf("/") + 1).toString());


            // The stored path is <external storage>/.jl/puja/<directoryName>/<last url segment>;
            // for example, a url ending "/pages/vandana.html" with directory "Aarti" gives
            // .jl/puja/Aarti/vandana.html.
            if (file.exists()) {
                // If loading the file throws, the page falls back to the remote url, which again
                // loads only when a network is available.
                try {
                    webView.loadUrl("file:///" + file.getPath());
                } catch (Exception e) {
                    if (Utils.isNetworkAvailable(activity)) {
                        webView.loadUrl(url);
                    } else {
                        NotificationUtils.showInternetConnectionErrorDialog(activity, internetConnectionMessage);
                    }
                }
            } else {
                if (Utils.isNetworkAvailable(activity)) {
                    webView.loadUrl(url);
                } else {
                    NotificationUtils.showInternetConnectionErrorDialog(activity, internetConnectionMessage);
                }
            }
        } else {
            // All other entries always load remotely, so when offline they only get the dialog and
            // an empty WebView.
            if (!Utils.isNetworkAvailable(activity)) {
                NotificationUtils.showInternetConnectionErrorDialog(activity, internetConnectionMessage);
            } else {
                webView.loadUrl(url);

            }
        }
    }


    /**
     * Hooks zoom changes so the page's text width follows the zoomed viewport.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public void onScaleChanged(final WebView webView, float oldScale, float newScale) {
            // Each zoom change posts a script that runs 100 ms later and sets the body width to
            // window.innerWidth. This makes the text reflow to the new visible width instead of
            // running off screen.
            if (!scaleChangedRunnablePending) {
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:document.getElementsByTagName('body')[0].style.width=window.innerWidth;");
                        scaleChangedRunnablePending = false;
                    }
                }, 100L);
            }
        }

        boolean scaleChangedRunnablePending = false;

        @Override
        public void onPageFinished(WebView view, final String url) {

            super.onPageFinished(view, url);
        }

    }


}
