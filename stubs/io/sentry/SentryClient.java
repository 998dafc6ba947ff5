// Stand-in for Sentry's SentryClient (crash reporting host, not rebuilt): the client for one DSN;
// it sends nothing anywhere and keeps its context (the tags it is given).
package io.sentry;

import io.sentry.context.Context;

public class SentryClient {
    private final String dsn;
    private final Context context = new Context();

    public SentryClient(String dsn) {
        this.dsn = dsn;
    }

    public Context getContext() {
        return context;
    }

    public String getDsn() {
        return dsn;
    }
}
