package com.pritelor.player.service;

import android.os.IBinder;

/**
 * Control interfaces for an audio service
 */
public interface AudioServiceControl {

    /**
     * Callbacks to a single bound client. In GenericAudioService, onStateChanged follows every
     * player state change, and onError is sent only while Bluetooth is on.
     */
    public interface AudioServiceListener {

        /**
         * When the playback state changes.
         *
         * @param playbackState  the playback state
         * @param playWhenReady when the player is ready to play
         */
        void onStateChanged(int playbackState, boolean playWhenReady);

        /**
         * For issues with the service
         *
         * @param exception the error
         */
        void onError(Exception exception);
    }

    /**
     * Returned by onBind. In GenericAudioService, every getter and command also works when no
     * player exists.
     */
    public interface AudioServiceBinder extends IBinder {

        /**
         * Set the listener for the binder
         *
         * @param listener the listener
         */
        void setListener(AudioServiceListener listener);

        /**
         * @return if we are currently playing
         */
        boolean isPlaying();

        /**
         * @return the percent we are buffered
         */
        int getBufferPercentage();

        /**
         * @return the position of playback
         */
        long getCurrentPosition();

        /**
         * @return the duration of playback
         */
        long getDuration();

        /**
         * Get the current state of the player.
         *
         * @return the player state
         */
        int getState();

        /**
         * Gets the current title
         *
         * @return the title
         */
        String getTitle();

        /**
         * Stop the audio service
         */
        void stopService();

        /**
         * @return if we are prepared
         */
        boolean isPrepared();

        /**
         * Gets the subtitle
         *
         * @return the subtitle
         */
        String getSubtitle();

        /**
         * Programmatically set the play when ready
         *
         * @param playWhenReady if we want to start the player
         */
        void setPlayWhenReady(boolean playWhenReady);

        /**
         * Programmatically seek to
         *
         * @param position the position
         */
        void seekTo(long position);
    }
}
