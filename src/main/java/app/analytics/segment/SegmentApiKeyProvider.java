/*
 * Chooses the write key for SegmentAnalyticsListener's client factory: the debug string resource
 * when DebugSettings has debug enabled, otherwise the regular one, checked on each call.
 */
package app.analytics.segment;

import android.content.Context;

import app.appinfo.DebugSettings;

import com.selbero.azimov.StringRes;

public class SegmentApiKeyProvider {
    private final Context context;

    public SegmentApiKeyProvider(Context context) {
        this.context = context;
    }

    String getApiKey() {
        return DebugSettings.getInstance().isDebugEnabled() ?
                context.getString(StringRes.segment_analytics_api_key_debug) :
                context.getString(StringRes.segment_analytics_api_key);
    }
}
