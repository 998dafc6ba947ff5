// Stand-in for androidx.core.view.MenuItemCompat under its shrunk name; hands on to the real MenuItemCompat.
package b.h.h;

import android.view.MenuItem;

import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;

/** The shrunk MenuItemCompat: static helpers that call the real ones. */
public final class g_2 {

    private g_2() {
    }

    /** setShowAsAction */
    public static void a(MenuItem item, int actionEnum) {
        MenuItemCompat.setShowAsAction(item, actionEnum);
    }

    /** getActionProvider */
    public static ActionProvider a(MenuItem item) {
        return MenuItemCompat.getActionProvider(item);
    }
}
