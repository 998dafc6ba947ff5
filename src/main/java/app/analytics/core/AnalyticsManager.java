/*
 * Fans analytics calls out to a set of AnalyticsListener instances. start and stop always run,
 * asynchronously on the io scheduler, whatever the enabled setting says. Every other call goes
 * through dispatch, which runs on the calling thread and only while the component's settings
 * report analytics enabled. In each case an exception from one listener is logged and ends that
 * pass, so listeners later in the iteration do not receive that call.
 */
package app.analytics.core;

import app.analytics.AnalyticsComponent;
import app.roles.store.SyncSnapshot;

import com.selbero.azimov.util.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.HashSet;
import java.util.Set;

/**
 * Manager for analytics plugins.
 */
public class AnalyticsManager {

    /**
     * A HashSet, so adding the same listener twice keeps one entry, and the order in which
     * listeners are called is unspecified.
     */
    private Set<AnalyticsListener> listeners = new HashSet<>();
    private final AnalyticsComponent component;

    public AnalyticsManager(AnalyticsComponent component) {
        this.component = component;
    }

    public void addListener(final AnalyticsListener listener) {
        listeners.add(listener);
    }

    public void start() {
        Observable.fromIterable(listeners)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(AnalyticsListener::start, e -> logError(e));
    }

    public void reset() {
        dispatch(AnalyticsListener::reset);
    }

    public void stop() {
        Observable.fromIterable(listeners)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(AnalyticsListener::stop, e -> logError(e));
    }

    public void flush() {
        dispatch(AnalyticsListener::flush);
    }

    public void identify(final SyncSnapshot userSnapshot) {
        dispatch(listener -> listener.identify(userSnapshot));
    }

    public void trackEvent(final Trackable trackable) {
        dispatch(listener -> listener.trackEvent(trackable));
    }

    public void track(final Event event) {
        dispatch(listener -> listener.track(event));
    }

    public void screen(final Screen screen) {
        dispatch(listener -> listener.screen(screen));
    }

    public void group(final SyncSnapshot groupSnapshot) {
        dispatch(listener -> listener.group(groupSnapshot));
    }

    private void dispatch(final Consumer<AnalyticsListener> caller) {
        // Checked on every call, so turning analytics off in settings silences events at once,
        // before any stop has run.
        if (component.getSettings().isEnabled()) {
            // The trampoline scheduler keeps the loop on the caller's thread, so all listeners
            // have been called by the time dispatch returns.
            Observable.fromIterable(listeners)
                    .subscribeOn(Schedulers.trampoline())
                    .observeOn(Schedulers.trampoline())
                    .subscribe(caller, e -> logError(e));
        }
    }

    private void logError(Throwable throwable) {
        Logger.error("AnalyticsManager", throwable.getMessage());
    }
}
