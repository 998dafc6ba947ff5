/*
 * Coordinates survey answers between a remote source, a local store and a persisted answer
 * version. Fetching and bulk submission both read the stored answer version first. They pass it to
 * the remote call, or null when none is stored, and send the remote result through transformers.
 * On a remote success, each returned answer is saved locally and the results are merged into one.
 * The server version is written back only when that merged result is a success. Single-answer and
 * linked-object saves go straight to the local data source.
 */
package app.survey.answers

import app.survey.remote.SurveyAnswersDataSource
import app.survey.remote.SurveyAnswersResult
import app.survey.store.LinkedObject
import app.survey.store.VersionStore
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer

class SurveyAnswerRepositoryImpl(
    private val localDataSource: LocalSurveyDataSource,
    private val remoteDataSource: SurveyAnswersDataSource,
    private val versionPersistence: VersionStore
) : SurveyAnswerRepository {
    override fun saveAnswers(surveyId: String, linkedObjects: List<LinkedObject>): Flowable<AnswerResult> {
        return localDataSource.saveAnswers(surveyId, linkedObjects)
    }

    /**
     * A remote error becomes a single AnswerResult.Error, and neither local storage nor the
     * version is touched.
     */
    override fun fetchAnswers(): Flowable<AnswerResult> {
        return versionPersistence
            .getAnswerVersion()
            .toFlowable()
            .flatMap { answerVersion ->
                remoteDataSource
                    .fetchSurveys(answerVersion.orElse(null))
                    .compose(createSaveResultTransformer())
            }
    }

    override fun saveAnswer(
        surveyId: String,
        linkedObjects: List<LinkedObject>,
        answer: Answer<out Any>
    ): Flowable<AnswerResult2> {
        return localDataSource.saveAnswer(surveyId, linkedObjects, answer)
    }

    override fun saveAllAnswers(surveyAnswers: List<SurveyAnswer>): Flowable<AnswerResult> {
        // store all the answers remotely.
        // If result is a success, save the returned answers locally and store the answer version,
        // then save the given answers in the local data source too.
        return versionPersistence
            .getAnswerVersion()
            .toFlowable()
            .flatMap { version ->
                remoteDataSource
                    .submitAnswers(surveyAnswers, version.orElse(null))
                    .compose(createSaveAnswersTransformer(surveyAnswers))
            }
    }

    /**
     * Reduce starts from an empty Success, so an empty upstream yields Success(emptyList()). It
     * emits only after the upstream completes. For example, Success[a], Error(e), Success[b]
     * reduce to Error(e), because once the accumulator is an Error it is kept.
     */
    private fun createAnswerResultTransformer(): FlowableTransformer<AnswerResult, AnswerResult> {
        return FlowableTransformer { upstream ->
            upstream
                .reduce(AnswerResult.Success(emptyList()), MergeAnswerResults)
                .hide()
                .toFlowable()
        }
    }

    /**
     * Used by fetchAnswers. A remote success goes through handleSuccess, and a remote error
     * becomes one Error item.
     */
    private fun createSaveResultTransformer(): FlowableTransformer<SurveyAnswersResult, AnswerResult> {
        return FlowableTransformer { upstream ->
            upstream
                .flatMap { result ->
                    when (result) {
                        is SurveyAnswersResult.Success -> handleSuccess(result)
                        is SurveyAnswersResult.Error -> handleError(result)
                    }
                }
        }
    }

    private fun createSaveAnswersTransformer(surveyAnswers: List<SurveyAnswer>): FlowableTransformer<SurveyAnswersResult, AnswerResult> {
        return FlowableTransformer<SurveyAnswersResult, AnswerResult> { upstream ->
            upstream
                .flatMap { result ->
                    when (result) {
                        is SurveyAnswersResult.Success -> {
                            // handleSuccess emits exactly one item, so the local re-save of the
                            // caller's answers runs once. It runs after the server answers and the
                            // version have been stored, and it runs even if that step produced an
                            // Error.
                            handleSuccess(result)
                                .flatMap { innerResult ->
                                    val observable =
                                        Flowable.fromIterable(surveyAnswers)
                                            .flatMap { answers -> localDataSource.saveAnswers(answers.surveyId, answers.linkedObjects) }
                                            .compose(createAnswerResultTransformer())

                                    // A failed inner result is emitted before the merged local
                                    // result rather than replacing it, so subscribers may receive
                                    // Error and then Success. A successful inner result is
                                    // dropped, and only the merged local result is emitted.
                                    when (innerResult) {
                                        is AnswerResult.Error -> observable.startWith(innerResult)
                                        else -> observable
                                    }
                                }
                        }
                        is SurveyAnswersResult.Error -> handleError(result)
                    }
                }
        }
    }

    /**
     * The returned answers are saved through flatMap, so their local saves may finish in any
     * order. The order of answers in the merged list follows that completion order. A merged Error
     * skips the version write. A null version is stored as an empty string. A failing version
     * write produces an Error item rather than an error signal.
     */
    private fun handleSuccess(result: SurveyAnswersResult.Success): Flowable<AnswerResult> {
        return Flowable
            .fromIterable(result.surveyAnswers)
            .flatMap { answer -> localDataSource.saveSurveyAnswer(answer) }

            // combine all the answers as one and return it.
            .compose(createAnswerResultTransformer())
            // if success, store the version we got from the server
            .flatMap { answerResult ->
                when (answerResult) {
                    is AnswerResult.Success ->
                        versionPersistence
                            .saveAnswerVersion(result.version.orEmpty())
                            .andThen(Flowable.just<AnswerResult>(answerResult))
                            .onErrorReturnItem(AnswerResult.Error(Throwable("Unable to save version")))
                    else -> Flowable.just(answerResult)
                }
            }
    }

    /**
     * The remote failure becomes one Error item carrying its reason, so the stream completes
     * normally instead of signalling an error.
     */
    private fun handleError(result: SurveyAnswersResult.Error): Flowable<AnswerResult> {
        return Flowable.just(AnswerResult.Error(result.reason))
    }
}
