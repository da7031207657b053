/*
 * Shows a title and plays one YouTube video, both taken from the starting intent's extras.
 * onCreate hands this activity to the player view, which reports back through
 * onInitializationSuccess or onInitializationFailure. Only the success path loads the video.
 */
package com.altato.video;

import android.os.Bundle;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.altato.jainlibrary.R;
import com.altato.utils.NotificationUtils;

/**
 * Plays the YouTube video whose id comes in the "videoid" extra, under its "title".
 */
public class YouTubePlayerViewActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

	// The app has no YouTube developer key of its own.
	private static final String DEVELOPER_KEY = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youtube_player);
		((TextView) findViewById(R.id.youtubeTitle)).setText(getIntent().getStringExtra("title"));
		YouTubePlayerView playerView = (YouTubePlayerView) findViewById(R.id.youtubePlayerView);
		playerView.initialize(DEVELOPER_KEY, this);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		// A restored player already holds its state, so the video is loaded only on a fresh start.
		if (!wasRestored) {
			player.loadVideo(getIntent().getStringExtra("videoid"));
		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		// The result is not examined: every failure gives the same toast, and the screen stays
		// open.
		NotificationUtils.showNotificationToast(this, "Video could not be played");
	}
}
