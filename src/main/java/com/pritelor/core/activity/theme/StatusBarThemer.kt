/*
 * Colors the window's status bar only when the use_status_bar_color resource is true and the theme
 * returns a non-null color; otherwise the window is untouched.
 */
package com.pritelor.core.activity.theme

import androidx.appcompat.app.AppCompatActivity
import app.util.callback.BiCallback
import com.selbero.azimov.BoolResources

class StatusBarThemer : BiCallback<AppCompatActivity, Theme> {
    override fun accept(
        themeable: AppCompatActivity,
        theme: Theme
    ) {
        if (themeable.resources.getBoolean(BoolResources.use_status_bar_color)) {
            val originalStatusBarColor = theme.getStatusBarColor()

            if (originalStatusBarColor != null) {
                themeable.window.statusBarColor = originalStatusBarColor
            }
        }
    }
}
