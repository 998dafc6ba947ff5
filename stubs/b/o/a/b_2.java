// Stand-in for androidx.localbroadcastmanager.content.LocalBroadcastManager under its shrunk name; wraps and hands on to the real LocalBroadcastManager.
package b.o.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** The real LocalBroadcastManager is final, so this wraps the one for the context. */
public final class b_2 {

    private final LocalBroadcastManager real;

    private b_2(LocalBroadcastManager real) {
        this.real = real;
    }

    /** getInstance */
    public static b_2 a(Context context) {
        return new b_2(LocalBroadcastManager.getInstance(context));
    }

    /** The real LocalBroadcastManager this wraps. */
    public LocalBroadcastManager real() {
        return real;
    }

    /** sendBroadcast */
    public boolean a(Intent intent) {
        return real.sendBroadcast(intent);
    }

    /** registerReceiver */
    public void a(BroadcastReceiver receiver, IntentFilter filter) {
        real.registerReceiver(receiver, filter);
    }

    /** unregisterReceiver */
    public void a(BroadcastReceiver receiver) {
        real.unregisterReceiver(receiver);
    }
}
