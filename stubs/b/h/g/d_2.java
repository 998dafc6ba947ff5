// Stand-in for androidx.core.util.Pair under its shrunk name; hands on to the real Pair.
package b.h.g;

/** The shrunk Pair: a real Pair whose values the callers read as a (first) and b_4 (second). */
public class d_2<F, S> extends androidx.core.util.Pair<F, S> {

    /** first */
    public final F a;

    /** second */
    public final S b_4;

    public d_2(F first, S second) {
        super(first, second);
        this.a = first;
        this.b_4 = second;
    }
}
