package app.core.analytics.events;

import com.selbero.azimov.favorite2.Nav;

/**
 * An event that a screen sends about a user's action on it: the screen (its name, or the Nav that
 * opened it, by path), the action and an optional label.
 */
public class SettingsEvent extends AnalyticsEvent {

    public SettingsEvent(final String category, final String action, final String label) {
        super(category, action, label);
    }

    public SettingsEvent(final Nav navigation, final String action, final String label) {
        super(navigation != null ? navigation.getPath() : null, action, label);
    }
}
