/*
 * Applies a MegTheme to an activity's action bar. It sets the theme's title, and when the theme
 * has a background drawable, it shows that drawable as the logo in place of the title text.
 */
package app.ui.theme

import androidx.appcompat.app.AppCompatActivity
import app.util.callback.BiCallback
import com.pritelor.core.activity.theme.Theme

class MegThemeApplier(private val megTheme: MegTheme) : BiCallback<AppCompatActivity, Theme> {

    override fun accept(themeable: AppCompatActivity, theme: Theme) {
        themeable.supportActionBar?.setTitle(megTheme.getTitle(themeable))

        // When getBackground returns null, the title set above stays visible.
        themeable.supportActionBar?.also { actionBar ->
            megTheme.getBackground(themeable)?.also {
                actionBar.setLogo(it)
                actionBar.setDisplayShowTitleEnabled(false)
                actionBar.setDisplayShowHomeEnabled(true)
            }
        }
    }
}
