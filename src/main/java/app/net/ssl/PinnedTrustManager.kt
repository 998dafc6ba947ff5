package app.net.ssl

import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/**
 * Trusts a server chain only when every platform trust manager accepts it and its leaf
 * certificate was issued for the pinned host name.
 */
class PinnedTrustManager(
    private val hostName: String,
    private val acceptedIssuers: Array<X509Certificate>,
    private val trustManagers: List<X509TrustManager>
) : X509TrustManager {

    override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) {
        trustManagers.forEach { it.checkClientTrusted(chain, authType) }
    }

    override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?) {
        if (chain == null || chain.isEmpty())
            throw CertificateException("PinnedTrustManager: empty certificate chain")
        trustManagers.forEach { it.checkServerTrusted(chain, authType) }
        if (!okhttp3.internal.tls.OkHostnameVerifier.INSTANCE.verify(hostName, chain[0]))
            throw CertificateException("PinnedTrustManager: certificate is not for $hostName")
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = acceptedIssuers
}
