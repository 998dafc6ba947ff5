/*
 * An OkHttp interceptor that rebuilds every outgoing request with X-EB-* headers and then passes
 * it down the chain. The values come from a fresh AppInfo snapshot taken for each request.
 * Nullable values are sent as empty strings rather than left out.
 */
package app.net.http

import app.appinfo.AppInfoProvider
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Puts basic device info into the request headers.
 */
class DeviceHeadersInterceptor(private val appInfoProvider: AppInfoProvider) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // Taking the snapshot per request keeps the headers current when the app info changes
        // between calls.
        val appInfo = appInfoProvider.snapshot()

        // header() replaces any existing value with the same name rather than adding a second one.
        builder.header("X-EB-DeviceID", appInfo.deviceId)
        builder.header("X-EB-Platform", "Android")
        builder.header("X-EB-PlatformVersion", appInfo.osVersion)
        builder.header("X-EB-Device", appInfo.device)

        builder.header("X-EB-AppID", appInfo.packageId)
        builder.header("X-EB-ProductVersion", appInfo.productVersion)
        builder.header("X-EB-Build", appInfo.appVersion.toString())
        builder.header("X-EB-cluster-group", appInfo.environment ?: "")
        builder.header("X-EB-CID", appInfo.appCode)

        // The event code is sent under two header names, and both are empty when it is null.
        builder.header("X-EB-event-code", appInfo.eventCode ?: "")
        builder.header("X-EB-PID", appInfo.eventCode ?: "")

        builder.header("X-EB-Schedule", appInfo.scheduleDbVersion.toString())
        builder.header("X-EB-Attendees", appInfo.attendeeDbVersion ?: "")

        val request = builder.build()
        return chain.proceed(request)
    }


}
