/*
 * Splits the sync stream into an error branch and a success branch and merges what both produce
 * into one SurveyResult stream.
 */
package app.survey.repository

import app.survey.repository.remote.SyncResult
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer

internal class SurveyResultTransformer(
    val repository: SurveyRepositoryImpl
) : FlowableTransformer<SyncResult, SurveyResult> {
    override fun apply(upstream: Flowable<SyncResult>): Flowable<SurveyResult> {
        // the upstream is shared by the error and the success branch
        return upstream.publish().autoConnect(2).let {
            // autoConnect(2) subscribes upstream only after both filtered branches have
            // subscribed, which merge does at subscription, so the fetch runs once and neither
            // branch misses an item.
            Flowable.merge(
                it.filter(ErrorResultFilter)
                    .ofType(SyncResult.ErrorResult::class.java)
                    .flatMap(ErrorResultMapper(this)),

                it.filter(SuccessResultFilter)
                    .ofType(SyncResult.SuccessResult::class.java)
                    .flatMap(SuccessResultMapper(this))
            )
        }
    }

}
