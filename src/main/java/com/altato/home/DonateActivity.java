/*
 * Shows a static donation notice with bank details, written as HTML and rendered into a TextView
 * by Html.fromHtml when the screen is created.
 */
package com.altato.home;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.altato.jainlibrary.R;

public class DonateActivity extends BaseActivity {
	private TextView donateTextView;
	/**
	 * Html.fromHtml turns the h2, b and br tags into styled text and line breaks instead of
	 * showing them literally. The run of br tags adds blank lines between the heading and the
	 * details.
	 */
	String content = "<h2>Help us to make it better and become member of JainLibrary. We will show your name and donated amount in JainLibrary application.</h2>"
			+ " <br><br><br><br><br><br><b>Company Name </b>: Example Org<br>"
			+ "<b>Account Number: </b>0000000000000<br>"
			+ "<b>Bank Name : </b>Example Bank<br>"
			+ "<b>Branch : </b>Example Branch<br>"
			+ "<b>IFSC Code: </b>EXMP0000000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_donate);
		donateTextView = (TextView)findViewById(R.id.donateTextView);
		donateTextView.setText(Html.fromHtml(content));
	}

}
