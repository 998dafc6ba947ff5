/*
 * Survey repository that reads results from the local source and syncs them from the remote one. A
 * sync reads the stored version, fetches with it, and then splits the outcome: errors become
 * SurveyResult.Error, and successes are saved locally before their version is stored. The internal
 * members let the mapper classes call back into it.
 */
package app.survey.repository

import app.survey.store.VersionStore
import app.survey.repository.remote.SurveyRemoteDataSource
import app.survey.repository.remote.SyncResult
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer

class SurveyRepositoryImpl(
        private val localDataSource: SurveyLocalDataSource,
        internal val remoteDataSource: SurveyRemoteDataSource,
        internal val versionPersistence: VersionStore
) : SurveyRepository {

    override fun getSurveyResult(surveyLink: SurveyLink): Flowable<SurveyResult> {
        return localDataSource.queryLinks(surveyLink)
    }

    override fun syncSurveys(): Flowable<SurveyResult> {
        return versionPersistence.getSurveyVersion()
                .toFlowable()
                .flatMap(SurveyVersionMapper(this))
                .compose(createResultTransformer())
    }

    internal fun errorResultFlowable(it: SyncResult.ErrorResult): Flowable<SurveyResult> =
        Flowable.just(SurveyResult.Error(it.reason))

    private fun createResultTransformer(): FlowableTransformer<SyncResult, SurveyResult> =
        SurveyResultTransformer(this)

    /**
     * SaveVersionMapper runs once for each item saveLinksAndSurveys emits, so the version is
     * stored only after a save reports a Success.
     */
    internal fun saveSurveyResult(it: SyncResult.SuccessResult): Flowable<SurveyResult> {
        return localDataSource.saveLinksAndSurveys(it.links, it.surveys)
                .flatMap<SurveyResult>(SaveVersionMapper(this, it))
    }
}
