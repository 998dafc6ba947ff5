/*
 * Builds a SubmitDTO from a survey id, linked objects and an optional answer. A null answer gives
 * submitted = false.
 */
package survey.submit

import app.survey.answers.SurveyAnswer

import app.survey.store.LinkedObject

open class SubmitDTOTransformer {

    open fun createSubmitDTO(
        surveyId: String,
        linkedObjects: List<LinkedObject>,
        surveyAnswer: SurveyAnswer?
    ): SubmitDTO {
        return SubmitDTO(
            surveyId = surveyId,
            linkedObjects = linkedObjects,
            submitted = surveyAnswer?.submitted ?: false
        )

    }

}
