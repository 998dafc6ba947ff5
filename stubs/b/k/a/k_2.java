// Stand-in for androidx.fragment.app.FragmentActivity under its shrunk name; hands on to the real FragmentActivity (through AppCompatActivity).
package b.k.a;

/**
 * The shrunk FragmentActivity. It extends the real AppCompatActivity (itself a FragmentActivity)
 * so that the shrunk AppCompatActivity androidx.appcompat.app.o can extend it: the callers cast
 * a k_2 to o and hand an o on as a k_2.
 */
public class k_2 extends androidx.appcompat.app.AppCompatActivity {

    private o fragmentManager;

    /** getSupportFragmentManager */
    public o m() {
        androidx.fragment.app.FragmentManager real = getSupportFragmentManager();
        if (fragmentManager == null || fragmentManager.real() != real) {
            fragmentManager = new o(real);
        }
        return fragmentManager;
    }

    /** LoaderManager.getInstance(this) */
    public androidx.loader.app.LoaderManager u() {
        return androidx.loader.app.LoaderManager.getInstance(this);
    }

    /** supportInvalidateOptionsMenu */
    public void x() {
        supportInvalidateOptionsMenu();
    }
}
