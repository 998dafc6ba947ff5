/*
 * Survey id, linked objects and submitted flag carried through a submit.
 */
package survey.submit

import app.survey.store.LinkedObject

data class SubmitDTO(
    val surveyId: String,
    val linkedObjects: List<LinkedObject>,
    val submitted: Boolean
)
