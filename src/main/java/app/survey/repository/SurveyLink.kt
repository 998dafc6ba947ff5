package app.survey.repository

import app.survey.store.LinkedObject

/**
 * What surveys to query: those of a link type and survey type, under an optional parent, and
 * linked to an object or (when objectLink is null) to none.
 */
data class SurveyLink(
    val linkType: String,
    val surveyType: String,
    val objectLink: LinkedObject? = null,
    val linkParent: String? = null
)
