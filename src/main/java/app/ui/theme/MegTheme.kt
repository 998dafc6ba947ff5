package app.ui.theme

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * The branding of a screen's action bar: its title and the logo shown in place of the title.
 */
interface MegTheme {
    fun getTitle(context: Context): CharSequence?
    fun getBackground(context: Context): Drawable?
}
