package app.survey.ui

import com.platform.core.mvp.MvpPresenter

/**
 * Presenters for the surveys screen extend this to drive a SurveysView.
 */
abstract class SurveysPresenterBase : MvpPresenter<SurveysView>()
