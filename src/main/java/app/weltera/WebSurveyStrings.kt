/*
 * Supplies every configurable text, flag and image of the survey screens, in four groups: pending
 * tab, completed tab, login and error. Each getter looks up Settings or Theme on every access and
 * caches nothing, so a changed setting appears on the next read. The class is open so a subclass
 * can replace any value. WebSurveyComponent returns this default.
 */
package app.weltera

import android.graphics.drawable.Drawable
import com.selbero.azimov.R
import com.selbero.azimov.Settings
import com.selbero.azimov.model.Theme

open class WebSurveyStrings {
    /**
     * Defaults to true, so the completed tab appears unless the setting turns it off. When it is
     * off, the presenter returns only the pending model.
     */
    open val isShowCompletedTab: Boolean
        get() = Settings.getBoolean("CONFIG_weltera_show_completed_tab", true)

    /**
     * Defaults to false. It is read at each survey tap.
     */
    open val isOpenExternally: Boolean
        get() = Settings.getBoolean("CONFIG_android_weltera_open_externally", false)

    /**
     * Each text pairs a Settings key with a string resource of the same name.
     */
    open val pendingTabTitle: String
        get() = Settings.getStringRes(
            "SEMANTICS_weltera_pending_tab_title",
            R.string.SEMANTICS_weltera_pending_tab_title
        )

    open val pendingEmptyTitle: String
        get() = Settings.getStringRes(
            "SEMANTICS_weltera_pending_empty_title",
            R.string.SEMANTICS_weltera_pending_empty_title
        )

    open val pendingEmptySubtitle: String
        get() = Settings.getStringRes(
            "SEMANTICS_weltera_pending_empty_subtitle",
            R.string.SEMANTICS_weltera_pending_empty_subtitle
        )

    /**
     * The presenter uses this for the empty model of the pending tab.
     */
    open val pendingEmptyImage: Drawable
        get() = Theme.GetDrawable.named("weltera_pending_empty_image").get()

    open val completedTabTitle: String
        get() = Settings.getStringRes(
            "SEMANTICS_weltera_completed_tab_title",
            R.string.SEMANTICS_weltera_completed_tab_title
        )

    open val completedEmptyTitle: String
        get() = Settings.getStringRes(
            "SEMANTICS_weltera_completed_empty_title",
            R.string.SEMANTICS_weltera_completed_empty_title
        )

    open val completedEmptySubtitle: String
        get() = Settings.getStringRes(
            "SEMANTICS_weltera_completed_empty_subtitle",
            R.string.SEMANTICS_weltera_completed_empty_subtitle
        )

    /**
     * Shown when the completed tab has no surveys.
     */
    open val completedEmptyImage: Drawable
        get() = Theme.GetDrawable.named("weltera_completed_empty_image").get()

    open val loginTitle: String
        get() = Settings.getStringRes("SEMANTICS_weltera_login_title", R.string.SEMANTICS_weltera_login_title)

    open val loginSubtitle: String
        get() = Settings.getStringRes("SEMANTICS_weltera_login_subtitle", R.string.SEMANTICS_weltera_login_subtitle)

    open val loginButtonTitle: String
        get() = Settings.getStringRes(
            "SEMANTICS_weltera_login_button_title",
            R.string.SEMANTICS_weltera_login_button_title
        )

    /**
     * The login group is shown when the attendee database is missing.
     */
    open val loginImage: Drawable
        get() = Theme.GetDrawable.named("weltera_login_image").get()

    open val errorTitle: String
        get() = Settings.getStringRes("SEMANTICS_weltera_error_title", R.string.SEMANTICS_weltera_error_title)

    open val errorSubtitle: String
        get() = Settings.getStringRes(
            "SEMANTICS_weltera_error_subtitle",
            R.string.SEMANTICS_weltera_error_subtitle
        )

    open val errorButtonTitle: String
        get() = Settings.getStringRes(
            "SEMANTICS_weltera_error_button_title",
            R.string.SEMANTICS_weltera_error_button_title
        )

    /**
     * The error group covers both failed loads and the NetworkUtils check in refresh.
     */
    open val errorImage: Drawable
        get() = Theme.GetDrawable.named("weltera_error_image").get()
}
