/*
 * Abstract MVP presenter base bound to SurveysView; it adds no members.
 */
package app.survey.ui

import app.core.components.presenter.MvpPresenter

abstract class SurveysPresenterBase : MvpPresenter<SurveysView>()
