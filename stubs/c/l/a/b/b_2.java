// Stand-in for Segment analytics' Utils under its shrunk name (analytics host, not rebuilt): the
// shared preferences of the analytics client with a tag.
package c.l.a.b;

import android.content.Context;
import android.content.SharedPreferences;

public final class b_2 {
    private b_2() {
    }

    /** getSegmentSharedPreferences */
    public static SharedPreferences a(Context context, String tag) {
        return context.getSharedPreferences("analytics-android-" + tag, Context.MODE_PRIVATE);
    }
}
