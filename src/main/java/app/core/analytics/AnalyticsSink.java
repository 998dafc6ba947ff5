/*
 * Passes analytics events to the registered consumers and then to the analytics component's
 * manager, and switches tracking on and off through the component's settings. Every event goes
 * through track: the five other sending methods only call it. enable and disable first store the
 * flag in the settings and then start or stop the manager.
 */
package app.core.analytics;

import app.analytics.AnalyticsComponent;
import app.analytics.core.Event;
import app.core.analytics.events.AnalyticsEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The {@link EventSink} of the product: hands each event to its consumers and to the analytics
 * component's manager.
 */
public class AnalyticsSink implements EventSink {

    private final AnalyticsComponent component;
    /**
     * A copy-on-write list lets a consumer be added while track is looping on another thread. Each
     * add copies the whole list.
     */
    private final List<EventConsumer> consumers = new CopyOnWriteArrayList<>();

    public AnalyticsSink(final AnalyticsComponent component) {
        this.component = component;
    }

    @Override
    public void addConsumer(final EventConsumer consumer) {
        consumers.add(consumer);
    }

    @Override
    public void track(final AnalyticsEvent event) {
        // A null event is dropped before any consumer sees it.
        if (event == null) {
            return;
        }
        for (EventConsumer consumer : consumers) {
            consumer.consume(event);
        }
        // Only a non-null category or label becomes a property, so a missing one is left out
        // rather than stored as null.
        final Map<String, Object> properties = new HashMap<>();
        if (event.getCategory() != null) {
            properties.put("category", event.getCategory());
        }
        if (event.getLabel() != null) {
            properties.put("label", event.getLabel());
        }
        // With no action, the name falls back to the category as text. When both are null, the
        // name is the string "null".
        final String name = event.getAction() != null ? event.getAction() : String.valueOf(event.getCategory());
        component.getAnalyticsManager().track(new Event(name, properties));
    }

    @Override
    public void send(final AnalyticsEvent event) {
        track(event);
    }

    @Override
    public void logEvent(final AnalyticsEvent event) {
        track(event);
    }

    @Override
    public void log(final AnalyticsEvent event) {
        track(event);
    }

    @Override
    public void add(final AnalyticsEvent event) {
        track(event);
    }

    @Override
    public void emit(final AnalyticsEvent event) {
        track(event);
    }

    @Override
    public boolean isEnabled() {
        return component.getSettings().isEnabled();
    }

    @Override
    public void enable() {
        component.getSettings().setEnabled(true);
        start();
    }

    @Override
    public void disable() {
        component.getSettings().setEnabled(false);
        stop();
    }

    @Override
    public void reset() {
        component.getAnalyticsManager().reset();
    }

    @Override
    public void start() {
        component.getAnalyticsManager().start();
    }

    @Override
    public void stop() {
        component.getAnalyticsManager().stop();
    }
}
