/*
 * Supplies theme values from app resources and picks the dark or light style by a boolean resource
 * read once at construction. The drawable and text color lookups try the ResourceUtils2 builders
 * first and fall back to fixed resources, so those two always resolve, while the status bar color
 * may be null.
 */
package com.pritelor.core.activity.theme

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import com.selbero.azimov.AppIntegerIds
import com.selbero.azimov.BoolResources
import com.selbero.azimov.ColorRes
import com.selbero.azimov.DrawableIds
import com.selbero.azimov.StyleIds
import com.selbero.azimov.model.ResourceUtils2

open class DefaultTheme(protected val context: Context) : Theme() {
    private val useDarkTheme: Boolean

    init {
        // Cached here so getThemeResId, and subclasses through isDarkTheme, all see one value for
        // the life of the instance.
        useDarkTheme = context.resources.getBoolean(BoolResources.use_dark_theme)
    }

    override fun getBackground(): Drawable {
        val bgDrawable = ResourceUtils2.DrawableBuilder
            .with(context)
            .res(DrawableIds.actionbar_bg)
            .get()
        // Falls back to a plain ColorDrawable of the actionbar_bg color when the builder returns
        // null.
        return if (bgDrawable != null) bgDrawable else ColorDrawable(
            ContextCompat.getColor(
                context,
                ColorRes.actionbar_bg
            )
        )
    }

    @ColorInt
    override fun getTextColor(): Int {
        val textColor = ResourceUtils2.ThemeColorBuilder
            .with(context)
            .res(ColorRes.actionbar_textColor)
            .get()
        return if (textColor != null) textColor else ContextCompat.getColor(
            context,
            ColorRes.actionbar_textColor
        )
    }

    override fun getTextStyle(): Int {
        return context.resources.getInteger(AppIntegerIds.actionbar_textStyle)
    }

    @ColorInt
    override fun getStatusBarColor(): Int? {
        return ResourceUtils2.ThemeColorBuilder
            .with(context)
            .res(ColorRes.statusBar)
            .get()
    }

    @StyleRes
    override fun getThemeResId(): Int {
        return if (useDarkTheme) StyleIds.Theme_AzimovTheme else StyleIds.Theme_AzimovTheme_Light
    }

    protected fun isDarkTheme(): Boolean {
        return useDarkTheme
    }
}
