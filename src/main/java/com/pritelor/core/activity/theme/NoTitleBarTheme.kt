/*
 * Keeps every DefaultTheme value and only swaps the theme resource for the NoTitleBar variant of
 * the dark or light style.
 */
package com.pritelor.core.activity.theme

import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import com.selbero.azimov.StyleIds

open class NoTitleBarTheme(activity: AppCompatActivity) : DefaultTheme(activity) {
    @StyleRes
    override fun getThemeResId(): Int {
        return if (isDarkTheme()) StyleIds.Theme_AzimovTheme_NoTitleBar else StyleIds.Theme_AzimovTheme_Light_NoTitleBar
    }
}
