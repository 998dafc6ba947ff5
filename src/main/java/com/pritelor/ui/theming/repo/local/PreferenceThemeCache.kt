package com.pritelor.ui.theming.repo.local

import app.appinfo.PrefsProvider

/**
 * Theme cache using preferences for storage
 */
class PreferenceThemeCache(
    // Provider helper for preferences abstraction
    private val preferenceHelper: PrefsProvider
): ThemeCache {

    /**
     * Declared empty; extension members can still be attached to it.
     */
    companion object

}
