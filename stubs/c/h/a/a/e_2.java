// Stand-in for ExoPlayer 1's DummyTrackRenderer under its shrunk name (media player host, not
// rebuilt): a renderer with no track.
package c.h.a.a;

public final class e_2 extends F {
    public e_2() {
    }
}
