/*
 * Listens for app info changes and mirrors them into a CrashHandler as attributes. When the
 * observer gets a provider, it subscribes to that provider's info stream on the io scheduler and
 * runs sendReport for every emitted AppInfo. Errors from the stream are swallowed by an empty
 * handler.
 */
package app.appinfo

import android.annotation.SuppressLint
import app.crash2.CrashHandler
import app.core.components.AppInfoObserver
import io.reactivex.schedulers.Schedulers

/**
 * An observer that implements logic to report the changes to the given reporter.
 */

class CrashReportObserver(private val reporter: CrashHandler) : AppInfoObserver<AppInfoProvider>() {

    @SuppressLint("CheckResult")
    override fun onInfo(info: AppInfoProvider) {
        val subscribeOn = info.observeInfo().subscribeOn(Schedulers.io())
        // The empty error consumer means a failing stream stops reporting with no log or retry.
        subscribeOn.subscribe({ sendReport(it) }, { })
    }

    private fun sendReport(appInfo: AppInfo) {
        reporter.setAttribute("app_code", appInfo.appCode)
        // A null event code removes the earlier event_code key, so the reporter does not keep a
        // value from a previous event.
        val eventCode = appInfo.eventCode
        if (eventCode != null) {
            reporter.setAttribute("event_code", eventCode)
        } else {
            reporter.removeKey("event_code")
        }
        val environment = appInfo.environment
        if (environment != null) {
            reporter.setAttribute("cluster_group", environment)
        } else {
            reporter.removeKey("cluster_group")
        }

        // base uri
        reporter.setAttribute("eventbase_uri", appInfo.baseUri)

        // Other relevant info
        reporter.setAttribute("schedule_database_version", appInfo.scheduleDbVersion)
        // Attribute values are passed as they are; the reporter decides how to turn them into
        // text.
        reporter.setAttribute("product_version", appInfo.productVersion)
    }
}
