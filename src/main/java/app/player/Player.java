package app.player;

/**
 * A simple audio player for Android
 */
public interface Player {

    /**
     * Listener interface for the player
     */
    public interface Listener {

        /**
         * Will be invoked if an unrecoverable error has occurred.
         *
         * @param exception The player error
         */
        void onError(Exception exception);

        /**
         * Invoked when the player's state changes
         *
         * @param playWhenReady True if playing as soon as it is ready
         * @param state         The player's state
         */
        void onStateChanged(boolean playWhenReady, int state);
    }

    /**
     * Stops playback, and recycles the internal media renderers and data sources.
     */
    public void release();

    /**
     * Sets the listener
     *
     * @param listener
     */
    public void setListener(Listener listener);

    /**
     * Checks if playback proceeds as soon as the player is ready
     *
     * @return
     */
    public boolean isLoaded();

    /**
     * Gets the current position of the playback
     *
     * @return
     */
    public long getCurrentPosition();

    /**
     * Gets the duration
     *
     * @return
     */
    public long getDuration();

    /**
     * Gets the play state
     *
     * @return
     */
    public int getState();

    /**
     * Gets the buffer progress
     *
     * @return
     */
    public int getBufferPercentage();

    /**
     * Prepares the media source
     */
    public void prepare();

    /**
     * Sets the playing state
     *
     * @param play
     */
    public void setPlayWhenReady(boolean play);

    /**
     * Seek the media to a specific time
     *
     * @param timeInMillis
     */
    public void seekTo(long timeInMillis);

    /**
     * Sets the volume
     *
     * @param volume
     */
    public void setVolume(float volume);
}
