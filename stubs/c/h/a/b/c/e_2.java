// Stand-in for Play services' GoogleApiAvailability under its shrunk name (not rebuilt): the
// stand-in services are always there, so c(context) reports success (0). c(code) tells whether an
// error code is one the user can resolve (1 missing, 2 update required, 3 disabled, 9 invalid), and
// a(activity, code, requestCode) makes a plain dialog that names the error.
package c.h.a.b.c;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class e_2 {
    private static final e_2 INSTANCE = new e_2();

    private e_2() {
    }

    /** getInstance */
    public static e_2 a() {
        return INSTANCE;
    }

    /** isGooglePlayServicesAvailable */
    public int c(Context context) {
        return 0;
    }

    /** isUserResolvableError */
    public boolean c(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
    }

    /** getErrorDialog */
    public Dialog a(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
