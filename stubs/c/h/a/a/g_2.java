// Stand-in for ExoPlayer 1's ExoPlayer under its shrunk name (media player host, not rebuilt): the
// player interface, its factory (b_2) and listener (c_2). States: 1 idle, 2 preparing,
// 3 buffering, 4 ready, 5 ended.
package c.h.a.a;

public interface g_2 {

    /** Factory */
    final class b_2 {
        private b_2() {
        }

        /** newInstance */
        public static g_2 a(int rendererCount, int minBufferMs, int minRebufferMs) {
            return new ExoPlayerImpl(rendererCount, minBufferMs, minRebufferMs);
        }
    }

    /** Listener */
    interface c_2 {
        /** onPlayerStateChanged */
        void a(boolean playWhenReady, int playbackState);

        /** onPlayerError */
        void a(f_2 error);

        /** onPlayWhenReadyCommitted */
        void b();
    }

    /** addListener */
    void a(c_2 listener);

    /** prepare */
    void a(F... renderers);

    /** setPlayWhenReady */
    void a(boolean playWhenReady);

    /** getPlayWhenReady */
    boolean g();

    /** seekTo */
    void a(long positionMs);

    long getCurrentPosition();

    long getDuration();

    /** getPlaybackState */
    int b();

    /** getBufferedPercentage */
    int h();

    /** release */
    void a();

    /** sendMessage */
    void a(F renderer, int messageType, Object message);

    /** blockingSendMessage */
    void b(F renderer, int messageType, Object message);
}
