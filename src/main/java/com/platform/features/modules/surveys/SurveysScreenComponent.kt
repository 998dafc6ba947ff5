package com.platform.features.modules.surveys

import app.core.screens.BaseComponent
import survey.di.SurveyContent

/**
 * The survey screen's feature: its route, its fragment, its menu row and its texts.
 */
interface SurveysScreenComponent : BaseComponent {

    /** The texts of the survey screen's empty, error and login states and of its submit button. */
    fun getStrings(): SurveyContent
}
