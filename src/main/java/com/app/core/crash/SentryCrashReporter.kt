/*
 * A CrashReporter that forwards attributes to Sentry as tags. The Sentry client is created only
 * when neither the debug settings nor the app's debuggable flag report a debug build. Otherwise
 * the client stays null, and setAttribute and removeKey do nothing through their safe calls.
 */
package com.app.core.crash

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import app.crash2.CrashReporter
import app.appinfo.DebugSettings
import com.selbero.azimov.StringRes
import io.sentry.Sentry
import io.sentry.SentryClient
import io.sentry.android.AndroidSentryClientFactory

class SentryCrashReporter(private val context: Context) : CrashReporter {

    private val sentry: SentryClient?

    init {
        sentry = if (DebugSettings.getInstance().isDebugMode() || isDebugBuild()) {
            null
        } else {
            val dsn = context.getString(StringRes.sentry_dsn)
            // The DSN comes from a string resource, and the Sentry.init result becomes the only
            // client this reporter uses.
            Sentry.init(dsn, AndroidSentryClientFactory(context))
        }
    }

    private fun isDebugBuild(): Boolean {
        try {
            val pi = context.packageManager.getPackageInfo(context.packageName, 0)
            // Kotlin's infix "and" binds tighter than "!=", so this tests whether the debuggable
            // bit is set in the flags.
            return 0 != pi.applicationInfo!!.flags and ApplicationInfo.FLAG_DEBUGGABLE
        } catch (e: PackageManager.NameNotFoundException) {
            // If the package cannot be found, the app is treated as a non-debug build.
            return false
        }
    }

    override fun setAttribute(key: String, value: Any) {
        // Every value is sent as its toString() text, because Sentry tags are strings.
        sentry?.context?.addTag(key, value.toString())
    }

    override fun removeKey(key: String) {
        sentry?.context?.removeTag(key)
    }

}
