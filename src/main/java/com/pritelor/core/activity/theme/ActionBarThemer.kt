/*
 * Paints the support action bar background with the theme's drawable; activities without a support
 * action bar are skipped.
 */
package com.pritelor.core.activity.theme

import androidx.appcompat.app.AppCompatActivity
import app.util.callback.BiCallback

class ActionBarThemer : BiCallback<AppCompatActivity, Theme> {
    override fun accept(
        themeable: AppCompatActivity,
        theme: Theme
    ) {
        themeable.supportActionBar?.setBackgroundDrawable(theme.getBackground())
    }
}
