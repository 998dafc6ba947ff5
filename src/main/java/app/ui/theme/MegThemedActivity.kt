/*
 * Builds a ThemeController for an activity from a no-title-bar theme, a status bar themer, and a
 * MegThemeApplier carrying the given MegTheme.
 */
package app.ui.theme

import androidx.appcompat.app.AppCompatActivity
import com.pritelor.core.activity.theme.NoTitleBarTheme
import com.pritelor.core.activity.theme.StatusBarThemer
import com.pritelor.core.activity.theme.ThemeController

class MegThemedActivity(activity: AppCompatActivity,
                        megTheme: MegTheme) : ThemeController(activity,
        NoTitleBarTheme(activity),
        StatusBarThemer(),
        MegThemeApplier(megTheme))
