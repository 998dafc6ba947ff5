/*
 * Assembles OkHttp clients for the API and holds the shared certificate pins and JSON media type.
 * Builder wraps one OkHttpClient.Builder; each add method configures it and returns the same
 * Builder so calls can chain, and build produces the client. Interceptors run in the order they
 * are added, so call order decides which headers a later interceptor sees.
 */
package com.app.modules.network

import app.appinfo.AppInfoProvider
import app.roles.store.SyncManager
import com.selbero.azimov.api.ApiEndpoint
import com.selbero.azimov.services.ProfileSaveCompat
import app.appinfo.DebugSettings
import okhttp3.CertificatePinner
import okhttp3.MediaType
import okhttp3.OkHttpClient

object ApiClient {

    class Builder(private val builder: OkHttpClient.Builder = OkHttpClient.Builder()) {

        fun addAccessTokenInterceptor(userManager: SyncManager): Builder =
                builder.addInterceptor(AccessTokenInterceptor(userManager))
                        .run { this@Builder }

        /**
         * When the debug setting disables pinning, no pinner is set and connections get only
         * OkHttp's default certificate checks.
         */
        fun addCertificatePinner(): Builder =
                builder.apply {
                    if (!DebugSettings.getInstance().isSslPinningDisabled()) {
                        certificatePinner(ApiClient.certificatePinner)
                    }
                }
                        .run { this@Builder }


        fun addAppInfoInterceptor(appInfoProvider: AppInfoProvider): Builder =
                builder.addInterceptor(AppInfoHeadersInterceptor(appInfoProvider))
                        .run { this@Builder }

        fun addAccessTokenAuthenticator(userManager: SyncManager): Builder =
                builder.authenticator(AccessTokenAuthenticator(userManager))
                        .run { this@Builder }

        /**
         * Installs the refresher as an application interceptor, not as an authenticator. It gets
         * its own AccessTokenInterceptor, which it uses to re-send requests after a refresh.
         */
        fun addRefreshingAuthenticator(
            userManager: SyncManager,
            appInfoProvider: AppInfoProvider,
            baseUrl: String = ApiEndpoint.getBaseUrl(),
            saveProfileCompat: ProfileSaveCompat = ProfileSaveCompat()
        ): Builder =
                builder.addInterceptor(
                    RefreshingAuthenticator(
                        userManager,
                        appInfoProvider,
                        AccessTokenInterceptor(userManager),
                        baseUrl,
                        saveProfileCompat
                    )
                )
                        .run { this@Builder }

        fun build(): OkHttpClient = builder.build()
    }

    /**
     * Each host pattern lists several SHA-256 pins. OkHttp accepts a connection to a matching host
     * when at least one pin matches its certificate chain.
     */
    val certificatePinner = with(CertificatePinner.Builder()) {
        add("*.service.example", "sha256/xYYztDKDa/zmqMstJNiei+xhUABIQbawJrQP9OhsQhc=")
        add("*.service.example", "sha256/8Rw90Ej3Ttt8RRkrg+WYDS9n7IS03bk5bjP/UXPtaY8=")
        add("*.service.example", "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=")
        add("*.cdn.example", "sha256/++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=")
        add("*.cdn.example", "sha256/KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I=")
        build()
    }

    /**
     * Shared by both refresh body builders.
     */
    val mediaType = MediaType.parse("application/json; charset=utf-8")
}
