/*
 * Keeps an ordered set of host pins. Each pin pairs a hostname or leading-star wildcard with a PEM
 * asset and expected base64 SHA-256 hashes of certificate public keys. initialize registers fixed
 * pins, and findPin chooses one for a hostname. getSocketFactory and getHostnameVerifier build
 * per-pin objects on first request and cache them. Pins are equal by hostname alone, so the set
 * and caches treat two pins with the same hostname as one.
 */
package app.net.ssl

import android.content.res.AssetManager
import android.util.Base64
import app.core.components.AppInfoSource
import com.selbero.azimov.util.HashUtils
import java.security.cert.CertificateFactory
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSocketFactory

/**
 * A store for registered pin domains and a maintained list of socket factories
 */
class SSLPinningRegistry(private val assetManager: AssetManager) : AppInfoSource {
    private val pins = LinkedHashSet<Pin>()
    /**
     * A cached factory stays in use after an equal pin with another asset is added.
     */
    private val socketFactories = LinkedHashMap<Pin, SSLSocketFactory>()
    private val hostnameVerifiers = LinkedHashMap<Pin, HostnameVerifier>()

    override fun initialize() {
        addPin(Pin("cdn.assets.sample.example", "certs/cdn.assets.sample.example.pem", "JbQbUG5JMJUoI6brnx0x3vZF6jilxsapbXGVfjhN8Fg="))
        addPin(Pin("*.sample.example", "certs/*.sample.example.pem", "Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=", "++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=", "grX4Ta9HpZx6tSHkmCrvpApTQGo67CYDnvprLg5yRME="))
        addPin(Pin("*.short.example", "certs/*.short.example.pem", "lCppFqbkrlJ3EcVFAkeip0+44VaoJUymbnOaEUk7tEU="))
    }

    fun getSocketFactory(pin: Pin): SSLSocketFactory {
        // If loading throws, nothing is cached and the next call tries again.
        return socketFactories.getOrPut(pin) {
            loadSocketFactory(assetManager, pin.assetFile, *pin.sha256)
        }
    }

    fun addPin(pin: Pin) {
        // When an equal pin is already present, add returns false. Removing and re-adding then
        // stores the new pin object at the end.
        if (!pins.add(pin)) {
            // Move to end
            pins.remove(pin)
            pins.add(pin)
        }
    }

    fun findPin(hostname: String): Pin? {
        var defaultPin: Pin? = null
        // An exact match returns at once; among wildcard matches, the last in set order wins.
        for (pin in pins) {
            if (pin.matches(hostname)) {
                if (!pin.isWildcard)
                    return pin

                defaultPin = pin
            }
        }
        return defaultPin
    }

    fun getHostnameVerifier(pin: Pin): HostnameVerifier {
        return hostnameVerifiers.getOrPut(pin) { PinnedHostnameVerifier(pin.hostname) }
    }

    private fun loadSocketFactory(
        assetManager: AssetManager,
        assetFile: String,
        vararg sha256: String
    ): PinnedSocketFactory {
        val certs = assetManager.open(assetFile).use { input ->
            CertificateFactory.getInstance("X.509").generateCertificates(input).toTypedArray()
        }

        // Certificate i is checked against hash i, so the asset's certificates must follow the
        // pin's hash order.
        certs.withIndex().forEach {
            val hash = Base64.encodeToString(
                HashUtils.sha256(it.value.publicKey.encoded),
                Base64.NO_WRAP
            )
            if (hash != sha256[it.index])
                throw IllegalStateException("Invalid certificate! Found $hash")
        }

        return PinnedSocketFactory(
            arrayOf(CustomCATrustManager(certs.toList())),
            SslTrustFactory.connectionSpec
        )
    }

    class Pin(val hostname: String, val assetFile: String, vararg val sha256: String) {
        val isWildcard get() = hostname.startsWith("*")

        fun matches(hostname: String): Boolean {
            // A wildcard pin matches when everything from the first dot on equals the pattern after "*"
            return if (isWildcard)
                // Take the pattern "*.sample.example" (16 chars) and the host "ab.sample.example":
                // the first dot is at 2, and 17 - 1 = 16. ".sample.example" then matches from both
                // offsets. So a wildcard covers exactly one leading label, and the comparison is
                // case-sensitive.
                hostname.indexOf('.').let { startIndex ->
                    hostname.length - (startIndex - 1) == this.hostname.length &&
                        hostname.regionMatches(
                            startIndex,
                            this.hostname,
                            1,
                            this.hostname.length - 1,
                            false
                        )
                }
            else
                hostname == this.hostname
        }

        /**
         * Asset and hashes are ignored, and a subclass is never equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != Pin::class.java) return false

            other as Pin

            return hostname == other.hostname
        }

        override fun hashCode(): Int {
            return hostname.hashCode()
        }
    }
}
