// Stand-in for androidx.fragment.app.DialogFragment under its shrunk name; hands on to the real DialogFragment.
package b.k.a;

import android.app.Dialog;
import android.os.Bundle;

/**
 * The shrunk DialogFragment. It is a shrunk Fragment (h_2 extends the real DialogFragment), so
 * it can be added through the shrunk transaction; it keeps the real DialogFragment's dialog.
 */
public class d_2 extends h_2 {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return o(savedInstanceState);
    }

    /** onCreateDialog */
    public Dialog o(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /** show(FragmentManager, tag) */
    public void a(o manager, String tag) {
        show(manager.real(), tag);
    }

    /** show(FragmentTransaction, tag) */
    public int a(D transaction, String tag) {
        return show(transaction.real(), tag);
    }

    /** setCancelable */
    public void n(boolean cancelable) {
        setCancelable(cancelable);
    }

    /** setStyle */
    public void b(int style, int theme) {
        setStyle(style, theme);
    }

    /** dismiss */
    public void _a() {
        dismiss();
    }

    /** dismissAllowingStateLoss */
    public void ab() {
        dismissAllowingStateLoss();
    }

    /** getDialog */
    public Dialog bb() {
        return getDialog();
    }

    /** getTheme */
    public int cb() {
        return getTheme();
    }

    /** getShowsDialog */
    public boolean gb() {
        return getShowsDialog();
    }
}
