package app.core.analytics.events;

/**
 * An event telling that a screen was shown, labelled with the screen's name.
 */
public class ScreenEvent extends AnalyticsEvent {

    public ScreenEvent(final String screenName) {
        super("Screen", "View", screenName);
    }
}
