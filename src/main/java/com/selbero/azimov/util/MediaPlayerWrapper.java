package com.selbero.azimov.util;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import java.io.IOException;

/**
 * Plays the media at a url with the platform MediaPlayer for a screen: the activity's volume keys
 * drive the music stream, and the screen stays on while the player plays.
 */
public class MediaPlayerWrapper {
    private static final String TAG = "MediaPlayerWrapper";

    private final Activity activity;
    private final View playerView;
    private MediaPlayer player;
    private boolean prepared;
    private boolean playWhenPrepared;

    public MediaPlayerWrapper(Activity activity, View playerView) {
        this.activity = activity;
        this.playerView = playerView;
        if (activity != null) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Plays the media at the url from its start, replacing what played before.
     */
    public void play(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        release();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenPrepared) {
                start();
            }
        });
        player.setOnCompletionListener(mp -> keepScreenOn(false));
        player.setOnErrorListener((mp, what, extra) -> {
            Logger.error(TAG, "playback error " + what + "/" + extra);
            keepScreenOn(false);
            return true;
        });
        playWhenPrepared = true;
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            Logger.error(TAG, "cannot play " + url);
            release();
        }
    }

    /**
     * Starts or resumes what was last asked to play; does nothing when nothing was.
     */
    public void start() {
        if (player == null) {
            return;
        }
        playWhenPrepared = true;
        if (prepared && !player.isPlaying()) {
            player.start();
            keepScreenOn(true);
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        keepScreenOn(false);
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        keepScreenOn(false);
    }

    private void keepScreenOn(boolean on) {
        if (playerView != null) {
            playerView.setKeepScreenOn(on);
        }
    }
}
