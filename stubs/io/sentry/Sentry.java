// Stand-in for Sentry's Sentry (crash reporting host, not rebuilt): init makes the client for a DSN
// through the factory and keeps it as the stored client.
package io.sentry;

public final class Sentry {
    private static SentryClient storedClient;

    private Sentry() {
    }

    public static synchronized SentryClient init(String dsn, SentryClientFactory factory) {
        storedClient = factory.createSentryClient(dsn);
        return storedClient;
    }

    public static synchronized SentryClient getStoredClient() {
        return storedClient;
    }
}
