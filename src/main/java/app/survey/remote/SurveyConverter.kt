/*
 * Maps one survey's answers between the server entry and SurveyAnswer, field by field, in both
 * directions; null strings and lists from the server become empty, so SurveyAnswer holds no nulls
 * there.
 */
package app.survey.remote

import app.survey.answers.SurveyAnswer
import app.survey.store.LinkedObject

/**
 * Converts the answers of one survey between the app's form and the server's form.
 */
object SurveyConverter {

    /**
     * A missing id, link type or link id becomes "" and missing links or questions become empty
     * lists; submitted passes through unchanged.
     */
    fun convert(survey: AnswersSyncResponse.Data.Survey): SurveyAnswer =
        SurveyAnswer(
            surveyId = survey.id.orEmpty(),
            linkedObjects = survey.links.orEmpty().map {
                LinkedObject(type = it.type.orEmpty(), id = it.id.orEmpty())
            },
            submitted = survey.submitted,
            answers = survey.questions.orEmpty()
        )

    /**
     * Each SurveyAnswer field maps straight back to its server field.
     */
    fun convert(surveyAnswer: SurveyAnswer): AnswersSyncResponse.Data.Survey =
        AnswersSyncResponse.Data.Survey(
            id = surveyAnswer.surveyId,
            submitted = surveyAnswer.submitted,
            links = surveyAnswer.linkedObjects.map {
                AnswersSyncResponse.Data.Survey.Link(id = it.id, type = it.type)
            },
            questions = surveyAnswer.answers
        )
}
