package com.pritelor.ui.theming.repo.local

/**
 * Persistence for the current version hash
 */
interface VersionHashPersistence {



}
