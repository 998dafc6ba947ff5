/*
 * Supplies the toolbar colors for NavActivity's theme from two color resource ids, plus the
 * showToolbar flag that NavActivity reads when it sets up its toolbar.
 */
package com.pritelor.core.activity

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.pritelor.core.activity.theme.NoTitleBarTheme
import com.pritelor.core.activity.theme.Theme
import com.selbero.azimov.model.ResourceUtils2

/**
 * Color theme for the toolbar.
 */
class ToolbarTheme(activity: NavActivity,
                   @ColorRes private val toolbarColor: Int,
                   @ColorRes private val toolbarTextColor: Int,
                   val showToolbar:Boolean)
    : NoTitleBarTheme(activity) {

    override fun getBackground(): Drawable = ColorDrawable(ContextCompat.getColor(context, toolbarColor))

    /**
     * Uses the value from ThemeColorBuilder when there is one, and otherwise the plain resource
     * color.
     */
    override fun getTextColor(): Int =
            ResourceUtils2.ThemeColorBuilder.with(context)
                    .res(toolbarTextColor)
                    .get() ?: ContextCompat.getColor(context, toolbarTextColor)

    /**
     * There is no fallback here, so a null result is passed on to the caller.
     */
    override fun getStatusBarColor(): Int? =
            ResourceUtils2.ThemeColorBuilder.with(context)
                    .res(toolbarColor)
                    .get()

}
