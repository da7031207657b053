/*
 * Shows an online ebook whose address comes in the "url" extra. HTML pages load straight into a
 * WebView, and anything else is wrapped in the Google Docs embedded viewer address; a progress
 * dialog covers the wait until a page finishes.
 */
package com.altato.ebook;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.altato.home.BaseListActivity;
import com.altato.jainlibrary.R;

public class EbookMainActivity extends BaseListActivity {
	private ProgressDialog progressDialog;
	private static final String PDF_DEFAULT_URL = "http://docs.google.com/gview?embedded=true&url=";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ebook_main);

		String tital = getIntent().getStringExtra("title");
		setTitle(tital);
		try {

			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("Please wait..  ");
			progressDialog.setIndeterminate(true);
			progressDialog.show();

			WebView webview = (WebView) findViewById(R.id.webView1);

			webview.getSettings().setJavaScriptEnabled(true);

			String pdfurl = getIntent().getStringExtra("url");

			String extension = pdfurl.substring(pdfurl.lastIndexOf(".") + 1);

			webview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the link here and returning true keeps navigation inside this
					// WebView.
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {

					// onPageFinished can fire for each page loaded; the check keeps later calls
					// from dismissing again.
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			});

			if (extension.equals("html")) {
				webview.loadUrl(pdfurl);
			} else {
				webview.loadUrl(PDF_DEFAULT_URL + pdfurl);
			}
		} catch (ActivityNotFoundException e) {

			Toast.makeText(this, "No Application available to view PDF",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "PDF loading failed", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void setAdaptorToList() {

	}

	@Override
	protected void filterTextInList(String filterString) {

	}
}
