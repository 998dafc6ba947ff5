package app.optin

import app.push.strings.RichPushStrings
import com.selbero.azimov.model.Preferences

/**
 * The push-notification opt-in of the push component; the choice is kept by [BaseOptInStore].
 */
open class PushOptInStore(config: RichPushStrings) : BaseOptInStore(config) {

    override val description: String = ""

    override val title: String = ""

    override val isAvailable: Boolean = true

    /** Takes effect only while the user has made no choice of their own. */
    override fun setDefaultOptIn(defaultOptIn: Boolean) {
        if (!Preferences.getPreferences().contains("pref_is_opted_in")) {
            isOptedIn = defaultOptIn
        }
    }

    override fun start() {
    }
}
