// Stand-in for Segment analytics' Options (analytics host, not rebuilt): per-call options, which
// the app always leaves out (null).
package c.l.a;

public final class Options {
    public Options() {
    }
}
