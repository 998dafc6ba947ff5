package app.core.analytics.events;

/**
 * An event that a screen sends when it is shown: the screen's name is its category.
 */
public class ScreenViewEvent extends AnalyticsEvent {
    public ScreenViewEvent(final String screenName) {
        super(screenName, "Screen View", null);
    }

    public String getScreenName() {
        return getCategory();
    }
}
