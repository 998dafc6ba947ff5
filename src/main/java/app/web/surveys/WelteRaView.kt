/*
 * The contract WelteRaPresenter drives: one or two tab models through setViewModels, or an error
 * or login screen with an image, texts and a button title.
 */
package app.web.surveys

import android.graphics.drawable.Drawable
import app.core.components.view.MvpView

/**
 * WelteRaView
 */
interface WelteRaView : MvpView<List<WebSurveyModel>> {
    fun showEmptyState(image: Drawable?, title: String?, subtitle: String?, buttonTitle: String?)
    fun showLoginPrompt(image: Drawable?, title: String?, subtitle: String?, buttonTitle: String?)

    fun setViewModels(viewModels: List<WebSurveyModel>)
}
