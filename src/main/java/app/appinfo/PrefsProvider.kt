package app.appinfo

import com.selbero.azimov.model.PrefsGlobal
import com.selbero.azimov.prefs.PreferenceStore
import com.selbero.azimov.services.Sync

/**
 * Provides the global and the sync preference stores.
 */

open class PrefsProvider {

    /**
     * Returns the global preferences.
     */
    open fun getGlobalPrefs(): PreferenceStore {
        // Methods are open so a subclass can supply other stores. Each call asks the accessors
        // again.
        return PrefsGlobal.getInstance()
    }

    /**
     * Returns the sync preferences.
     */
    open fun getSyncPrefs(): PreferenceStore {
        return Sync.getPreference()
    }

}
