// Stand-in for androidx.loader.content.Loader under its shrunk name; hands on to the real Loader.
package b.n.b;

import android.content.Context;

/** The shrunk Loader: a real Loader with the shrunk getId. */
public class c_2<D> extends androidx.loader.content.Loader<D> {

    public c_2(Context context) {
        super(context);
    }

    /** getId */
    public int f() {
        return getId();
    }
}
