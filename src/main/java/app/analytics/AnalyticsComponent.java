/*
 * Gives analytics code one place to get its collaborators: AnalyticsInitializer reads the manager,
 * settings, lifecycle hook and change listener from it, and AnalyticsManager and
 * SegmentAnalyticsListener read the settings from it on each call. It also extends AppInfoSource.
 */
package app.analytics;

import app.analytics.core.AnalyticsManager;
import app.analytics.core.AnalyticsSettings;
import app.analytics.usecase.AnalyticsLifecycleUseCase;
import app.analytics.usecase.ChangeListener;
import app.analytics.usecase.ScopedTracker;
import app.analytics.usecase.ScreenBatchListener;
import app.analytics.usecase.ScreenChangeListener;
import app.analytics.usecase.Toggleable;
import app.analytics.usecase.Tracker;
import app.core.components.AppInfoSource;

public interface AnalyticsComponent extends AppInfoSource {

    Tracker getStore();

    ScreenBatchListener getEvents();

    ScreenChangeListener getUserStore();

    AnalyticsSettings getSettings();

    ScopedTracker getConfig();

    ChangeListener getChangeListener();

    AnalyticsManager getAnalyticsManager();

    AnalyticsLifecycleUseCase getLifecycleHook();

    Toggleable getPreferences();

}
