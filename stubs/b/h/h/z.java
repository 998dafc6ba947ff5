// Stand-in for androidx.core.view.ViewPropertyAnimatorCompat under its shrunk name; wraps and hands on to the real one.
package b.h.h;

import android.view.animation.Interpolator;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

/** The real ViewPropertyAnimatorCompat is final, so this wraps one. */
public final class z {

    private final ViewPropertyAnimatorCompat real;

    public z(ViewPropertyAnimatorCompat real) {
        this.real = real;
    }

    /** The real ViewPropertyAnimatorCompat this wraps. */
    public ViewPropertyAnimatorCompat real() {
        return real;
    }

    /** translationY */
    public z b(float value) {
        real.translationY(value);
        return this;
    }

    /** setInterpolator */
    public z a(Interpolator interpolator) {
        real.setInterpolator(interpolator);
        return this;
    }

    /** setDuration */
    public z a(long duration) {
        real.setDuration(duration);
        return this;
    }

    /** setListener */
    public z a(ViewPropertyAnimatorListener listener) {
        real.setListener(listener);
        return this;
    }

    /** start */
    public void c() {
        real.start();
    }
}
