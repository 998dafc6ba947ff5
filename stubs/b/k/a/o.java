// Stand-in for androidx.fragment.app.FragmentManager under its shrunk name; wraps and hands on to the real FragmentManager.
package b.k.a;

import java.util.ArrayList;
import java.util.List;

/**
 * The real FragmentManager is abstract with a hidden implementation, so this wraps one and its
 * shrunk methods call the real ones. {@link #real()} gives the real manager back for real APIs.
 */
public class o {

    /** FragmentManager.OnBackStackChangedListener under its shrunk name. */
    public interface c_2 extends androidx.fragment.app.FragmentManager.OnBackStackChangedListener {
    }

    private final androidx.fragment.app.FragmentManager real;

    public o(androidx.fragment.app.FragmentManager real) {
        this.real = real;
    }

    /** The real FragmentManager this wraps. */
    public androidx.fragment.app.FragmentManager real() {
        return real;
    }

    /** beginTransaction */
    public D a() {
        return new D(real.beginTransaction());
    }

    /** findFragmentById */
    public h_2 a(int id) {
        return (h_2) real.findFragmentById(id);
    }

    /** findFragmentByTag */
    public h_2 a(String tag) {
        return (h_2) real.findFragmentByTag(tag);
    }

    /** getBackStackEntryCount */
    public int b() {
        return real.getBackStackEntryCount();
    }

    /** getFragments: the shrunk fragments among them */
    public List<h_2> c() {
        List<h_2> fragments = new ArrayList<>();
        for (androidx.fragment.app.Fragment fragment : real.getFragments()) {
            if (fragment instanceof h_2) {
                fragments.add((h_2) fragment);
            }
        }
        return fragments;
    }

    /** popBackStack */
    public void e() {
        real.popBackStack();
    }

    /** popBackStackImmediate */
    public boolean f() {
        return real.popBackStackImmediate();
    }

    /** popBackStack(name, flags) */
    public void a(String name, int flags) {
        real.popBackStack(name, flags);
    }

    /** addOnBackStackChangedListener */
    public void a(c_2 listener) {
        real.addOnBackStackChangedListener(listener);
    }

    /** removeOnBackStackChangedListener */
    public void b(c_2 listener) {
        real.removeOnBackStackChangedListener(listener);
    }
}
