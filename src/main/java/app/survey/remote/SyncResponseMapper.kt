/*
 * Lets a fetch reply be flatMapped into a result stream by forwarding it to
 * SurveyAnswersRemote.convertSyncResponse.
 */
package app.survey.remote

import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class SyncResponseMapper(private val repository: SurveyAnswersRemote) : Function<AnswersSyncResponse, Flowable<SurveyAnswersResult>> {
    override fun apply(it: AnswersSyncResponse): Flowable<SurveyAnswersResult> {
        return repository.convertSyncResponse(it)
    }
}
