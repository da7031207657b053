/*
 * Shows one question and its answer, with their number labels, taken from four string extras. It
 * also lets the user pinch to resize both texts. onCreate fills the views and builds a
 * ScaleGestureDetector, and onTouchEvent feeds every touch to that detector; its listener
 * multiplies each TextView's current pixel size by the clamped scale factor. A fragment in the
 * layout is hidden on create and again on each resume, and the action bar's home item opens the
 * dashboard.
 */
package com.altato.pratiyogita;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altato.ads.AdsHandler;
import com.altato.home.BaseActivity;
import com.altato.home.DashbordActivity;
import com.altato.jainlibrary.R;

public class DetailsActivity extends BaseActivity {

	Fragment fragment;

	ImageButton imgbtnBack;
	ScaleGestureDetector scaleGestureDetector;
	private Matrix matrix = new Matrix();
	TextView tvgetQuestion, tvgetAnswer;
	private AdsHandler adsHandler;
	private LinearLayout adsLayout;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		adsHandler = new AdsHandler(activity);
		adsLayout = (LinearLayout) findViewById(R.id.adsLayout);
		adsHandler.displayBannerAds("pratiyogita", adsLayout);
		hideSwitcher();
		// A missing extra yields null, which TextView.setText shows as empty text.
		Intent intent = getIntent();
		String fques = intent.getStringExtra("question");
		String fans = intent.getStringExtra("answer");
		String fquesNo = intent.getStringExtra("QuesNo");
		String fansNo = intent.getStringExtra("AnsNo");
		setTitle("Detail");

		TextView tvQuesNo = (TextView) findViewById(R.id.tv_getquetion_no);
		TextView tvAnsNo = (TextView) findViewById(R.id.tv_getanswer_no);

		tvgetQuestion = (TextView) findViewById(R.id.tv_getquetion);
		tvgetAnswer = (TextView) findViewById(R.id.tv_getanswer);

		tvQuesNo.setText(fquesNo);
		tvAnsNo.setText(fansNo);
		tvgetQuestion.setText(fques);
		tvgetAnswer.setText(fans);

		// The detector must exist before the first touch, because onTouchEvent calls it without a
		// check.
		scaleGestureDetector = new ScaleGestureDetector(this, new simpleOnScaleGestureListener());

	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true claims every touch that reaches the activity. This keeps the detector
		// receiving the whole gesture sequence, not just the down event.
		scaleGestureDetector.onTouchEvent(event);
		return true;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbaricon, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up button returns true without navigating, action_home starts the dashboard, and any
		// other item calls onBackPressed and then defers to super.
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			return true;

		case R.id.action_home:

			Intent intent_detail = new Intent(getApplicationContext(), DashbordActivity.class);
			startActivity(intent_detail);
			break;
		default:
			onBackPressed();
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	protected void onResume() {

		super.onResume();
		hideSwitcher();
	}

	/**
	 * Finds the fragment in fragment_container and commits a transaction that hides it. It runs
	 * from onCreate and again from onResume, so the fragment stays hidden when the activity
	 * returns.
	 */
	private void hideSwitcher() {

		fragment = getFragmentManager().findFragmentById(R.id.fragment_container);
		FragmentTransaction ft1 = getFragmentManager().beginTransaction();
		ft1.hide(fragment);
		ft1.commit();
	}

	public class simpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The scale factor is the ratio of the current span to the previous one for this
			// event, so applying it to the current size compounds over the gesture. For example,
			// 40px with a factor of 1.1 gives 44px, and a further 1.1 gives 48.4px.
			float size = tvgetAnswer.getTextSize();
			float sizee = tvgetQuestion.getTextSize();

			float factor = detector.getScaleFactor();

			// Clamping to 0.1..5.0 limits how far a single event can change the size.
			factor = Math.max(0.1f, Math.min(factor, 5.0f));
			float factorr = detector.getScaleFactor();
			factorr = Math.max(0.1f, Math.min(factorr, 5.0f));

			float product = size * factor;
			float productt = sizee * factorr;

			// COMPLEX_UNIT_PX matches getTextSize, which returns pixels. The one-argument
			// setTextSize takes sp, so using it would rescale by the font density on every step.
			tvgetAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, product);
			tvgetAnswer.getTextSize();

			tvgetQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, productt);
			tvgetQuestion.getTextSize();

			return true;
		}
	}

}
