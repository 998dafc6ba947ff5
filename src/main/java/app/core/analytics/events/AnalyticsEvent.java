package app.core.analytics.events;

/**
 * An analytics event: a category (the screen or feature it comes from), an action and an optional
 * label.
 */
public class AnalyticsEvent {

    private final String category;
    private final String action;
    private final String label;

    public AnalyticsEvent(final String category, final String action, final String label) {
        this.category = category;
        this.action = action;
        this.label = label;
    }

    public String getCategory() {
        return category;
    }

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return category + " / " + action + (label != null ? " / " + label : "");
    }
}
