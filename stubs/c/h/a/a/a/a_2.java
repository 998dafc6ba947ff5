// Stand-in for ExoPlayer 1's AudioCapabilities under its shrunk name (media player host, not
// rebuilt): the stand-in device plays plain PCM only, so a(context) gives the default capabilities.
package c.h.a.a.a;

import android.content.Context;

public final class a_2 {
    private static final a_2 DEFAULT = new a_2();

    private a_2() {
    }

    /** getCapabilities */
    public static a_2 a(Context context) {
        return DEFAULT;
    }
}
