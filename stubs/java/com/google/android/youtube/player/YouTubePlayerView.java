package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayerView, which no registry serves here: no
 * video is played; once one is cued or loaded the view shows "YouTube video <id>".
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

	private final TextView textView;

	public YouTubePlayerView(Context context) {
		this(context, null);
	}

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(18);
		addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		listener.onInitializationSuccess(this, new YouTubePlayer() {
			@Override
			public void loadVideo(String videoId) {
				textView.setText("YouTube video " + videoId);
			}

			@Override
			public void cueVideo(String videoId) {
				textView.setText("YouTube video " + videoId);
			}
		}, false);
	}
}
