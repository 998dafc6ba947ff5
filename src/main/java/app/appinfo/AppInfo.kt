/*
 * Copies one AppInfoProvider.State into read-only open properties once, at construction, so later
 * reads never go back to the provider. Most text fields turn a null source into an empty string,
 * while eventId, platform, eventCode and attendeeDbVersion keep null. Several properties read
 * differently named state fields, for example deviceId from installId and appCode from
 * installSource. The file-level Suppress lets these open properties be assigned in init instead of
 * at their declarations.
 */
@file:Suppress("MUST_BE_INITIALIZED_OR_FINAL_OR_ABSTRACT")
package app.appinfo

import android.net.Uri

/**
 * Class that stores the app info in an easy to access structure.
 */
open class AppInfo internal constructor(t: AppInfoProvider.State) {

    open val eventId: String?

    open val brand: String

    open val deviceId: String

    open val model: String

    open val device: String

    open val environment: String

    open val baseUri: Uri

    open val packageId: String

    open val extra: String

    open val productVersion: String

    open val scheduleDbVersion: Int

    open val attendeeDbVersion: String?

    open val appVersion: Int

    open val osVersion: String

    open val platform: String?

    open val appCode: String

    open val eventCode: String?

    init {
        deviceId = t.installId ?: ""
        brand = t.brand ?: ""
        device = t.device ?: ""
        model = t.model ?: ""
        // eventId takes the state's extra field, while the extra property below takes
        // attendeeGroupCode.
        eventId = t.extra
        osVersion = t.osVersion ?: ""
        packageId = t.packageName ?: ""
        productVersion = t.productVersion ?: ""
        platform = t.buildVariant
        appVersion = t.buildNumber
        appCode = t.installSource ?: ""
        // A missing base URL becomes a Uri parsed from an empty string rather than null, so
        // baseUri is never null.
        baseUri = t.baseUrl ?: Uri.parse("")
        eventCode = t.flavor
        attendeeDbVersion = t.attendeeDbInfo
        scheduleDbVersion = t.metric
        environment = t.clusterGroup ?: ""
        extra = t.attendeeGroupCode ?: ""
    }
}
