/*
 * Accepts a certificate chain only when no certificate in it is user-added, the platform default
 * trust manager accepts it, and a trust manager built from the given certificates accepts it too.
 * Both trust managers are built at construction, so an empty certificate list or an unexpected
 * factory result fails there. Every check failure, whatever its type, reaches the caller as a
 * CertificateException. Accepted issuers come from the given certificates only.
 */
package app.net.ssl

import android.net.http.X509TrustManagerExtensions
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class CustomCATrustManager(certificates: List<Certificate>) : X509TrustManager {
    
    /**
     * Keep a pre-loaded instance of the default TrustManager to be used as and when required
     */
    
    private val defaultTrustManager: X509TrustManager = loadDefaultTrustManager()
    
    /**
     * Built from the constructor list; an empty list throws IllegalArgumentException here.
     */
    private val customTrustManager: X509TrustManager = loadCustomTrustManager(certificates)
    
    /**
     * Wraps the custom manager and serves only the user-added check.
     */
    private val trustManagerExtensions = X509TrustManagerExtensions(customTrustManager)
    
    /**
     * A null or empty array throws IllegalArgumentException, which the check methods wrap. The
     * first user-added certificate found throws a CertificateException naming its subject.
     */
    private fun checkNotUserAdded(certificates: Array<X509Certificate>?) {
        if (certificates == null)
            throw IllegalArgumentException("CustomCATrustManager: X509Certificate array is null")
        
        if (certificates.isEmpty())
            throw IllegalArgumentException("CustomCATrustManager: X509Certificate is empty")
        
        certificates
            .filter { trustManagerExtensions.isUserAddedCertificate(it) }
            .forEach { throw CertificateException("CustomCATrustManager: X509Certificate is user added! ${it.subjectDN}") }
    }
    
    /**
     * All three checks must pass in order, so a chain the platform rejects fails even when the
     * given certificates would trust it.
     */
    override fun checkClientTrusted(certificates: Array<X509Certificate>?, authType: String?) {
        try {
            checkNotUserAdded(certificates)    // If added by the user fail
            defaultTrustManager.checkClientTrusted(certificates, authType) // Check default one
            customTrustManager.checkClientTrusted(certificates, authType) // Check our custom one
        } catch (e: Exception) {
            throw CertificateException(e)
        }
    }
    
    /**
     * Server chains pass the same three checks. Any exception, including IllegalArgumentException
     * for a null chain, becomes a CertificateException.
     */
    override fun checkServerTrusted(certificates: Array<X509Certificate>?, authType: String?) {
        try {
            checkNotUserAdded(certificates)    // If added by the user fail
            defaultTrustManager.checkServerTrusted(certificates, authType) // Check default one
            customTrustManager.checkServerTrusted(certificates, authType) // Check our custom one
        } catch (e: Exception) {
            throw CertificateException(e)
        }
    }
    
    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return customTrustManager.acceptedIssuers
    }
    
    private fun loadDefaultTrustManager(): X509TrustManager {
        /**
         * Simply get the Platform Default Trust Manager to use as our trust anchor
         */
        try {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory use the system trust store.
            factory.init(null as KeyStore?)
            val trustManagers = factory.trustManagers
            // Exactly one X509TrustManager is expected; anything else throws
            // IllegalStateException.
            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)
                throw IllegalStateException("CustomCATrustManager: Unexpected default trust managers:${trustManagers.contentToString()}")
            
            return trustManagers[0] as X509TrustManager
        } catch (e: GeneralSecurityException) {
            // The system has no TLS. Just give up.
            throw IllegalStateException("No System TLS", e)
        }
    }
    
    private fun loadCustomTrustManager(certificates: List<Certificate>): X509TrustManager {
        if (certificates.isEmpty())
            throw IllegalArgumentException("CustomCATrustManager: Expected non-empty set of trusted certificates")
        
        val customKeyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        // Loading with nulls creates an empty store for the given certificates.
        customKeyStore.load(null, null)
        // Entries are aliased by list position: "0", "1" and so on.
        certificates.mapIndexed { index, certificate ->
            customKeyStore.setCertificateEntry(index.toString(), certificate)
        }
        
        val customTrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        customTrustManagerFactory.init(customKeyStore)
        val customTrustManagers = customTrustManagerFactory.trustManagers
        if (customTrustManagers.size != 1 || customTrustManagers[0] !is X509TrustManager)
            throw IllegalStateException("CustomCATrustManager: Unexpected default trust managers: ${customTrustManagers.contentToString()}")
        
        return customTrustManagers[0] as X509TrustManager
    }
}
