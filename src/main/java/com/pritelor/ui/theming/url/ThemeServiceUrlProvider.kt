package com.pritelor.ui.theming.url

import android.content.Context
import com.selbero.azimov.R
import com.selbero.azimov.Settings

/**
 * A URL provider for the theming service URL(s).
 *
 * Allows the theme server's base url to be replaced through a config setting.
 */
open class ThemeServiceUrlProvider(private val context: Context) {

    /**
     * Gets the base URL to connect to the theme server
     */
    open fun getBaseUrl(): String =
        Settings.getString(
            "CONFIG_theming_service_base_url"
        ) ?: context.getString(
            R.string.theming_service_base_url
        )

}
