package platform.core.account.rx;

import android.content.Context;

import app.ui.theme.ConnectivityMonitor;

import com.selbero.azimov.Controller;
import com.selbero.azimov.services.AttendeeSync;

import platform.core.account.state.AccountState;

/**
 * Reads the account state of an event: a login is required when the app asks for one on start and
 * no attendee is logged in yet.
 */
public class AccountStateSource {

    private final ConnectivityMonitor connectivity;

    public AccountStateSource(ConnectivityMonitor connectivity) {
        this.connectivity = connectivity;
    }

    /**
     * The event's account state, read when subscribed to.
     */
    public d.a.s<AccountState> observe(final long eventId) {
        return d.a.s.a((d.a.u<AccountState>) emitter -> {
            Context context = Controller.getContext();
            boolean loginRequired = AttendeeSync.needsLoginOnStart(context) && !AttendeeSync.getInstance().hasDb();
            emitter.onNext(new AccountState(eventId, loginRequired, connectivity.isConnected()));
            emitter.onComplete();
        });
    }
}
