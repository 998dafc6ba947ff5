package com.pritelor.ui.theming.repo

import com.pritelor.ui.theming.repo.local.ThemeCache
import com.pritelor.ui.theming.repo.local.VersionHashPersistence
import com.pritelor.ui.theming.repo.remote.ThemeService

/**
 * Repository abstracting access to theme retrieval, fetching and caching.
 *
 */
open class ThemeRepository(
    // Retrieval / network service
    private val themeService: ThemeService,
    // Cache for persisting the latest theme version
    private val themeCache: ThemeCache,
    // Persistence for the hash value that determines the current version of the cached theme
    private val versionHashPersistence: VersionHashPersistence
)
