package com.pritelor.ui.theming.repo.remote

/**
 * Retrieval / network service for theme data
 */
interface ThemeService {



}
