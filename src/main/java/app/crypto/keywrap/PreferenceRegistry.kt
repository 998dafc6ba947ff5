/*
 * Hands out one SecurePreference per event code, created on first request and cached, next to a
 * fixed global store; removing an event drops it from the cache and clears its stored values.
 */
package app.crypto.keywrap

import android.content.Context
import app.core.components.AppInfoSource
import com.selbero.azimov.interfaces.PreferenceStore

class PreferenceRegistry(private val context: Context) : AppInfoSource {
    private val registries = LinkedHashMap<String, SecurePreference>()
    val globalPreferences: PreferenceStore = SecurePreference(context, "com.pritelor.core.preferences.global")

    companion object {
        private const val PREFERENCES_NAME_PREFIX = "com.pritelor.core.preferences."
    }

    fun forEvent(eventCode: String): PreferenceStore {
        return registries.getOrPut(eventCode) {
            SecurePreference(context, "$PREFERENCES_NAME_PREFIX$eventCode")
        }
    }

    fun removeEvent(eventCode: String) {
        // An event code that is not in the cache clears nothing.
        registries.remove(eventCode)?.clear()
    }

    override fun initialize() { }
}
