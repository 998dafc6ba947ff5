/*
 * Describes the survey screen. Implementers supply the survey source and the path. The defaults
 * provide the fragment, the tab menu factory and a new WebSurveyStrings on each access to strings.
 */
package app.weltera

import app.core.screens.BaseComponent
import app.menu.drawer.TabMenuItem
import app.menu.drawer.ViewHolderFactory
import app.weltera.model.WebSurveySource
import app.web.surveys.WelteRaFragment
import androidx.fragment.app.Fragment

interface WebSurveyComponent : BaseComponent {
    val strings: WebSurveyStrings
        get() = WebSurveyStrings()
    val surveySource: WebSurveySource

    override fun getPath(): String

    fun getFragment(): Fragment {
        return WelteRaFragment()
    }

    fun getViewHolderFactory(): ViewHolderFactory {
        return TabMenuItem.FACTORY
    }

    override fun getDelegate(): Fragment = getFragment()

    override fun getParams(): ViewHolderFactory = getViewHolderFactory()

    companion object

}
