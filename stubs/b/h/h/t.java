// Stand-in for androidx.core.view.ViewCompat under its shrunk name; hands on to the real ViewCompat.
package b.h.h;

import android.view.View;

import androidx.core.view.ViewCompat;

/** The shrunk ViewCompat: static helpers that call the real ones. */
public final class t {

    private t() {
    }

    /** animate, wrapped as the shrunk ViewPropertyAnimatorCompat */
    public static z a(View view) {
        return new z(ViewCompat.animate(view));
    }

    /** setTranslationY */
    public static void b(View view, float value) {
        ViewCompat.setTranslationY(view, value);
    }
}
