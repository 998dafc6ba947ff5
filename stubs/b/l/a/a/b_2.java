// Stand-in for androidx.interpolator.view.animation.FastOutSlowInInterpolator under its shrunk name; hands on to the real interpolator.
package b.l.a.a;

/** The shrunk FastOutSlowInInterpolator. */
public class b_2 extends androidx.interpolator.view.animation.FastOutSlowInInterpolator {
}
