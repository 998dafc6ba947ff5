// Stand-in for androidx.core.content.ContextCompat under its shrunk name; hands on to the real ContextCompat.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** The shrunk ContextCompat: static helpers that call the real ones. */
public final class a_2 {

    private a_2() {
    }

    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /** getDrawable */
    public static Drawable c(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
