// Stand-in for ExoPlayer 1's DefaultUriDataSource under its shrunk name (media player host, not
// rebuilt): keeps the context and user agent media would be read with; it reads nothing.
package c.h.a.a.e;

import android.content.Context;

public final class i_2 {
    private final Context context;
    private final String userAgent;

    public i_2(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }

    public Context getContext() {
        return context;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
