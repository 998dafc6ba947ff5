/*
 * Builds a human-readable debug report by combining this AppInfo's fields with live state fetched
 * from Product components. The sources include the current user from SyncManager, the push opt-in
 * store, the beacon manager, the favorites sync preference and UnsyncedStats. Everything is read
 * at call time and formatted into one margin-trimmed block, so the text reflects the moment it is
 * built.
 */
package app.appinfo

import app.beacon.BeaconComponent
import app.roles.store.SyncManager
import app.push.PushAppComponent
import com.selbero.azimov.util.UnsyncedStats

fun AppInfo.buildDebugInfo(): String {
    val product = Product.getInstance()
    val prefs = com.selbero.azimov.model.Preferences.getInstance()
    val userProvider = product.getComponent(SyncManager::class.java)
    val beaconComponent = product.getComponent(BeaconComponent::class.java)
    // This reads the same Product singleton as product above.
    val pushComponent = Product.getInstance().getComponent(PushAppComponent::class.java)
    val devicePrefs = pushComponent.optInStore()

    val currentUser = userProvider.getCurrent()
    // The push token comes from the opt-in store's title and prints as "Not set" when it is null.
    val deviceToken = devicePrefs.title
    val isEnabled = devicePrefs.isOptedIn
    // This is null when there is no current user. Otherwise the attendee names are joined with the
    // default ", " separator, so two names a and b give "a, b".
    val userTags = currentUser?.attendees?.joinToString { it.name }
    val beaconManager = beaconComponent.getBeaconManager()
    val isLocationAlertEnabled = beaconManager.isEnabled()
    // This is null when the preference is absent, and the report then shows the text "null".
    val lastFavoriteSync = prefs.getString("PREF_FAVORITES_SYNC_LAST_TIMESTAMP", null)

    // trimMargin drops the blank first and last lines and strips each remaining line up to its
    // "|". The output therefore starts with five empty lines and then the divider, and nullable
    // values such as eventCode print as "null".
    return """
        |
        |
        |
        |
        |
        |——————————————————
        |*Device Info*:
        |Brand: ${brand}
        |Device: ${device}
        |Model: ${model}
        |OS Version: ${osVersion}
        |
        |*App Info*:
        |Package ID: ${packageId}
        |Product version: ${productVersion}
        |Application version: ${appVersion}
        |App code: ${appCode}
        |Push Device Token: ${deviceToken ?: "Not set"}
        |
        |*Event Info*:
        |Environment: ${environment}
        |Event code: ${eventCode}
        |Schedule DB version: ${scheduleDbVersion}
        |Attendee DB version: ${attendeeDbVersion}
        |
        |*User Info*:
        |User ID: ${currentUser?.accountId}
        |User roles: $userTags
        |Last favorite synced: $lastFavoriteSync
        |Unsynced Sessions: ${UnsyncedStats.getUnsyncedSessions()}
        |Unsynced External Sessions: ${UnsyncedStats.getUnsyncedExternalSessions()}
        |Location alert enabled: $isLocationAlertEnabled
        |Notification enabled: $isEnabled
    """.trimMargin()
}
