package app.core.analytics;

import app.core.analytics.events.AnalyticsEvent;

/**
 * Where the app sends its analytics events. Each event is handed to the consumers and, while
 * analytics is enabled, to the analytics services.
 */
public interface EventSink {

    void addConsumer(EventConsumer consumer);

    void track(AnalyticsEvent event);

    /** Same as {@link #track(AnalyticsEvent)}. */
    void send(AnalyticsEvent event);

    /** Same as {@link #track(AnalyticsEvent)}. */
    void logEvent(AnalyticsEvent event);

    /** Same as {@link #track(AnalyticsEvent)}. */
    void log(AnalyticsEvent event);

    /** Same as {@link #track(AnalyticsEvent)}. */
    void add(AnalyticsEvent event);

    /** Same as {@link #track(AnalyticsEvent)}. */
    void emit(AnalyticsEvent event);

    boolean isEnabled();

    void enable();

    void disable();

    /** Forgets the current user in the analytics services. */
    void reset();

    void start();

    void stop();
}
