/*
 * Writes each analytics event's text to the debug log under the tag "Analytics". A null event is
 * printed as "null".
 */
package app.core.analytics.logging;

import android.util.Log;

import app.core.analytics.EventConsumer;
import app.core.analytics.events.AnalyticsEvent;

/**
 * Writes every analytics event to the log.
 */
public class AnalyticsLogConsumer implements EventConsumer {

    @Override
    public void consume(final AnalyticsEvent event) {
        Log.d("Analytics", String.valueOf(event));
    }
}
