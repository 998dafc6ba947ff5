/*
 * Builds pinned SSL socket factories on top of the platform's default trust. When the object
 * initializes, it loads the default X509 trust managers, keeps them in a shared list and collects
 * all their accepted issuer certificates. createSocketFactory then wraps a PinnedTrustManager for
 * the requested host, built from those issuers and managers, in a PinnedSocketFactory with a
 * shared ConnectionSpec. If initialization fails, the issuers are empty and no managers are kept.
 */
package app.net.ssl

import com.selbero.azimov.util.Logger
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * A factory for SSL Trust Managers and Socket factory.
 */
object SslTrustFactory {

    private var LOG_TAG = "SSLTrustFactory"

    /**
     * The ConnectionSpec is created on first access and shared by every factory this object
     * creates.
     */
    val connectionSpec: ConnectionSpec by lazy {
        ConnectionSpec()
    }

    /**
     * This list is filled only during init and is shared by every PinnedTrustManager created here.
     */
    private val trustManagers: MutableList<X509TrustManager> = ArrayList()

    /**
     * Every init path assigns this, including the failure paths.
     */
    private var acceptedIssuers: Array<X509Certificate>

    init {

        try {

            val tmf = TrustManagerFactory
                    .getInstance("X509")

            // A null KeyStore makes the factory use the system's default trust store.
            tmf.init(null as KeyStore?)

            val listX509TrustManager = tmf.trustManagers

            val certificates = ArrayList<X509Certificate>()

            // Trust managers that are not X509 are skipped, so they add neither issuers nor
            // entries to the list.
            for (trustManager in listX509TrustManager) {
                if (trustManager is X509TrustManager) {
                    certificates.addAll(trustManager.acceptedIssuers.toList())
                    trustManagers.add(trustManager)
                }
            }

            acceptedIssuers = certificates.toTypedArray()
        } catch (e: NoSuchAlgorithmException) {
            // On this failure the issuer array becomes empty, and trustManagers stays with
            // whatever was added before the exception.
            Logger.log(LOG_TAG, e.message)
            acceptedIssuers = emptyArray()
        } catch (e: KeyStoreException) {
            Logger.log(LOG_TAG, e.message)
            acceptedIssuers = emptyArray()
        }
    }

    /**
     * Creates a list of trust managers with pinning logic on top of them.
     */
    @Throws(KeyManagementException::class, NoSuchAlgorithmException::class)
    private fun createTrustManagers(hostName: String?): Array<TrustManager>? {

        // A null or blank host gives null instead of a pinned manager, and that null is passed on
        // to PinnedSocketFactory.
        if (hostName.isNullOrBlank()) {
            return null
        }

        val certificates = acceptedIssuers
        val managers = ArrayList<TrustManager>() // there is only one
        try {

            val tm = PinnedTrustManager(hostName, certificates, trustManagers)
            managers.add(tm)
            return managers.toTypedArray()
        } catch (e: Exception) {
            Logger.log(LOG_TAG, "getTrustManagers", e)
        }

        return null
    }

    /** Creates a new pinned SSLSocketFactory */
    @Throws(KeyManagementException::class, NoSuchAlgorithmException::class)
    fun createSocketFactory(hostName: String?): SSLSocketFactory {
        return PinnedSocketFactory(createTrustManagers(hostName), connectionSpec)
    }
}
