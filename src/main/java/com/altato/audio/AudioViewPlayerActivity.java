/*
 * Plays one audio track in a MediaPlayer and keeps a seek bar in step with it. onCreate wires the
 * controls while they are disabled and then prepares the player asynchronously; onPrepared sets
 * the bar's range, enables the controls and starts playback. play and pause start and stop a
 * one-second Runnable that copies the playback position to the bar, and completion and onDestroy
 * also stop it.
 */
package com.altato.audio;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.altato.downloadaudio.SimpleDownload;
import com.altato.home.BaseActivity;
import com.altato.jainlibrary.R;
import com.altato.utils.NotificationUtils;

import java.io.File;
import java.io.IOException;

/**
 * Plays the track in the "videoid" extra (a URL or a local file path) with play/pause and a seek
 * bar; the download button saves it through SimpleDownload.
 */
public class AudioViewPlayerActivity extends BaseActivity {

    private MediaPlayer mediaPlayer;
    private Button playPauseButton;
    private SeekBar seekBar;
    /**
     * Created with the activity on the main thread, so its posts run where the views may be
     * touched.
     */
    private final Handler handler = new Handler();

    /**
     * Re-posts itself every 1000 ms until removeCallbacks stops it; the position is in
     * milliseconds, which matches the bar's maximum.
     */
    private final Runnable updateSeekBar = new Runnable() {
        @Override
        public void run() {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_player);
        setTitle(getIntent().getStringExtra("title"));
        final String videoId = getIntent().getStringExtra("videoid");

        playPauseButton = (Button) findViewById(R.id.playPauseButton);
        seekBar = (SeekBar) findViewById(R.id.audioSeekBar);
        Button downloadButton = (Button) findViewById(R.id.downloadButton);

        // A local file is already downloaded.
        if (new File(videoId).exists()) {
            // A streamed URL names no existing file, so in that case the button stays visible.
            downloadButton.setVisibility(View.GONE);
        }
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SimpleDownload.class);
                // The download service receives the same string that the player uses as its
                // source.
                intent.putExtra("Url", videoId);
                startService(intent);
            }
        });

        // Both controls wait until the track is prepared.
        playPauseButton.setEnabled(false);
        seekBar.setEnabled(false);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    play();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only a user's drag seeks; the ticker's own setProgress calls arrive with
                // fromUser false and must not seek.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Duration is in milliseconds, so a 3-minute track gives a maximum of 180000.
                seekBar.setMax(mp.getDuration());
                seekBar.setEnabled(true);
                playPauseButton.setEnabled(true);
                play();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The Play label makes the next tap call play(), which starts the finished track
                // again from the beginning.
                handler.removeCallbacks(updateSeekBar);
                playPauseButton.setText("Play");
            }
        });
        try {
            mediaPlayer.setDataSource(videoId);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // On this path onPrepared never runs, so both controls stay disabled.
            NotificationUtils.showNotificationToast(activity, "Audio could not be played");
        }
    }

    private void play() {
        mediaPlayer.start();
        playPauseButton.setText("Pause");
        // post, rather than postDelayed, updates the bar at once and then once each second.
        handler.post(updateSeekBar);
    }

    private void pause() {
        mediaPlayer.pause();
        handler.removeCallbacks(updateSeekBar);
        playPauseButton.setText("Play");
    }

    @Override
    protected void onDestroy() {
        // The ticker is removed before release so it cannot read the position of a released
        // player.
        handler.removeCallbacks(updateSeekBar);
        mediaPlayer.release();
        super.onDestroy();
    }
}
