// Stand-in for Sentry's SentryClientFactory (crash reporting host, not rebuilt): makes the client
// for a DSN.
package io.sentry;

public abstract class SentryClientFactory {
    public SentryClient createSentryClient(String dsn) {
        return new SentryClient(dsn);
    }
}
