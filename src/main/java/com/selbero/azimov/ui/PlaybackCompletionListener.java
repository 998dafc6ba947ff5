/*
 * When the interstitial video finishes playing, moves InterstitialVideoFragment on to the event
 * detail through openEventDetail.
 */
package com.selbero.azimov.ui;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final InterstitialVideoFragment fragment;

    PlaybackCompletionListener(InterstitialVideoFragment interstitialVideoFragment) {
        this.fragment = interstitialVideoFragment;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.fragment.openEventDetail();
    }
}
