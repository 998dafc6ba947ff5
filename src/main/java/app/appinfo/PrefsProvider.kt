package app.appinfo

import com.selbero.azimov.model.GlobalPreferences
import com.selbero.azimov.interfaces.PreferenceStore
import com.selbero.azimov.services.SyncPrefs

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
        return GlobalPreferences.getInstance()
    }

    /**
     * Returns the sync preferences.
     */
    open fun getSyncPrefs(): PreferenceStore {
        return SyncPrefs.getCurrentPrefs()
    }

}
