package com.pritelor.ui.theming.feature

/**
 * Feature source of information for all things Theming related.
 *
 */
interface ThemeFeatureSource
