package app.analytics.segment;

import android.content.Context;
import android.content.SharedPreferences;

import com.annimon.stream.Optional;
import c.l.a.b.b_2;
import c.l.a.p;
import c.l.a.r;

import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.util.AppUtil;

/**
 * Factory to lazy build our tracker.
 */

public class SegmentClientFactory {

    private final Context context;
    /**
     * Empty by default, so build yields no client until a non-empty key is set.
     */
    private String writeKey = "";

    private SegmentClientFactory(final Context context) {
        this.context = context;
    }

    static SegmentClientFactory create(final Context context) {
        return new SegmentClientFactory(context);
    }

    SegmentClientFactory withWriteKey(final String writeKey) {
        this.writeKey = writeKey;
        return this;
    }

    /**
     * Only a non-empty write key produces a client. Once it is built, the "tracked_attribution"
     * flag is set to true; otherwise the initial Optional.empty() is returned.
     */
    public Optional<p> build() {
        Optional<p> result = Optional.empty();
        if (AppUtil.isNotEmpty(writeKey)) {
            final SharedPreferences prefs = b_2.a(context, writeKey);
            final p.a_2 builder = new p.a_2(context, writeKey);
            builder.a(writeKey);
            builder.a(TaskExecutor.getCpu().getExecutorService());
            result = Optional.of(builder.a());
            r attributionHasBeenTracked = new r(prefs, "tracked_attribution", false);
            attributionHasBeenTracked.a(true);
        }
        return result;
    }
}
