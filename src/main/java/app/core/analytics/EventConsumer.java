package app.core.analytics;

import app.core.analytics.events.AnalyticsEvent;

/**
 * Receives every event that the {@link EventSink} is sent.
 */
public interface EventConsumer {

    void consume(AnalyticsEvent event);
}
