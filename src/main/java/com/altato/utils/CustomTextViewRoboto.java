package com.altato.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text view in Roboto, the system's sans-serif font.
 */
public class CustomTextViewRoboto extends CustomTextView {

	public CustomTextViewRoboto(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
