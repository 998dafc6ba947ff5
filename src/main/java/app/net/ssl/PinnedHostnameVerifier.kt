package app.net.ssl

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

/**
 * A {@link HostnameVerifier} that accepts a hostname only if it passes the regular
 * hostname verification and, in order to support pinning, also matches the given pattern.
 */
internal class PinnedHostnameVerifier(private val pattern: String) : HostnameVerifier {
    /**
     * Both checks must pass. The pattern check only runs after the session verification succeeds,
     * and pattern may start with "*".
     */
    override fun verify(hostname: String, session: SSLSession): Boolean {
        val defaultHostnameVerifier = okhttp3.internal.tls.OkHostnameVerifier.INSTANCE
        return defaultHostnameVerifier.verify(hostname, session) &&
            defaultHostnameVerifier.verifyHostname(hostname, pattern)
    }
}
