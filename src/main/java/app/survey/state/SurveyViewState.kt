/*
 * Screen state whose defaults make an unset flag false, data empty and error null.
 */
package app.survey.state

import app.survey.model.SurveyItem

data class SurveyViewState(
        val login: Boolean = false,
        val loading: Boolean = false,
        val data: List<SurveyItem> = emptyList(),
        val error: Throwable? = null
)
