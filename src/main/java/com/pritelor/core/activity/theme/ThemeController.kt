/*
 * Applies a Theme to an activity in stages: the style resource at construction, the bar themers in
 * array order on applyTheme, and a styled, colored title on setTitle.
 */
package com.pritelor.core.activity.theme

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.appcompat.app.AppCompatActivity
import app.util.callback.BiCallback
import com.selbero.azimov.util.TextStyler

open class ThemeController
@JvmOverloads
constructor(
    private val activity: AppCompatActivity,
    private val theme: Theme = DefaultTheme(activity),
    private vararg val themers: BiCallback<AppCompatActivity, Theme> = arrayOf(
        ActionBarThemer(),
        StatusBarThemer()
    )
) {
    private val styler = TextStyler.create(activity.applicationContext)

    init {
        // Runs in the constructor because Android needs setTheme before the activity's content
        // view is inflated.
        activity.setTheme(theme.getThemeResId())
    }

    fun applyTheme() {
        themers.forEach { fn -> fn.accept(activity, theme) }
    }

    fun setTitle(title: String) {
        activity.supportActionBar?.let {
            val styled = styler.styled(title, theme.getTextStyle())
            // EXCLUSIVE_INCLUSIVE lets text later inserted at the end of the title take the color
            // too.
            styled.setSpan(
                ForegroundColorSpan(theme.getTextColor()),
                0,
                title.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )

            it.title = styled
        }
    }
}
