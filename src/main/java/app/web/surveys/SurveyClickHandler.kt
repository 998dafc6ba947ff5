/*
 * Turns a tapped survey into a Nav for "/web" with its title and URL, plus the open-externally
 * flag read from the component at each click, and posts it through ReplaceInfoUtil.
 */
package app.web.surveys

import app.appinfo.Product
import app.weltera.WebSurveyComponent
import com.selbero.azimov.favorite2.Nav
import com.selbero.azimov.util.ReplaceInfoUtil

internal class SurveyClickHandler : WebSurveyAdapter.OnSurveyClickListener {

    override fun onSurveyClick(survey: WebSurveyModel.ListModel.Survey) {
        ReplaceInfoUtil.post(
            Nav("/web").apply {
                title = survey.title
                targetUrl = survey.url
                isOpenExternally =
                    Product.getInstance().getLazyComponent(WebSurveyComponent::class.java).strings.isOpenExternally
            }
        )
    }
}
