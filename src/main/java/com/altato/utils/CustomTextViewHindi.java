package com.altato.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text view for Hindi (Devanagari) text; the system font renders it.
 */
public class CustomTextViewHindi extends CustomTextView {

	public CustomTextViewHindi(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
