/*
 * Implements SurveysScreenComponent for the survey screen: a fixed path, a fragment, a factory for
 * its drawer row and its text bundle. Each getter builds a new object on every call, so nothing is
 * kept between calls.
 */
package survey.di

import android.view.LayoutInflater
import android.view.ViewGroup
import app.appinfo.Product
import app.menu.drawer.ViewHolderFactory
import app.navigation.presenter.holder.MenuViewHolder
import app.survey.ui.SurveyFragment
import app.survey.ui.SurveysMenuItemViewHolder
import com.platform.features.modules.surveys.SurveysScreenComponent
import com.selbero.azimov.R
import com.selbero.azimov.Settings

/**
 * The survey screen (/surveys): its fragment, its side menu row, which links to the current event
 * when the menu item names no object, and its texts, each a setting that falls back to the bundled
 * string of the same name.
 */
class SurveysModule(private val product: Product) : SurveysScreenComponent {

    override fun getPath(): String = "/surveys"

    /**
     * A new SurveyFragment each time, so no fragment instance is shared between hosts.
     */
    override fun getDelegate(): androidx.fragment.app.Fragment = SurveyFragment()

    override fun getParams(): ViewHolderFactory = object : ViewHolderFactory {
        // Inflates the drawer row layout with attachToRoot false, leaving attaching to the list
        // that holds the row, and hands the product on to the holder.
        override fun create(parent: ViewGroup): MenuViewHolder =
            SurveysMenuItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_menudrawer_tab, parent, false),
                product
            )
    }

    /**
     * Every text passes the same name twice, once as the setting key and once as the R.string
     * resource. A new text therefore needs both a setting key and a bundled string. The named
     * arguments keep the nine same-typed strings from being swapped.
     */
    override fun getStrings(): SurveyContent = SurveyContent(
        emptyTitle = Settings.getStringRes("SEMANTICS_surveys_empty_title", R.string.SEMANTICS_surveys_empty_title),
        emptyMessage = Settings.getStringRes("SEMANTICS_surveys_empty_message", R.string.SEMANTICS_surveys_empty_message),
        errorTitle = Settings.getStringRes("SEMANTICS_surveys_error_title", R.string.SEMANTICS_surveys_error_title),
        errorMessage = Settings.getStringRes("SEMANTICS_surveys_error_message", R.string.SEMANTICS_surveys_error_message),
        loginTitle = Settings.getStringRes("SEMANTICS_surveys_login_title", R.string.SEMANTICS_surveys_login_title),
        loginMessage = Settings.getStringRes("SEMANTICS_surveys_login_message", R.string.SEMANTICS_surveys_login_message),
        loginButton = Settings.getStringRes("SEMANTICS_surveys_login_button", R.string.SEMANTICS_surveys_login_button),
        submittedMessage = Settings.getStringRes("SEMANTICS_surveys_submitted_message", R.string.SEMANTICS_surveys_submitted_message),
        unsubmittedMessage = Settings.getStringRes("SEMANTICS_surveys_unsubmitted_message", R.string.SEMANTICS_surveys_unsubmitted_message)
    )
}
