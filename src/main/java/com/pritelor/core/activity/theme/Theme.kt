/*
 * Contract read by the themers and ThemeController; a null status bar color means the status bar
 * is left unchanged.
 */
package com.pritelor.core.activity.theme

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes

abstract class Theme {
    abstract fun getBackground(): Drawable
    @ColorInt abstract fun getTextColor(): Int
    abstract fun getTextStyle(): Int
    @ColorInt abstract fun getStatusBarColor(): Int?
    @StyleRes abstract fun getThemeResId(): Int
}
