// Stand-in for ExoPlayer 1's MediaCodecSelector under its shrunk name (media player host, not
// rebuilt): a is the default selector.
package c.h.a.a;

public final class q {
    /** DEFAULT */
    public static final q a = new q();

    private q() {
    }
}
