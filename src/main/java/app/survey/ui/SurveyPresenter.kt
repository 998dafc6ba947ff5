/*
 * Drives a survey screen with an RxJava pipeline: each view intent stream is turned into
 * SurveyAction values, merged, and folded by SurveyStateReducer into SurveyViewState values that
 * are delivered on the main thread. attachView starts the pipeline through subscribeIntents, and
 * detach clears the subscription. Loading checks login for the first linked object. Answers and
 * submissions go through syncers created from the component, and a successful submit subscribes to
 * the loading stream again. relatedSurveysIntent builds a separate stream that runs a repository
 * update before loading related surveys.
 */
package app.survey.ui

import app.survey.store.LinkedObject
import recommendation.usecase.LoginInteractor
import app.core.feature.engagement.survey.model.RelatedSurveysResult
import app.survey.answer.AnswerResult
import app.survey.error.SurveyException
import app.survey.model.LinkRequest
import app.survey.state.SurveyAction
import app.survey.state.SurveyViewState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import survey.di.SurveysComponent
import survey.submit.SubmitResult

class SurveyPresenter(
    private val component: SurveysComponent,
    private val loginInteractor: LoginInteractor,
    private val transformer: SurveyTransformer) : SurveysPresenterBase() {

    /**
     * Holds the pipeline subscription made in subscribeIntents; clearing it in detach lets a later
     * attachView subscribe again without leaving the old pipeline running.
     */
    private val disposables = CompositeDisposable()

    override fun attachView(surveyView: SurveysView) {
        super.attachView(surveyView)

        // Each attach builds a new pipeline, so state starts again from an empty SurveyViewState.
        subscribeIntents()
    }

    override fun detach() {
        super.detach()
        disposables.clear()
    }

    fun subscribeIntents() {
        // With no view attached, nothing is subscribed.
        val surveyView = view ?: return

        val loading = surveyView.loadingIntent()
        val loggedIn = surveyView.loggedInIntent()
        val answers = surveyView.answerIntent()
        // The loading stream is passed in so that a successful submit can trigger loading again.
        val submitSurvey = surveyView.submitIntent(loading)

        val initialState = SurveyViewState()

        // scan emits initialState first, then one reduced state per action; distinctUntilChanged
        // drops a state equal to the previous one. An error reaches SurveyErrorConsumer and ends
        // the whole pipeline.
        val disposable = Observable.merge(loading, loggedIn, answers, submitSurvey)
            .scan(initialState, SurveyStateReducer)
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SurveyStateConsumer(this), SurveyErrorConsumer(this))

        disposables.add(disposable)
    }


    private fun SurveysView.loadingIntent(): Observable<SurveyAction> {
        return observeLinkedObjects()
            .take(1)
            .share()
            .flatMap { linkedObject ->
                loginInteractor.isLoggedIn().flatMap(SurveyLoginFunction(this@SurveyPresenter, linkedObject))
            }
    }

    private fun SurveysView.loggedInIntent(): Observable<SurveyAction> {
        return observeLoggedIn()
            .filter { it }
            .map { SurveyAction.LoggedInAction() }
    }

    private fun SurveysView.answerIntent(): Observable<SurveyAction> {
        val answerSyncer = component.createAnswerSyncer()

        return observeAnswers()
            .flatMap { answer ->
                val answerDTO = transformer.toAnswerDTO(answer)
                // An answer that cannot be transformed is dropped without being synced.
                if (answerDTO != null) {
                    answerSyncer.submit(answerDTO).toObservable()
                } else {
                    Observable.empty()
                }
            }
            .filter { it is AnswerResult.Success }
            .ofType(AnswerResult.Success::class.java)
            .flatMap { result ->
                val surveyAnswer = transformer.toAnswerViewModel(result.answer)
                // A synced answer that has no view model produces no action.
                if (surveyAnswer != null) {
                    Observable.just(surveyAnswer)
                } else {
                    Observable.empty()
                }
            }
            .map { SurveyAction.UpdateAnswerAction(it, transformer) }
    }

    private fun SurveysView.submitIntent(reloadAfterSubmit: Observable<SurveyAction>): Observable<SurveyAction> {
        val submitSurveyUseCase = component.createSurveySyncer()

        // publish().autoConnect(2) waits until both the mapping branch and the reload branch below
        // have subscribed, so each submission runs once and both branches see every result.
        val submitSurvey = observeSubmission()
                .map { answer -> transformer.toSubmitDTO(answer) }
                .flatMap { submitSurveyRequest ->
                    submitSurveyUseCase.submit(submitSurveyRequest)
                }.publish().autoConnect(2)

        // For example, a Success yields SubmitAnswerAction and, through the second branch, the
        // actions from loading again; an Error yields only ErrorAction.
        return submitSurvey
            .map { result ->
                when (result) {
                    is SubmitResult.Success ->
                        SurveyAction.SubmitAnswerAction(transformer.toSubmitViewModel(result.submitSurveyDTO))

                    is SubmitResult.Error ->
                        SurveyAction.ErrorAction(SurveyException("Unable to submit survey to SubmitSurveyUseCase", result.reason))
                }
            }
            .mergeWith(
                submitSurvey
                    .filter { it is SubmitResult.Success }
                    .flatMap { reloadAfterSubmit })
    }

    fun relatedSurveysIntent(linkRequest: LinkRequest): Observable<SurveyAction> {
        val updateLocalUseCase = component.getSurveyRepository()
        val linkedObject = LinkedObject(linkRequest.type, linkRequest.id)

        val loadRelatedSurveys = component.createSurveyDetailsStore().load(linkedObject)
        // autoConnect(2) starts the update only after both consumers in the merge below have
        // subscribed.
        val surveyRepository = updateLocalUseCase.update()
            .publish().autoConnect(2)

        // Related surveys are loaded once the repository update has completed
        val mergedList = surveyRepository.ignoreElements().andThen(loadRelatedSurveys)

        // LoadingAction is emitted before any update or load result.
        return Observable.merge(surveyRepository.toObservable(), mergedList)
            .map { result ->
                when (result) {
                    is RelatedSurveysResult.RelatedSurveysSuccess -> mapRelatedSurveys(result)
                    is RelatedSurveysResult.AnswerSubmitError -> {
                        // An error with no reason is still reported, wrapped in a SurveyException
                        // with an empty cause.
                        result.reason?.let { SurveyAction.ErrorAction(it) }
                            ?: SurveyAction.ErrorAction(SurveyException("Unable to retrieve surveys from RelatedSurveyUseCase", Throwable()))
                    }
                }
            }
            .startWith(SurveyAction.LoadingAction())
    }

    private fun mapRelatedSurveys(result: RelatedSurveysResult.RelatedSurveysSuccess): SurveyAction {
        val surveys = transformer.mapSurveys(result.items)

        return when {
            // An empty mapped list clears the screen instead of setting empty data.
            surveys.isEmpty() -> SurveyAction.ClearAction()
            else -> SurveyAction.SetDataAction(surveys)
        }
    }
}
