/*
 * Lets the user pinch-zoom the image around the fingers. Every touch feeds a ScaleGestureDetector.
 * On the first pinch, the view saves the image's current placement as the 1x matrix and switches
 * to matrix scaling; after that, each step scales the working matrix.
 */
package com.altato.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose image can be pinch-zoomed (1x to 4x).
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix matrix = new Matrix();
	private float scale = 1f;
	private final ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
				// This is the relative step applied to the matrix. For example, at 2x a gesture
				// factor of 3 is clamped to 4x, so the step is 2.
				float factor = newScale / scale;
				scale = newScale;
				// Zooming starts from the image as the layout's scale type placed it; 1x returns there.
				if (getScaleType() != ScaleType.MATRIX) {
					baseMatrix.set(getImageMatrix());
					matrix.set(baseMatrix);
					setScaleType(ScaleType.MATRIX);
				}
				if (scale == 1f) {
					// Resetting at 1x, instead of scaling, drops any offset built up from changing
					// focus points, so the image returns exactly to its saved spot.
					matrix.set(baseMatrix);
				} else {
					matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				}
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Returning true keeps the rest of the gesture coming to this view.
		super.onTouchEvent(event);
		return true;
	}
}
