/*
 * Adds a fixed set of X-EB headers describing the device, the app build and the event to every
 * request, reading one snapshot of the app info per request.
 */
package com.app.modules.network

import app.appinfo.AppInfoProvider
import okhttp3.Interceptor
import okhttp3.Response

class AppInfoHeadersInterceptor(private val appInfoProvider: AppInfoProvider) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain
            .request()
            .newBuilder()
            .apply {
                // Taken inside apply, so each request gets the values current when it is sent.
                val appInfo = appInfoProvider.snapshot()
                // addHeader appends rather than replaces, so a request that already has one of
                // these names ends up with both values.
                this.addHeader("X-EB-DeviceID", appInfo.deviceId)
                this.addHeader("X-EB-Platform", "Android")
                this.addHeader("X-EB-PlatformVersion", appInfo.osVersion)
                this.addHeader("X-EB-Device", appInfo.device)
                this.addHeader("X-EB-AppID", appInfo.packageId)
                this.addHeader("X-EB-ProductVersion", appInfo.productVersion)
                this.addHeader("X-EB-Build", appInfo.appVersion.toString())
                // orEmpty sends an empty value instead of passing null, which OkHttp's header
                // builder rejects.
                this.addHeader("X-EB-cluster-group", appInfo.environment.orEmpty())
                this.addHeader("X-EB-CID", appInfo.appCode)
                this.addHeader("X-EB-event-code", appInfo.eventCode.orEmpty())
                this.addHeader("X-EB-PID", appInfo.eventCode.orEmpty())
                this.addHeader("X-EB-Schedule", appInfo.scheduleDbVersion.toString())
                this.addHeader("X-EB-Attendees", appInfo.attendeeDbVersion.orEmpty())

            }
            .build()
            .let(chain::proceed)
}
