// Stand-in for androidx.appcompat.app.AppCompatActivity under its shrunk name; hands on to the real AppCompatActivity.
package androidx.appcompat.app;

/**
 * The shrunk AppCompatActivity: a shrunk FragmentActivity (b.k.a.k_2, which extends the real
 * AppCompatActivity). Callers get the action bar from the real getSupportActionBar.
 */
public class o extends b.k.a.k_2 {
}
