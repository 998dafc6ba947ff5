/*
 * Hides the owner's loading view once the media player reports the video prepared, through
 * VideoFragment's static access$800 bridge.
 */
package com.selbero.azimov.ui;

import android.media.MediaPlayer;

/**
 * On video prepared handler
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoFragment owner;

    VideoPreparedListener(final VideoFragment videoFragment) {
        this.owner = videoFragment;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // dismiss the spinner
        VideoFragment.access$800(owner, false);
    }
}
