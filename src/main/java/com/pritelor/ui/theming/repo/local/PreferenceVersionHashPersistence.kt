package com.pritelor.ui.theming.repo.local

import app.appinfo.PrefsProvider

/**
 * Preference backed persistence for the current version hash of the currently cached theme.
 */
class PreferenceVersionHashPersistence(
    // Provider helper for preferences abstraction
    private val preferenceHelper: PrefsProvider
): VersionHashPersistence {

    /**
     * Declared empty; extension members can still be attached to it.
     */
    companion object

}
