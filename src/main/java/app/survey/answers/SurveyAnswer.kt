/*
 * All answers given to one survey for a set of linked objects, plus whether the survey was
 * submitted.
 */
package app.survey.answers

import app.survey.store.LinkedObject

data class SurveyAnswer(val surveyId: String,
                        val linkedObjects: List<LinkedObject>,
                        val submitted: Boolean,
                        val answers: List<Answer<*>>)
