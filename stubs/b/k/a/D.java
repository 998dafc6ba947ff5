// Stand-in for androidx.fragment.app.FragmentTransaction under its shrunk name; wraps and hands on to the real FragmentTransaction.
package b.k.a;

/**
 * The real FragmentTransaction is abstract with a hidden implementation, so this wraps one and
 * its shrunk methods call the real ones. {@link #real()} gives the real transaction back.
 */
public class D {

    private final androidx.fragment.app.FragmentTransaction real;

    public D(androidx.fragment.app.FragmentTransaction real) {
        this.real = real;
    }

    /** The real FragmentTransaction this wraps. */
    public androidx.fragment.app.FragmentTransaction real() {
        return real;
    }

    /** add(containerViewId, fragment) */
    public D a(int containerViewId, h_2 fragment) {
        real.add(containerViewId, fragment);
        return this;
    }

    /** add(containerViewId, fragment, tag) */
    public D a(int containerViewId, h_2 fragment, String tag) {
        real.add(containerViewId, fragment, tag);
        return this;
    }

    /** add(fragment, tag) */
    public D a(h_2 fragment, String tag) {
        real.add(fragment, tag);
        return this;
    }

    /** replace(containerViewId, fragment) */
    public D b(int containerViewId, h_2 fragment) {
        real.replace(containerViewId, fragment);
        return this;
    }

    /** replace(containerViewId, fragment, tag) */
    public D b(int containerViewId, h_2 fragment, String tag) {
        real.replace(containerViewId, fragment, tag);
        return this;
    }

    /** remove */
    public D c(h_2 fragment) {
        real.remove(fragment);
        return this;
    }

    /** addToBackStack */
    public D a(String name) {
        real.addToBackStack(name);
        return this;
    }

    /** commit */
    public int a() {
        return real.commit();
    }

    /** commitAllowingStateLoss */
    public int b() {
        return real.commitAllowingStateLoss();
    }
}
