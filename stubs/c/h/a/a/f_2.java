// Stand-in for ExoPlayer 1's ExoPlaybackException under its shrunk name (media player host, not
// rebuilt).
package c.h.a.a;

public class f_2 extends Exception {
    public f_2(String message) {
        super(message);
    }

    public f_2(Throwable cause) {
        super(cause);
    }
}
