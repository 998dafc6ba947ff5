// Stand-in for androidx.appcompat.app.AppCompatActivity under its shrunk name; hands on to the real AppCompatActivity.
package androidx.appcompat.app;

/**
 * The shrunk AppCompatActivity: a shrunk FragmentActivity (b.k.a.k_2, which extends the real
 * AppCompatActivity), with the shrunk action bar getter.
 */
public class o extends b.k.a.k_2 {

    /** getSupportActionBar, wrapped; null when the activity has none */
    public a_2 z() {
        ActionBar real = getSupportActionBar();
        return real == null ? null : new a_2(real);
    }
}
