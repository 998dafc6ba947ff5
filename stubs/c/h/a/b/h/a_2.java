// Stand-in for Play services' ProviderInstaller under its shrunk name (not rebuilt): the
// platform's security providers are kept as they are, so the asynchronous install reports success
// to its listener (a_3.a()) on the main thread.
package c.h.a.b.h;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class a_2 {
    private a_2() {
    }

    /** ProviderInstallListener: a() installed, a(code, recoveryIntent) failed. */
    public interface a_3 {
        void a();

        void a(int errorCode, Intent recoveryIntent);
    }

    /** installIfNeededAsync */
    public static void a(Context context, a_3 listener) {
        new Handler(Looper.getMainLooper()).post(listener::a);
    }
}
