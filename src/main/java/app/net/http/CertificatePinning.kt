/*
 * Builds OkHttp clients that share one certificate pinner and can add device headers. The shared
 * pinner holds several SHA-256 pins for each of two wildcard host patterns. Builder wraps an
 * OkHttpClient.Builder: withAppInfo adds DeviceHeadersInterceptor, addCertificatePinner attaches
 * the pinner unless a debug flag turns it off, and build returns the client. Each step mutates the
 * wrapped builder and returns this, so calls can be chained in any order before build.
 */
package app.net.http

import app.appinfo.AppInfoProvider
import com.selbero.azimov.util.DebugFlags
import okhttp3.CertificatePinner
import okhttp3.MediaType
import okhttp3.OkHttpClient

/**
 * Provides a base OkHttpClient builder - with pinning and device headers.
 */
object CertificatePinning {

    private val jsonMediaType = MediaType.parse("application/json; charset=utf-8")

    /**
     * OkHttp accepts a connection to a matching host when any one listed pin matches its
     * certificate chain. A "*." pattern covers one subdomain level.
     */
    val certificatePinner: CertificatePinner = CertificatePinner.Builder()
            .add("*.primary-host.example", "sha256/xYYztDKDa/zmqMstJNiei+xhUABIQbawJrQP9OhsQhc=")
            .add("*.primary-host.example", "sha256/8Rw90Ej3Ttt8RRkrg+WYDS9n7IS03bk5bjP/UXPtaY8=")
            .add("*.primary-host.example", "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=")
            .add("*.secondary-host.example", "sha256/++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=")
            .add("*.secondary-host.example", "sha256/KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I=")
            .build()

    /**
     * Callers can pass a preconfigured OkHttpClient.Builder; by default a fresh one is used.
     */
    class Builder(
        private val builder: OkHttpClient.Builder = OkHttpClient.Builder()
    ) {

        fun withAppInfo(appInfoProvider: AppInfoProvider): Builder {
            builder.addInterceptor(DeviceHeadersInterceptor(appInfoProvider))
            return this
        }

        fun addCertificatePinner() : Builder {
            // When the debug flag disables SSL pinning, the client is built without any pinner.
            if (!DebugFlags.isSslPinningDisabled()) {
                builder.certificatePinner(CertificatePinning.certificatePinner)
            }

            return this
        }

        fun build(): OkHttpClient {
            return builder.build()
        }
    }

}
