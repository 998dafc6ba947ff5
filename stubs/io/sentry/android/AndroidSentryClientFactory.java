// Stand-in for Sentry's AndroidSentryClientFactory (crash reporting host, not rebuilt): the client
// factory for an Android application context.
package io.sentry.android;

import android.content.Context;

import io.sentry.SentryClientFactory;

public class AndroidSentryClientFactory extends SentryClientFactory {
    private final Context context;

    public AndroidSentryClientFactory(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
