/*
 * Outcome of a submit: either the resulting DTO or a failure reason that may be null.
 */
package survey.submit

sealed class SubmitResult {

    data class Success(
        val submitSurveyDTO: SubmitDTO
    ) : SubmitResult()

    data class Error(
        val reason: Throwable?
    ) : SubmitResult()
}
