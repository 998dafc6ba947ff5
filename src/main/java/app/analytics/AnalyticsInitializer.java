/*
 * Sets up analytics when an AnalyticsComponent arrives through the AppInfoObserver initialize
 * callback. initialize looks up SyncManager and AppInfoProvider from the Product singleton and
 * passes them to initializeWith. initializeWith runs four steps in order: it registers a
 * SegmentAnalyticsListener on the manager, starts or stops the manager from the stored enabled
 * setting, starts the lifecycle hook, and hands the current sync snapshot to the change listener.
 * Registration must come first because AnalyticsManager.start only reaches listeners already in
 * its set.
 */
package app.analytics;

import android.content.Context;

import app.analytics.core.AnalyticsManager;
import app.analytics.core.AnalyticsSettings;
import app.analytics.segment.SegmentAnalyticsListener;
import app.analytics.segment.SegmentApiKeyProvider;
import app.analytics.usecase.AnalyticsLifecycleUseCase;
import app.analytics.usecase.ChangeListener;
import app.appinfo.AppInfoProvider;
import app.appinfo.Product;
import app.core.components.AppInfoObserver;
import app.roles.store.SyncManager;

public class AnalyticsInitializer extends AppInfoObserver<AnalyticsComponent> {

    private final Context context;

    public AnalyticsInitializer(Context context) {
        this.context = context;
    }

    @Override
    protected final void initialize(final AnalyticsComponent component) {
        initializeWith(component,
                Product.getInstance().getComponent(SyncManager.class),
                Product.getInstance().getComponent(AppInfoProvider.class)
        );
    }

    /**
     * Takes the sync and app-info collaborators as arguments instead of looking them up, so
     * initialize is only a thin lookup around this method.
     */
    final void initializeWith(
            final AnalyticsComponent component,
            final SyncManager syncManager,
            final AppInfoProvider infoProvider) {
        final AnalyticsManager mgr = component.getAnalyticsManager();
        initializeManager(component, mgr, infoProvider);
        enableOrDisable(mgr, component.getSettings());
        startLifecycle(component.getLifecycleHook());
        applyAppInfo(syncManager, component.getChangeListener());
    }

    protected void initializeManager(
            final AnalyticsComponent component,
            final AnalyticsManager manager,
            final AppInfoProvider infoProvider) {
        manager.addListener(
                new SegmentAnalyticsListener(context,
                        new SegmentApiKeyProvider(context),
                        infoProvider,
                        component)
        );
    }

    /**
     * Both branches return at once, because AnalyticsManager runs start and stop for each listener
     * on the io scheduler.
     */
    private void enableOrDisable(final AnalyticsManager manager,
                                 final AnalyticsSettings settings) {
        if (settings.isEnabled()) {
            manager.start();
        } else {
            manager.stop();
        }
    }

    private void startLifecycle(final AnalyticsLifecycleUseCase hook) {
        hook.start();
    }

    /**
     * Delivers one snapshot, read from getCurrent() at this moment, to the change listener.
     */
    private void applyAppInfo(final SyncManager manager,
                              final ChangeListener listener) {
        listener.onSnapshot(manager.getCurrent());
    }
}
