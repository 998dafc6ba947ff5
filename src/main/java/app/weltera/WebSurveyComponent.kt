package app.weltera

import app.core.base.BaseComponent
import app.menu.drawer.TabMenuItem
import app.menu.drawer.ViewHolderFactory
import app.weltera.model.WebSurveySource
import app.web.surveys.WelteRaFragment
import b.k.a.h_2

/**
 * Implementers must supply the path and survey source; strings, fragment and row factory have
 * defaults.
 */
interface WebSurveyComponent : BaseComponent {
    val strings: WebSurveyStrings
        get() = WebSurveyStrings()
    val surveySource: WebSurveySource

    override fun getPath(): String

    override fun getFragment(): h_2 {
        return WelteRaFragment()
    }

    override fun getViewHolderFactory(): ViewHolderFactory {
        return TabMenuItem.FACTORY
    }

    companion object

}
