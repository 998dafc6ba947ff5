package app.weltera

import app.core.screens.BaseComponent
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

    fun getFragment(): h_2 {
        return WelteRaFragment()
    }

    fun getViewHolderFactory(): ViewHolderFactory {
        return TabMenuItem.FACTORY
    }

    override fun getDelegate(): h_2 = getFragment()

    override fun getParams(): ViewHolderFactory = getViewHolderFactory()

    companion object

}
