package app.survey.repository.remote

import app.survey.repository.Link
import app.survey.repository.Survey

/**
 * The outcome of a survey fetch from the server: the surveys, their object links and the
 * server's survey version, or an error whose reason may be null.
 */
sealed class SyncResult {
    data class SuccessResult(
        val surveys: List<Survey>,
        val links: List<Link>,
        val surveyVersion: String
    ) : SyncResult()

    data class ErrorResult(val reason: Throwable?) : SyncResult()
}
