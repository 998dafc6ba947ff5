package app.core.feature.engagement.survey.model

import com.platform.features.modules.surveys.dto.SurveyDTO

/**
 * The outcome of loading the surveys related to an object, or of one step of the local survey
 * update: the surveys found, or an error whose reason may be null.
 */
sealed class RelatedSurveysResult {

    data class RelatedSurveysSuccess(val items: List<SurveyDTO>) : RelatedSurveysResult()

    data class AnswerSubmitError(val reason: Throwable?) : RelatedSurveysResult()
}
