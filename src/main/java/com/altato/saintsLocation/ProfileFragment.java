/*
 * Shows one biography page in a WebView and, when the entry has a contact number, a bottom bar
 * with that number and a call button. The BioData argument supplies both the page URL and the
 * number, which are read in onActivityCreated before the page load starts. A progress dialog is
 * shown while the page loads and is closed by MyWebViewClient when loading finishes. Without a
 * network connection, the page is not loaded and an error dialog is shown instead.
 */
package com.altato.saintsLocation;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altato.jainlibrary.R;
import com.altato.utils.NotificationUtils;
import com.altato.utils.Utils;

public class ProfileFragment extends Fragment {

    private WebView webView;
    private ProgressDialog pDialog;
    private LinearLayout bottomLayout;
    private TextView contactNumberText;
    private String contactNumber;
    private ImageView callImage;
    /**
     * Text shown in the error dialog when no network is available.
     */
    private String internetConnectionMessage = "Please check your internet connection";
    ProgressDialog progressDialog;
    private TextView descriptionText;
    private LinearLayout contactLayout;
    private String bioFileUrl;

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        contactNumberText = (TextView) view.findViewById(R.id.contactNumberText);
        callImage = (ImageView) view.findViewById(R.id.callImage);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        webView = (WebView) view.findViewById(R.id.webView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment must be created with a "BioData" argument; if its value is null, the URL
        // and number stay null and the contact bar stays hidden.
        BioData contactData = (BioData) getArguments().getSerializable("BioData");
        if (contactData != null) {
            bioFileUrl = contactData.getBioFileUrl();
            contactNumber = contactData.getBioContactNo();
        }
        // The bottom bar appears only for a non-empty number, so an empty string leaves it hidden
        // like null does.
        if (!TextUtils.isEmpty(contactNumber)) {
            bottomLayout.setVisibility(View.VISIBLE);
            contactNumberText.setText(contactNumber);
        }

        setupUiComponent();
        callImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only null is rejected here; any non-null number is passed to Utils.makeCall as
                // stored.
                if (contactNumber != null) {
                    Utils.makeCall(getActivity(), contactNumber);
                } else {
                    NotificationUtils.showNotificationToast(getActivity(), "Contact Number is not available");
                }
            }
        });

    }

    /**
     * Configures the WebView before loading, so that the client and settings are in place when the
     * first page starts.
     */
    private void setupUiComponent() {

        webView.setLongClickable(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // Below API 16 no client is set, so onPageFinished below does not run and the dialog
        // closes only when the user cancels it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.setWebViewClient(new MyWebViewClient());
        }
        //loading web view
        if (!Utils.isNetworkAvailable(getActivity())) {
            NotificationUtils.showInternetConnectionErrorDialog(getActivity(),internetConnectionMessage);
        } else {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setCancelable(true);
            pDialog.setMessage("Loading");
            pDialog.show();
            // Loading starts only after the dialog is shown, so onPageFinished always finds a
            // dialog to close.
            webView.loadUrl(bioFileUrl);
        }
    }

    /**
     * Closes the loading dialog when a page finishes and refits the page width after zooming.
     */
    class MyWebViewClient extends WebViewClient {
        boolean scaleChangedRunnablePending = false;

        @Override
        public void onScaleChanged(final WebView webView, float oldScale, float newScale) {
            // The flag allows one pending resize at a time; scale changes within the 100 ms delay
            // are absorbed by the pending run.
            if (!scaleChangedRunnablePending) {
                scaleChangedRunnablePending = true;
                // resize the page only once the scale changed event has stopped
                webView.postDelayed(new Runnable() {
                    public void run() {
                        // this resizes the body element to fill the viewport
                        webView.loadUrl("javascript:document.getElementsByTagName('body')[0].style.width=window.innerWidth;");

                        // Cleared after the resize so that the next scale change schedules a new
                        // one.
                        scaleChangedRunnablePending = false;
                    }
                }, 100);
            }
        }

        /**
         * Pages opened later through links also end here; the isShowing check makes repeated calls
         * harmless once the dialog is closed.
         */
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        }
    }

}
