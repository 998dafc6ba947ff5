package app.push

import android.content.Context
import app.core.components.AppInfoSource
import app.optin.OptInStore
import app.optin.PushOptInStore
import app.push.inbox.RichPushMessageSource
import app.push.menu.PushFeatures
import app.push.strings.RichPushStrings
import com.selbero.azimov.model.Preferences
import com.urbanairship.UAirship
import messages.MessageRepositoryImpl

/**
 * The push component: its texts and the inbox over the messages the push service keeps.
 */
open class PushAppComponent(protected val context: Context) : AppInfoSource {

    open val strings: RichPushStrings by lazy { RichPushStrings() }

    protected open val optIn: OptInStore by lazy { PushOptInStore(strings) }

    protected open val features: PushFeatures by lazy { PushFeatures(MessageRepositoryImpl(RichPushMessageSource())) }

    open fun inbox(): PushFeatures = features

    open fun optInStore(): OptInStore = optIn

    open fun emptyViewData(): InboxEmptyViewData = InboxEmptyViewData(strings.inboxEmptyTitle, strings.inboxErrorTitle)

    protected open val token: PushToken by lazy { PushToken() }

    open fun getPushService(): PushService = PushService()

    open fun getCapabilities(): Capabilities = Capabilities(optIn)

    open fun getOptInSettings(): OptInSettings = OptInSettings(optIn)

    open fun getPushSettings(): PushSettings = PushSettings(optIn)

    /** The device's push token, as the login request sends it. */
    open fun getTokenProvider(): PushToken = token

    /** The device's push token, as the token refresh request sends it. */
    open fun getTokenInfo(): PushToken = token

    /** The push service of the airship. */
    open class PushService {
        /** The channel id of this install. */
        open fun getPushId(): String? = UAirship.C().v().channelId
    }

    /** What the push service offers the settings screen. */
    open class Capabilities(private val optIn: OptInStore) {
        open fun hasPushOptIn(): Boolean = optIn.isAvailable

        open fun hasLocationPush(): Boolean = true
    }

    /** The user's push choices: push notifications (the opt-in) and location-based pushes. */
    open class OptInSettings(private val optIn: OptInStore) {
        open fun isPushEnabled(): Boolean = optIn.isOptedIn

        open fun setPushEnabled(enabled: Boolean) {
            optIn.isOptedIn = enabled
            UAirship.C().v().userNotificationsEnabled = enabled
        }

        open fun isLocationPushEnabled(): Boolean =
            Preferences.getPreferences().getBoolean(PREF_LOCATION_PUSH_ENABLED, false)

        open fun setLocationPushEnabled(enabled: Boolean) {
            Preferences.getPreferences().putBoolean(PREF_LOCATION_PUSH_ENABLED, enabled)
        }
    }

    /** Whether pushes reach the user: opted in and user notifications on. */
    open class PushSettings(private val optIn: OptInStore) {
        open fun isEnabled(): Boolean = optIn.isOptedIn && UAirship.C().v().userNotificationsEnabled
    }

    /** The push token of this install under the key the API takes it by. */
    open class PushToken {
        open fun getKey(): String = KEY_PUSH_TOKEN

        open fun getToken(): String? = UAirship.C().v().channelId

        open fun getValue(): String? = getToken()
    }

    companion object {
        private const val PREF_LOCATION_PUSH_ENABLED = "pref_location_push_enabled"
        private const val KEY_PUSH_TOKEN = "push_token"
    }
}
