package com.pritelor.ui.theming.repo.local

/**
 * Cache for persisting the latest theme version
 */
interface ThemeCache {



}
