/*
 * Persists the opt-in flag in Preferences under one key, reading true until set; config is held
 * for subclasses, which supply the rest of OptInStore.
 */
package app.optin

import app.push.strings.RichPushStrings
import com.selbero.azimov.model.Preferences

abstract class BaseOptInStore(
    open val config: RichPushStrings
) : OptInStore {

    override var isOptedIn: Boolean
        get() = Preferences.getPreferences().getBoolean(PREF_IS_OPTED_IN, true)
        set(isOptedIn) {
            Preferences.getPreferences().putBoolean(PREF_IS_OPTED_IN, isOptedIn)
        }

    companion object {

        private const val PREF_IS_OPTED_IN = "pref_is_opted_in"
    }
}
