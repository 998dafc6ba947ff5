/*
 * Keeps the latest analytics events in one static list that all instances share. Once more than
 * 200 are held, the oldest is dropped, and callers always get a copy.
 */
package app.core.analytics.debug;

import app.core.analytics.EventConsumer;
import app.core.analytics.events.AnalyticsEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the analytics events sent while debugging is on, newest last, for the debug screen.
 */
public class DebugAnalyticsConsumer implements EventConsumer {

    private static final int MAX_EVENTS = 200;

    private static final List<AnalyticsEvent> events = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void consume(final AnalyticsEvent event) {
        // Adding and trimming under one lock keeps the size at most 200: adding the 201st event
        // removes the first.
        synchronized (events) {
            events.add(event);
            if (events.size() > MAX_EVENTS) {
                events.remove(0);
            }
        }
    }

    public static List<AnalyticsEvent> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
